package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

/**
 * Event sent when the shown text is closed.
 *
 */
public class BaseActionEventShowTextClose extends BaseActionEvent
{

    /**
     * Carries no parameters; receiving it alone signals the shown text was closed.
     */
    public BaseActionEventShowTextClose(
        UIComponent pComponent,
        String pName )
    {
        super ( pComponent, pName );
    }
    
}
