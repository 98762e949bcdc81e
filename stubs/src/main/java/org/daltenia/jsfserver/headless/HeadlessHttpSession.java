// The stand-in host's HTTP session: what the servlet container's session is to the real host.
// Its attributes are the headless session's beans (FacesContext.getSessionMap).
package org.daltenia.jsfserver.headless;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpSession;

public class HeadlessHttpSession implements HttpSession
{
    final String m_id = UniqueIdCreator.createUUID();
    final long m_creationTime = System.currentTimeMillis();
    final Map<String, Object> m_attributes;
    int m_maxInactiveInterval = 1800;

    public HeadlessHttpSession(Map<String, Object> attributes)
    {
        m_attributes = attributes;
    }

    public long getCreationTime()
    {
        return m_creationTime;
    }

    public String getId()
    {
        return m_id;
    }

    public long getLastAccessedTime()
    {
        // Gives the current time on each call, not the time of the session's last request as a
        // servlet container does.
        return System.currentTimeMillis();
    }

    public ServletContext getServletContext()
    {
        return null;
    }

    public void setMaxInactiveInterval(int interval)
    {
        m_maxInactiveInterval = interval;
    }

    public int getMaxInactiveInterval()
    {
        return m_maxInactiveInterval;
    }

    public Object getAttribute(String name)
    {
        return m_attributes.get(name);
    }

    public Enumeration<String> getAttributeNames()
    {
        return Collections.enumeration(m_attributes.keySet());
    }

    public void setAttribute(String name, Object value)
    {
        m_attributes.put(name, value);
    }

    public void removeAttribute(String name)
    {
        m_attributes.remove(name);
    }

    public void invalidate()
    {
        // Only clears the attributes; later calls keep working instead of throwing
        // IllegalStateException as on an invalidated servlet session.
        m_attributes.clear();
    }

    public boolean isNew()
    {
        return false;
    }
}
