// The stand-in host's session: what a browser session is to the real host. It creates the
// root bean "d" from the dispatcher class (its static getStaticDispatcherInfo()), binds its
// context to the working thread, and evaluates page expressions: get, set and action calls.
// Nothing is rendered; open popups and status messages stay readable.
package org.daltenia.jsfserver.headless;

import java.util.List;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.jsfserver.util.ExpressionManagerV;
import org.daltenia.jsfserver.util.HttpSessionAccess;

public class HeadlessSession
{
    FacesContext m_context = new FacesContext();

    public HeadlessSession(Class<?> dispatcherClass)
    {
        this(dispatcherClass, false);
    }

    /** With preview, beans are configured as the layout editor's preview shows them. */
    public HeadlessSession(Class<?> dispatcherClass, boolean preview)
    {
        try
        {
            DefaultDispatcher.DispatcherInfo info = (DefaultDispatcher.DispatcherInfo) dispatcherClass.getMethod("getStaticDispatcherInfo").invoke(null);
            activate();
            m_context.getSessionMap().put(HttpSessionAccess.PREVIEW_FLAG, preview);
            m_context.getSessionMap().put("d", info.getDispatcherClass().getConstructor().newInstance());
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException("Could not start the dispatcher " + dispatcherClass.getName(), ex);
        }
    }

    /** Binds this session to the current thread, as the host does for each request. */
    public HeadlessSession activate()
    {
        FacesContext.setCurrentInstance(m_context);
        m_context.setRequestId(String.valueOf(Integer.parseInt(m_context.getRequestId()) + 1));
        return this;
    }

    public FacesContext getContext()
    {
        return m_context;
    }

    public Object get(String expression)
    {
        activate();
        return ExpressionManagerV.getValueForExpressionString(m_context, expression);
    }

    public void set(String expression, Object value)
    {
        activate();
        ExpressionManagerV.setValueForExpressionString(m_context, expression, value);
    }

    /** Calls an action as a click on a control bound to the expression does. */
    public Object invoke(String expression)
    {
        return invoke(expression, new ActionEvent(new UIComponent()));
    }

    public Object invoke(String expression, ActionEvent event)
    {
        activate();
        return ExpressionManagerV.invokeMethodForExpressionString(m_context, expression, event);
    }

    public List<Object> getPopups()
    {
        return m_context.getPopups();
    }

    public List<String> getMessages()
    {
        return m_context.getMessages();
    }

    /**
     * Delivers the messages that reached the page from outside (such as the layout editor's
     * answers) to the page's message component, whose action listener is the given expression;
     * messages that arrive meanwhile are delivered too. Returns how many were delivered.
     */
    public int deliverMessages(String listenerExpression)
    {
        int count = 0;
        while (!m_context.getIncomingMessages().isEmpty())
        {
            invoke(listenerExpression, (ActionEvent) m_context.getIncomingMessages().remove(0));
            count++;
        }
        return count;
    }
}
