// Stand-in for the framework's event that the user left a field: its value should be validated.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValidate extends BaseActionEvent
{
    public BaseActionEventValidate(UIComponent component)
    {
        super(component, "validate");
    }
}
