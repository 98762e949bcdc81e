// Stand-in for the framework's workpage: what was started, under which id, in which container.
// Nothing is rendered.
package org.daltenia.workplace;

import java.io.Serializable;

public class Workpage implements IWorkpage, Serializable
{
    String m_id;
    IWorkpageStartInfo m_startInfo;

    public Workpage(String id, IWorkpageStartInfo startInfo)
    {
        m_id = id;
        m_startInfo = startInfo;
    }

    public String getId()
    {
        return m_id;
    }

    public IWorkpageStartInfo getStartInfo()
    {
        return m_startInfo;
    }

    java.util.List<WorkpageDefaultLifecycleListener> m_lifecycleListeners = new java.util.ArrayList<WorkpageDefaultLifecycleListener>();

    public void addLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_lifecycleListeners.remove(listener);
    }

    /** Closing the workpage: its life cycle listeners are told. */
    public void destroy()
    {
        for (WorkpageDefaultLifecycleListener listener : new java.util.ArrayList<WorkpageDefaultLifecycleListener>(m_lifecycleListeners))
            listener.reactOnDestroyed();
    }
}
