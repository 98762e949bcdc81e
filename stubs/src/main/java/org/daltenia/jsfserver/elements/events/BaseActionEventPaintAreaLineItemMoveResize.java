// Stand-in for the framework's event of a paint area line whose points were moved; only the line
// that the user moved is the originator.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventPaintAreaLineItemMoveResize extends BaseActionEvent
{
    boolean m_originator;

    public BaseActionEventPaintAreaLineItemMoveResize(UIComponent component, boolean originator)
    {
        super(component, "paintarealineitemmoveresize()");
        m_originator = originator;
    }

    public boolean isOriginator()
    {
        return m_originator;
    }
}
