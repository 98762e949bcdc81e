// Stand-in for the framework's PopupMenuItem event of a control; its event info is "popupMenuItem(command)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuItem extends BaseActionEvent
{
    public BaseActionEventPopupMenuItem(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    /** The command of the menu item that was chosen. */
    public String getCommand()
    {
        return getParam(0);
    }
}
