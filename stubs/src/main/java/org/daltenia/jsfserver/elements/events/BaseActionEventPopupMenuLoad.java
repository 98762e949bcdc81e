// Stand-in for the framework's event that asks for the popup menu of a component to be loaded.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuLoad extends BaseActionEvent
{
    public BaseActionEventPopupMenuLoad(UIComponent component, String sourceReference)
    {
        super(component, "popupmenuload()", sourceReference);
    }
}
