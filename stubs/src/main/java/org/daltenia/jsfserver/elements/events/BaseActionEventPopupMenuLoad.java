// Stand-in for the framework's event that a popup menu is about to open.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPopupMenuLoad extends BaseActionEvent
{
    public BaseActionEventPopupMenuLoad(UIComponent component)
    {
        super(component, "popupmenuload");
    }

    /** The menu of the control whose attribute "reference" holds the given value. */
    public BaseActionEventPopupMenuLoad(UIComponent component, String sourceReference)
    {
        super(component, "popupmenuload", sourceReference);
    }
}
