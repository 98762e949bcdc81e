/*
 * Configures a timeline content preview with the current time, a null second argument, a fixed
 * title and text, the default listener, and click action turned on.
 */
package org.daltenia.ccaddons.pbc.preview;

import java.time.LocalDateTime;

import org.daltenia.ccaddons.pbc.CCTimeLineImageTextContent;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCTimeLineImageTextContent_PREV implements IPreviewInstanceConfigurator<CCTimeLineImageTextContent>
{


    public void configureForPreview(String beanName, CCTimeLineImageTextContent instance)
    {
        instance.prepare(LocalDateTime.now(), null, "Title", "Text Text Text");
        instance.prepareListener(new CCTimeLineImageTextContent.DefaultListener ());
        instance.setWithClickAction(true);
    }

}
