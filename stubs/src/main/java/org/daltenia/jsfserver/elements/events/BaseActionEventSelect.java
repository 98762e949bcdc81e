// Stand-in for the framework's event that a row or item was selected.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventSelect extends BaseActionEvent
{
    public BaseActionEventSelect(UIComponent component)
    {
        super(component, "select");
    }
}
