// Stand-in for the framework's event that a control was invoked (clicked).
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventInvoke extends BaseActionEvent
{
    public BaseActionEventInvoke(UIComponent component)
    {
        super(component, "invoke");
    }

    public BaseActionEventInvoke(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    public int getClickCount()
    {
        return getParam(0) == null ? 1 : Integer.parseInt(getParam(0).trim());
    }
}
