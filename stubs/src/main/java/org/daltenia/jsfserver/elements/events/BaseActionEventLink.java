// Stand-in for the framework's Link event of a control; its event info is "link(linkId)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventLink extends BaseActionEvent
{
    public BaseActionEventLink(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    /** The id of the link that was clicked (the href of the link). */
    public String getLinkId()
    {
        return getParam(0);
    }
}
