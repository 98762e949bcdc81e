// Stand-in for the framework's event of a chosen popup menu item: the item's command, the
// component's reference and where the menu was opened on it (percent of its width).
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuItem extends BaseActionEvent
{
    String m_command;
    int m_percentageHorizontal;

    public BaseActionEventPopupMenuItem(UIComponent component, String sourceReference, String command, int percentageHorizontal)
    {
        super(component, "popupmenuitem(" + command + ")", sourceReference);
        m_command = command;
        m_percentageHorizontal = percentageHorizontal;
    }

    public String getCommand()
    {
        return m_command;
    }

    public int getPercentageHorizontal()
    {
        return m_percentageHorizontal;
    }
}
