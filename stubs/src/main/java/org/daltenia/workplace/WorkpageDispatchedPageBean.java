// Stand-in for the framework's page bean of a workpage: a page bean owned by a workpage
// dispatcher, living in that dispatcher's workpage.
package org.daltenia.workplace;

import org.daltenia.jsfserver.pagebean.PageBean;

public class WorkpageDispatchedPageBean extends PageBean
{
    Workpage m_workpage;

    public WorkpageDispatchedPageBean(IWorkpageDispatcher owningDispatcher)
    {
        super(owningDispatcher);
    }

    public IWorkpage getWorkpage()
    {
        if (getOwningDispatcher() instanceof WorkpageDispatcher)
            return ((WorkpageDispatcher) getOwningDispatcher()).getWorkpage();
        if (m_workpage == null)
            m_workpage = new Workpage();
        return m_workpage;
    }
}
