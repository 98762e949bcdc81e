// Stand-in for the framework's dialog message bus: messages published in a session reach the
// listeners registered in that session; the host delivers them in the session's UI thread.
// The headless host delivers them at once to the listeners of the current session.
package org.daltenia.jsfserver.messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class DialogMessageBus implements Serializable
{
    public interface IListener extends Serializable
    {
        void reactOnMessage(Object message);
    }

    static final DialogMessageBus s_noSession = new DialogMessageBus();

    List<IListener> m_listeners = new ArrayList<IListener>();

    /** The bus of the current session. */
    public static DialogMessageBus instance()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null)
            return s_noSession;
        return (DialogMessageBus) context.getSessionMap().computeIfAbsent(DialogMessageBus.class.getName(), k -> new DialogMessageBus());
    }

    public synchronized void addListener(IListener listener)
    {
        m_listeners.add(listener);
    }

    public void publishMessage(Object message)
    {
        List<IListener> listeners;
        synchronized (this)
        {
            listeners = new ArrayList<IListener>(m_listeners);
        }
        for (IListener listener : listeners)
            listener.reactOnMessage(message);
    }
}
