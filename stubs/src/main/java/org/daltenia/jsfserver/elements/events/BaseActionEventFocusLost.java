// Stand-in for the framework's event that a control lost the focus.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFocusLost extends BaseActionEvent
{
    public BaseActionEventFocusLost(UIComponent component)
    {
        super(component, "focuslost()");
    }
}
