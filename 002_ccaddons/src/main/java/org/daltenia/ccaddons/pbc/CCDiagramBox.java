/*
 * Abstract page component for a selectable diagram box that carries an arbitrary reference object
 * and a text color, and notifies registered listeners when it is selected. A click action
 * delegates to triggerSelection, which passes this instance to every listener in the set, in no
 * defined order.
 */
package org.daltenia.ccaddons.pbc;

import java.util.HashSet;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public abstract class CCDiagramBox extends PageBeanComponent
{

    /**
     * A HashSet, so registering the same listener twice still notifies it only once.
     */
    private Set<IListener> m_listeners = new HashSet<>();

    private Object m_reference;

    /**
     * Default text color is black until setTextColor is called.
     */
    private String m_textColor = "#000000";

    public void addListener(IListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeListener(IListener listener)
    {
        m_listeners.remove(listener);
    }

    public Object getReference()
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

    public void triggerSelection()
    {
        // Listeners should not add or remove listeners inside reactOnSelection, because the loop
        // walks the live set.
        for (IListener listener : m_listeners)
            listener.reactOnSelection(this);
    }

    public static interface IListener
    {
        public void reactOnSelection(CCDiagramBox instance);
    }

}
