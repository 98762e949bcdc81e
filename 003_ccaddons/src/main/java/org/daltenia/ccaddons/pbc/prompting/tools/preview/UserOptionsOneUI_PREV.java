/*
 * Gives a UserOptionsOneUI a fixed prompt and five sample options for preview. configureForPreview
 * builds the option list, then hands it with the prompt text to prepare and ignores the bean name.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.preview;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.prompting.tools.UserOptionsOneUI;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class UserOptionsOneUI_PREV implements IPreviewInstanceConfigurator<UserOptionsOneUI>
{

    @Override
    public void configureForPreview(String beanName, UserOptionsOneUI instance)
    {
        List<IdTextObject> options = new ArrayList<>();
        options.add(new IdTextObject("1", "Bammental"));
        options.add(new IdTextObject("2", "Heidelberg"));
        // Options 3, 4 and 5 share the same text and differ only in their ids.
        options.add(new IdTextObject("3", "Bayrischzell"));
        options.add(new IdTextObject("4", "Bayrischzell"));
        options.add(new IdTextObject("5", "Bayrischzell"));
        instance.prepare("Select one of the following locations", options, null);
    }

}
