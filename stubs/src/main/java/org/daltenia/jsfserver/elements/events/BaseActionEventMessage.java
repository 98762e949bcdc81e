// Stand-in for the framework's message event: a message that reaches the page from outside (the
// layout editor's message channel); its parameters are the message's parts.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventMessage extends BaseActionEvent
{
    String[] m_messageParameters;

    public BaseActionEventMessage(UIComponent component, String[] messageParameters)
    {
        super(component, "message()");
        m_messageParameters = messageParameters;
    }

    public String[] getMessageParameters()
    {
        return m_messageParameters;
    }
}
