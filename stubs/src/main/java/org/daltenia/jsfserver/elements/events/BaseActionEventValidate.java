// Stand-in for the framework's event of the leaving of a field whose content is to be checked.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValidate extends BaseActionEvent
{
    public BaseActionEventValidate(UIComponent component)
    {
        super(component, "validate()");
    }
}
