/*
 * A page-bean component that renders one NetElement as a step. It shows the element's object as
 * text, offers two drag payloads built from the element's uuid, and passes drop events to a
 * listener. prepare must run before getText or either drag getter, because they dereference the
 * element.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.RendererStep}")
public class RendererStep extends PageBeanComponent implements Serializable
{
    private IListener     m_listener;

    private NetElement    m_element;

    public RendererStep()
    {

    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.RendererStep}";
    }

    public void prepare(NetElement element, IListener listener)
    {
        m_element = element;
        m_listener = listener;
    }

    public NetElement getElement()
    {
        return m_element;
    }

    public String getText()
    {
        // Concatenating with an empty string turns a null object into the text "null" instead of
        // throwing.
        return m_element.getObject() + "";
    }

    public void onPaneAction(ActionEvent event)
    {
        // Only drop events reach the listener, and every other action event is ignored.
        if (event instanceof BaseActionEventDrop)
        {
            // With a null listener, as the preview passes, drops are silently ignored.
            if (m_listener != null)
                m_listener.reactOnDrop((BaseActionEventDrop) event);
        }
    }

    public String getDragsendDown()
    {
        // The prefix tells the receiver which handle was dragged. For example, uuid "a1" gives
        // "STEPDOWN:a1".
        return "STEPDOWN:" + m_element.getUuid();
    }

    public String getDragsendUp()
    {
        return "STEPUP:" + m_element.getUuid();
    }

    public interface IListener extends Serializable
    {
        public void reactOnDrop(BaseActionEventDrop event);
    }
}
