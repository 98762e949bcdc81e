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

    public boolean isOpenedAsPopup()
    {
        return getWorkpage().isOpenedAsPopup();
    }

    /** Moves the workpage from its popup back into the content area of its container. */
    public void onMoveWorkpageIntoContentArea(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
        getWorkpage().setOpenedAsPopup(false);
        if (m_workpageContainer instanceof WorkpageContainer && ((WorkpageContainer) m_workpageContainer).getAllWorkpages().contains(getWorkpage()))
            ((WorkpageContainer) m_workpageContainer).switchToWorkpage(getWorkpage());
    }

    java.util.Set<Object> m_workpageAwareBeans = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());

    /** A page bean that wants to know its workpage gets this dispatcher once, when it is created. */
    @Override
    public Object getBean(String name)
    {
        Object result = super.getBean(name);
        if (result instanceof IWorkpageAwarePageBean && m_workpageAwareBeans.add(result))
            ((IWorkpageAwarePageBean) result).setWorkpageDispatcher(this);
        return result;
    }
}
