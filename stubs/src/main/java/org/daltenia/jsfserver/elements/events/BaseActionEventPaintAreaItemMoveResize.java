// Stand-in for the framework's event of a paint area item that was moved or resized.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPaintAreaItemMoveResize extends BaseActionEvent
{
    public BaseActionEventPaintAreaItemMoveResize(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }
}
