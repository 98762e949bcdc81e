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

    /** A click on a control whose attribute "reference" holds the given value. */
    public BaseActionEventInvoke(UIComponent component, String eventInfo, String sourceReference)
    {
        super(component, eventInfo, sourceReference);
    }

    // The event info of a click: "invoke(clickCount,mouseButton,x,y,ctrlKey,shiftKey)"; missing
    // parameters mean one left click at 0,0 without keys.

    public int getMouseButton()
    {
        return getParam(1) == null ? 1 : Integer.parseInt(getParam(1).trim());
    }

    public int getX()
    {
        return getParam(2) == null ? 0 : Integer.parseInt(getParam(2).trim());
    }

    public int getY()
    {
        return getParam(3) == null ? 0 : Integer.parseInt(getParam(3).trim());
    }

    public boolean isCtrlKeyPressed()
    {
        return "true".equals(getParam(4));
    }

    public boolean isShiftKeyPressed()
    {
        return "true".equals(getParam(5));
    }
}
