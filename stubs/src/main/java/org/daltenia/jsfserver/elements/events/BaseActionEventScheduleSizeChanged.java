// Stand-in for the framework's event of a schedule item moved or resized: its new left and width
// in schedule units.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventScheduleSizeChanged extends BaseActionEvent
{
    double m_scheduleLeft;
    double m_scheduleWidth;

    public BaseActionEventScheduleSizeChanged(UIComponent component, String sourceReference, double scheduleLeft, double scheduleWidth)
    {
        super(component, "schedulesizechanged(" + scheduleLeft + "," + scheduleWidth + ")", sourceReference);
        m_scheduleLeft = scheduleLeft;
        m_scheduleWidth = scheduleWidth;
    }

    public double getScheduleLeft()
    {
        return m_scheduleLeft;
    }

    public double getScheduleWidth()
    {
        return m_scheduleWidth;
    }
}
