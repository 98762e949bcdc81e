// Stand-in for the framework's event that an item of a popup menu was chosen: carries the item's
// command.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuItem extends BaseActionEvent
{
    String m_command;

    public BaseActionEventPopupMenuItem(UIComponent component, String command)
    {
        super(component, "popupmenuitem(" + command + ")");
        m_command = command;
    }

    public String getCommand()
    {
        return m_command;
    }

    int m_percentageHorizontal;

    /** The item chosen in the menu of the control with the given reference, opened at a horizontal position (percent of its width). */
    public BaseActionEventPopupMenuItem(UIComponent component, String sourceReference, String command, int percentageHorizontal)
    {
        super(component, "popupmenuitem(" + command + ")", sourceReference);
        m_command = command;
        m_percentageHorizontal = percentageHorizontal;
    }

    public int getPercentageHorizontal()
    {
        return m_percentageHorizontal;
    }
}
