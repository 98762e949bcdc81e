// Stand-in for the framework's invoke event: a click on a control, with the number of clicks, the
// mouse button (1 left, 3 right), the position on the control and the modifier keys.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventInvoke extends BaseActionEvent
{
    int m_clickCount;
    int m_mouseButton;
    int m_x;
    int m_y;
    boolean m_ctrlKeyPressed;
    boolean m_shiftKeyPressed;

    public BaseActionEventInvoke(UIComponent component, int clickCount, int mouseButton, int x, int y, boolean ctrlKeyPressed, boolean shiftKeyPressed)
    {
        super(component, "invoke(" + clickCount + "," + mouseButton + "," + x + "," + y + ")");
        m_clickCount = clickCount;
        m_mouseButton = mouseButton;
        m_x = x;
        m_y = y;
        m_ctrlKeyPressed = ctrlKeyPressed;
        m_shiftKeyPressed = shiftKeyPressed;
    }

    public int getClickCount()
    {
        return m_clickCount;
    }

    public int getMouseButton()
    {
        return m_mouseButton;
    }

    public int getX()
    {
        return m_x;
    }

    public int getY()
    {
        return m_y;
    }

    public boolean isCtrlKeyPressed()
    {
        return m_ctrlKeyPressed;
    }

    public boolean isShiftKeyPressed()
    {
        return m_shiftKeyPressed;
    }
}
