// Stand-in for the framework's workpage (see IWorkpage): keeps its life cycle listeners;
// destroy() tells them, as closing the workpage does.
package org.daltenia.workplace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Workpage implements IWorkpage, Serializable
{
    List<WorkpageDefaultLifecycleListener> m_listeners = new ArrayList<WorkpageDefaultLifecycleListener>();

    public void addLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_listeners.remove(listener);
    }

    public void destroy()
    {
        for (WorkpageDefaultLifecycleListener listener : new ArrayList<WorkpageDefaultLifecycleListener>(m_listeners))
            listener.reactOnDestroyed();
    }
}
