// Stand-in for the framework's workpage dispatcher: a root dispatcher that may belong to a
// workpage container.
package org.daltenia.workplace;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;

public class WorkpageDispatcher extends DefaultDispatcher implements IWorkpageDispatcher
{
    IWorkpageContainer m_workpageContainer;

    public WorkpageDispatcher()
    {
        m_workpageContainer = new WorkpageContainer();
    }

    public WorkpageDispatcher(IWorkpageContainer workpageContainer)
    {
        m_workpageContainer = workpageContainer;
    }

    public IWorkpageContainer getWorkpageContainer()
    {
        return m_workpageContainer;
    }

    public IWorkpageDispatcher getTopOwner()
    {
        return this;
    }

    public Object get(String name)
    {
        return getBean(name);
    }

    /** The workpage dispatcher of the current dialog session (its root bean "d"), or null. */
    public static IWorkpageDispatcher getDialogSessionInstance()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        Object d = context == null ? null : context.getSessionMap().get("d");
        return d instanceof IWorkpageDispatcher ? (IWorkpageDispatcher) d : null;
    }

    Workpage m_workpage;

    /** The workpage this dispatcher works for. */
    public Workpage getWorkpage()
    {
        if (m_workpage == null)
            m_workpage = new Workpage(null, null);
        return m_workpage;
    }
}
