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

    boolean m_originator = true;

    /** originator: the item that the user moved (the others of a multi selection move along). */
    public BaseActionEventPaintAreaItemMoveResize(UIComponent component, String eventInfo, boolean originator)
    {
        this(component, eventInfo);
        m_originator = originator;
    }

    public boolean isOriginator()
    {
        return m_originator;
    }
}
