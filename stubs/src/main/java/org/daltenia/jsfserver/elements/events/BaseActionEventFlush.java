// Stand-in for the framework's event that the page flushed a field's value to the server.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFlush extends BaseActionEvent
{
    public BaseActionEventFlush(UIComponent component)
    {
        super(component, "flush");
    }

    boolean m_flushWasTriggeredByTimer;

    /** A flush by the field's timer (true) or by the user leaving the field (false). */
    public BaseActionEventFlush(UIComponent component, boolean flushWasTriggeredByTimer)
    {
        this(component);
        m_flushWasTriggeredByTimer = flushWasTriggeredByTimer;
    }

    public boolean getFlushWasTriggeredByTimer()
    {
        return m_flushWasTriggeredByTimer;
    }
}
