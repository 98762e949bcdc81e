// Stand-in for the framework's session view of an HTTP session: attributes of the HTTP session;
// the close listeners are kept in the session and told by closeSession (what the container does
// when the session ends).
package org.daltenia.jsfserver.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpSession;

public class SessionAbstractionHttpSession implements ISessionAbstraction
{
    static final String LISTENERS = SessionAbstractionHttpSession.class.getName() + ".listeners";

    HttpSession m_session;

    public SessionAbstractionHttpSession(HttpSession session)
    {
        m_session = session;
    }

    public Object getAttribute(String name)
    {
        return m_session.getAttribute(name);
    }

    public void setAttribute(String name, Object value)
    {
        m_session.setAttribute(name, value);
    }

    public void removeAttribute(String name)
    {
        m_session.removeAttribute(name);
    }

    @SuppressWarnings("unchecked")
    public void addListener(ISessionAbstractionListener listener)
    {
        List<ISessionAbstractionListener> l = (List<ISessionAbstractionListener>) m_session.getAttribute(LISTENERS);
        if (l == null)
            m_session.setAttribute(LISTENERS, l = new ArrayList<ISessionAbstractionListener>());
        l.add(listener);
    }

    @SuppressWarnings("unchecked")
    static List<ISessionAbstractionListener> listeners(Map<String, Object> sessionMap)
    {
        return (List<ISessionAbstractionListener>) sessionMap.computeIfAbsent(LISTENERS, k -> new ArrayList<ISessionAbstractionListener>());
    }

    /** Ends the session of the map: its close listeners are told. */
    public static void closeSession(Map<String, Object> sessionMap)
    {
        for (ISessionAbstractionListener listener : new ArrayList<ISessionAbstractionListener>(listeners(sessionMap)))
            listener.reactOnClosed();
        listeners(sessionMap).clear();
    }
}
