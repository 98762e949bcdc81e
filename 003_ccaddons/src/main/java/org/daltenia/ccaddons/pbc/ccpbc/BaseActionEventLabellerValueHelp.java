package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

/**
 * Event issued when value help should be presented.
 * <p/>
 * Parameter 0: current text
 */
public class BaseActionEventLabellerValueHelp
    extends BaseActionEvent
{
    
    /**
     * Listeners read the typed text through getCurrentLabellerFieldText, which is parameter 0.
     */
    public BaseActionEventLabellerValueHelp(
        UIComponent pComponent,
        String pName )
    {
        super ( pComponent, pName );
    }
    
    // event params
    
    /**
     * The value of the field in which the value help is called.
     */
    public String getCurrentLabellerFieldText()
    {
        // Same index the class comment gives for the current text.
        return getParam ( 0 );
    }
    
}
