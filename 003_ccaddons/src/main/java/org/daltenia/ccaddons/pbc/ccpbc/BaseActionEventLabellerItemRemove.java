package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

/**
 * Event issued when a labeller item should be removed.
 */
public class BaseActionEventLabellerItemRemove
    extends BaseActionEvent
{
    
    /**
     * Carries no parameters of its own; only the event type marks the removal.
     */
    public BaseActionEventLabellerItemRemove(
        UIComponent pComponent,
        String pName )
    {
        super ( pComponent, pName );
    }
    
}
