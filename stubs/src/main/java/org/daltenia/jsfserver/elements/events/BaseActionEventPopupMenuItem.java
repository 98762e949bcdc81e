// Stand-in for the framework's popup menu event: the command of the menu item the user chose.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuItem extends BaseActionEvent
{
    String m_command;

    public BaseActionEventPopupMenuItem(UIComponent component, String sourceReference, String command)
    {
        super(component, "popupmenuitem(" + command + ")", sourceReference);
        m_command = command;
    }

    public String getCommand()
    {
        return m_command;
    }
}
