/*
 * Fills a multiple-choice prompt bean with fixed sample data so it can be shown in preview: a
 * question text and five id/text options, passed in one prepare call.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.preview;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserOptionsManyUI;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class UserOptionsManyUI_PREV implements IPreviewInstanceConfigurator<UserOptionsManyUI>{

	@Override
	public void configureForPreview(String beanName, UserOptionsManyUI instance) {
		List<IdTextObject> options = new ArrayList<>();
		options.add(new IdTextObject("1", "Bammental"));
		options.add(new IdTextObject("2", "Heidelberg"));
		options.add(new IdTextObject("3", "Bayrischzell"));
		options.add(new IdTextObject("4", "Bayrischzell"));
		options.add(new IdTextObject("5", "Bayrischzell"));
		// Ids 3, 4 and 5 share the same text, so only the id tells those entries apart; the third
		// prepare argument is left null.
		instance.prepare("Select one of the following locations", options, null);
	}

}
