/*
 * Gives the yes/no prompt bean a fixed sample question for preview and passes null as the second
 * prepare argument.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.preview;

import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserYesNoUI;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class UserYesNoUI_PREV implements IPreviewInstanceConfigurator<UserYesNoUI>{

	@Override
	public void configureForPreview(String beanName, UserYesNoUI instance) {
		instance.prepare("This is the question to the user. Do you really want to continue?", null);
	}

}
