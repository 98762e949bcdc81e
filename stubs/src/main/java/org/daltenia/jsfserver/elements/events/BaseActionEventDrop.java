// Stand-in for the framework's drop event: what was dragged (its drag info) and where it was
// dropped on the target, in percent of the target's width and height.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventDrop extends BaseActionEvent
{
    String m_dragInfo;
    float m_percentageHorizontal;
    float m_percentageVertical;

    public BaseActionEventDrop(UIComponent component, String dragInfo, float percentageHorizontal, float percentageVertical)
    {
        super(component, "drop(" + dragInfo + ")");
        m_dragInfo = dragInfo;
        m_percentageHorizontal = percentageHorizontal;
        m_percentageVertical = percentageVertical;
    }

    public String getDragInfo()
    {
        return m_dragInfo;
    }

    /** The lower half of the target. */
    public boolean checkIfDroppedInZoneVerticalsplitBottom()
    {
        return m_percentageVertical >= 50;
    }

    public float getPercentageHorizontal()
    {
        return m_percentageHorizontal;
    }

    public float getPercentageVertical()
    {
        return m_percentageVertical;
    }

    public float getPercentageHorizontaAsFloat()
    {
        return m_percentageHorizontal;
    }
}
