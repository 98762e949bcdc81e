// Stand-in for the framework's event that a control's pending input is sent (flushed) to the server.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFlush extends BaseActionEvent
{
    public BaseActionEventFlush(UIComponent component)
    {
        super(component, "flush()");
    }
}
