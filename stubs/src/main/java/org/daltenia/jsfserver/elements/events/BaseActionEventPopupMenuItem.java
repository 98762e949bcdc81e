// Stand-in for the framework's event of a chosen popup menu item.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuItem extends BaseActionEvent
{
    String m_command;

    public BaseActionEventPopupMenuItem(UIComponent component, String command)
    {
        super(component, "popupMenuItem(" + command + ")");
        m_command = command;
    }

    public String getCommand()
    {
        return m_command;
    }
}
