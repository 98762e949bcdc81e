// Stand-in for the framework's event of a field whose content the client sends (flushes) to the
// server: by the user leaving the field or by the field's timer.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFlush extends BaseActionEvent
{
    boolean m_flushWasTriggeredByTimer;

    public BaseActionEventFlush(UIComponent component, boolean flushWasTriggeredByTimer)
    {
        super(component, "flush()");
        m_flushWasTriggeredByTimer = flushWasTriggeredByTimer;
    }

    public boolean getFlushWasTriggeredByTimer()
    {
        return m_flushWasTriggeredByTimer;
    }
}
