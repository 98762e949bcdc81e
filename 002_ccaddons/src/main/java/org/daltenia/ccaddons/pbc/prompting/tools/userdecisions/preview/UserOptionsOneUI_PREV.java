/*
 * Fills a single-choice prompt bean with fixed sample data for preview: a question text and five
 * id/text options, passed in one prepare call.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.preview;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserOptionsOneUI;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class UserOptionsOneUI_PREV implements IPreviewInstanceConfigurator<UserOptionsOneUI>{

	@Override
	public void configureForPreview(String beanName, UserOptionsOneUI instance) {
		List<IdTextObject> options = new ArrayList<>();
		options.add(new IdTextObject("1", "Bammental"));
		options.add(new IdTextObject("2", "Heidelberg"));
		options.add(new IdTextObject("3", "Bayrischzell"));
		options.add(new IdTextObject("4", "Bayrischzell"));
		options.add(new IdTextObject("5", "Bayrischzell"));
		// Ids 3, 4 and 5 share the same text, so only the id distinguishes those options; the
		// third prepare argument is left null.
		instance.prepare("Select one of the following locations", options, null);
	}

}
