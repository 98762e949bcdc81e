// Stand-in for the framework's invoke event: a click on a control, with the click count and
// whether the control key was pressed.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventInvoke extends BaseActionEvent
{
    int m_clickCount;
    boolean m_ctrlKeyPressed;

    public BaseActionEventInvoke(UIComponent component, String sourceReference, int clickCount, boolean ctrlKeyPressed)
    {
        super(component, "invoke(" + clickCount + ")", sourceReference);
        m_clickCount = clickCount;
        m_ctrlKeyPressed = ctrlKeyPressed;
    }

    public int getClickCount()
    {
        return m_clickCount;
    }

    public boolean isCtrlKeyPressed()
    {
        return m_ctrlKeyPressed;
    }
}
