/*
 * Gives a UserYesNoUI a fixed sample question for preview, and the bean name is not used.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.preview;

import org.daltenia.ccaddons.pbc.prompting.tools.UserYesNoUI;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

@SuppressWarnings("nls")
public class UserYesNoUI_PREV implements IPreviewInstanceConfigurator<UserYesNoUI>
{

    @Override
    public void configureForPreview(String beanName, UserYesNoUI instance)
    {
        // Only the question text is supplied, and the second argument is null.
        instance.prepare("This is the question to the user. Do you really want to continue?", null);
    }

}
