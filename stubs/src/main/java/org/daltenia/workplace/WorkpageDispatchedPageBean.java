// Stand-in for the framework's page bean that belongs to a workpage dispatcher.
package org.daltenia.workplace;

import org.daltenia.jsfserver.pagebean.PageBean;

public class WorkpageDispatchedPageBean extends PageBean
{
    public WorkpageDispatchedPageBean(IWorkpageDispatcher owningDispatcher)
    {
        super(owningDispatcher);
    }

    Workpage m_workpage;

    /** The workpage of the owning dispatcher (a workpage of its own without one). */
    public IWorkpage getWorkpage()
    {
        if (getOwningDispatcher() instanceof WorkpageDispatcher)
            return ((WorkpageDispatcher) getOwningDispatcher()).getWorkpage();
        if (m_workpage == null)
            m_workpage = new Workpage(null, null);
        return m_workpage;
    }
}
