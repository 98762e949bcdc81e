// Stand-in for the framework's link event: a click on a link inside a text with links; carries
// the link's id.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventLink extends BaseActionEvent
{
    String m_linkId;

    public BaseActionEventLink(UIComponent component, String linkId)
    {
        super(component, "link(" + linkId + ")");
        m_linkId = linkId;
    }

    public String getLinkId()
    {
        return m_linkId;
    }
}
