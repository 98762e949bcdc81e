/*
 * Abstract base for clickable diagram boxes: it keeps a set of selection listeners, an arbitrary
 * reference object for the caller and a text color. A click arrives in onClickAction and is
 * forwarded to triggerSelection, which calls every registered listener with this box.
 */
package org.daltenia.ccaddons.pbc;

import java.util.HashSet;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public abstract class CCDiagramBox 
    extends PageBeanComponent
{
    public static interface IListener
    {
        public abstract void reactOnSelection(CCDiagramBox diagramBox);
    }
    
    /**
     * A HashSet: adding the same listener twice registers it once, and the call order is not
     * fixed.
     */
    private Set<IListener>      m_listeners = new HashSet<>();
    /**
     * Free object a caller can attach to identify the box; this class only stores it.
     */
    private Object              m_reference;
    private String              m_textColor = "#000000";
    
    public void addListener(IListener listener)
    {
        m_listeners.add(listener);
    }
    
    public void removeListener(IListener listener)
    {
        m_listeners.remove(listener);
    }
    
    public Object  getReference()
    {
        return m_reference;
    }
    
    public void setReference(Object reference)
    {
        m_reference = reference;
    }
    
    public String getTextColor()
    {
        return m_textColor;
    }
    
    public void setTextColor(String textColor)
    {
        m_textColor = textColor;
    }
    
    public void onClickAction(ActionEvent event)
    {
        triggerSelection();
    }
    
    /**
     * Can also be called directly to fire a selection without a click.
     */
    public void triggerSelection()
    {
        for ( IListener listener : m_listeners )
        {
            listener.reactOnSelection(this);
        }
    }
}
