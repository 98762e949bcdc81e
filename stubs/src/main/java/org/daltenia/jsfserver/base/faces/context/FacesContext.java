// Stand-in for the framework's per-request context. In the headless host one context belongs to
// one session and is bound to the thread that works for that session; it holds the session's
// beans (the root bean "d" among them), the open popups, the status bar messages and the view
// root with the session's locale.
package org.daltenia.jsfserver.base.faces.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FacesContext
{
    static final ThreadLocal<FacesContext> s_current = new ThreadLocal<FacesContext>();

    public static class ViewRoot
    {
        Locale m_locale = Locale.GERMANY;

        public Locale getLocale()
        {
            return m_locale;
        }

        public void setLocale(Locale locale)
        {
            m_locale = locale;
        }
    }

    ViewRoot m_viewRoot = new ViewRoot();
    Map<String, Object> m_sessionMap = new HashMap<String, Object>();
    List<Object> m_popups = new ArrayList<Object>();
    List<String> m_messages = new ArrayList<String>();

    public static FacesContext getCurrentInstance()
    {
        return s_current.get();
    }

    public static void setCurrentInstance(FacesContext context)
    {
        if (context == null)
            s_current.remove();
        else
            s_current.set(context);
    }

    public ViewRoot getViewRoot()
    {
        return m_viewRoot;
    }

    /** Beans of the session, by name ("d" is the root dispatcher). */
    public Map<String, Object> getSessionMap()
    {
        return m_sessionMap;
    }

    /** Popups that are open in this session, oldest first. */
    public List<Object> getPopups()
    {
        return m_popups;
    }

    /** Status bar messages of this session, oldest first, each as "TYPE: text". */
    public List<String> getMessages()
    {
        return m_messages;
    }

    List<Object> m_incomingMessages = new ArrayList<Object>();

    /** Message events that reached the page from outside and wait to be delivered, oldest first. */
    public List<Object> getIncomingMessages()
    {
        return m_incomingMessages;
    }

    String m_requestId = "0";

    /** Id of the request being processed; the headless session starts a new one per call. */
    public String getRequestId()
    {
        return m_requestId;
    }

    public void setRequestId(String requestId)
    {
        m_requestId = requestId;
    }
}
