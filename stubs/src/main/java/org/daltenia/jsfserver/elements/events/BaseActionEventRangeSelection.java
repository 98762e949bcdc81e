// Stand-in for the framework's range selection event: the rectangle that the user spanned on a
// paint area.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

/**
 * Holds the spanned rectangle as given and repeats its four numbers in the event info.
 */
public class BaseActionEventRangeSelection extends BaseActionEvent
{
    int m_left;
    int m_top;
    int m_width;
    int m_height;

    public BaseActionEventRangeSelection(UIComponent component, int left, int top, int width, int height)
    {
        super(component, "rangeselection(" + left + "," + top + "," + width + "," + height + ")");
        m_left = left;
        m_top = top;
        m_width = width;
        m_height = height;
    }

    public int getLeft()
    {
        return m_left;
    }

    public int getTop()
    {
        return m_top;
    }

    public int getWidth()
    {
        return m_width;
    }

    public int getHeight()
    {
        return m_height;
    }
}
