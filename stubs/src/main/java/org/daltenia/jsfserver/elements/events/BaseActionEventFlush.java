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

    public BaseActionEventFlush(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    public String getFlushAttributeInfo()
    {
        return getParam(0);
    }

    public boolean getFlushWasTriggeredByTimer()
    {
        return "true".equals(getParam(1));
    }

    /** A flush of a field whose attribute "reference" holds the given value. */
    public BaseActionEventFlush(UIComponent component, String eventInfo, String sourceReference)
    {
        super(component, eventInfo, sourceReference);
    }
}
