// Stand-in for the framework's PopupMenuLoad event of a control; its event info is "popupMenuLoad(p0,p1,...)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuLoad extends BaseActionEvent
{
    public BaseActionEventPopupMenuLoad(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }
}
