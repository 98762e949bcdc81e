// Stand-in for the framework's invoke event (a click on a component with an invoke event).
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventInvoke extends BaseActionEvent
{
    public BaseActionEventInvoke(UIComponent component, String sourceReference)
    {
        super(component, "invoke()", sourceReference);
    }
}
