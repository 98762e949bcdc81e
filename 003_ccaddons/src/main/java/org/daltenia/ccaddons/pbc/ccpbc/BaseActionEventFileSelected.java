package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

/**
 * Base implementation of the file browse event.
 *
 */
public class BaseActionEventFileSelected extends BaseActionEvent
{
    
    /**
     * Parameter 0 holds the absolute file name and parameter 1 the bare file name.
     */
    public BaseActionEventFileSelected(
        UIComponent component,
        String name )
    {
        super ( component, name );
    }
    
    /**
     * The file name - incl. directory infrastructure.
     */
    public String getAbsoluteFileName()
    {
        // The full path is parameter 0, so param order from the client must not change.
        return getParam ( 0 );
    }
    
    /**
     * The file name.
     */
    public String getFileName()
    {
        return getParam ( 1 );
    }
    
    
}
