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

    int m_pixelX;
    int m_pixelY;
    int m_deltaX;
    int m_deltaY;

    /** A drop at pixel (x, y) of the target; delta is the grab point's offset in the dragged item. */
    public BaseActionEventDrop(UIComponent component, String dragInfo, float percentageHorizontal, float percentageVertical, int pixelX, int pixelY, int deltaX, int deltaY)
    {
        this(component, dragInfo, percentageHorizontal, percentageVertical);
        m_pixelX = pixelX;
        m_pixelY = pixelY;
        m_deltaX = deltaX;
        m_deltaY = deltaY;
    }

    public int getPixelX()
    {
        return m_pixelX;
    }

    public int getPixelY()
    {
        return m_pixelY;
    }

    public int getDeltaX()
    {
        return m_deltaX;
    }

    public int getDeltaY()
    {
        return m_deltaY;
    }

    public float getPercentageHorizontaAsFloat()
    {
        return m_percentageHorizontal;
    }

    /** The target is split into four side zones: the drop is in the zone of the nearest side. */
    public boolean checkIfDroppedInZoneSidesTop()
    {
        return m_percentageVertical <= Math.min(100 - m_percentageVertical, Math.min(m_percentageHorizontal, 100 - m_percentageHorizontal));
    }

    public boolean checkIfDroppedInZoneSidesBottom()
    {
        return !checkIfDroppedInZoneSidesTop() && 100 - m_percentageVertical <= Math.min(m_percentageHorizontal, 100 - m_percentageHorizontal);
    }

    public boolean checkIfDroppedInZoneSidesLeft()
    {
        return !checkIfDroppedInZoneSidesTop() && !checkIfDroppedInZoneSidesBottom() && m_percentageHorizontal <= 100 - m_percentageHorizontal;
    }

    public boolean checkIfDroppedInZoneSidesRight()
    {
        return !checkIfDroppedInZoneSidesTop() && !checkIfDroppedInZoneSidesBottom() && !checkIfDroppedInZoneSidesLeft();
    }

    float m_percentageDeltaX;

    String m_command;

    /** The command the user chose for the drop (e.g. from a drop menu), or null. */
    public String getCommand()
    {
        return m_command;
    }

    public void setCommand(String value)
    {
        m_command = value;
    }

    /** Horizontal distance in percent between the drop point and where the item was grabbed. */
    public float getPercentageDeltaX()
    {
        return m_percentageDeltaX;
    }
}
