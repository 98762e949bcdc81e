// Stand-in for the framework's page bean that belongs to a workpage dispatcher.
package org.daltenia.workplace;

import org.daltenia.jsfserver.pagebean.PageBean;

public class WorkpageDispatchedPageBean extends PageBean
{
    public WorkpageDispatchedPageBean(IWorkpageDispatcher owningDispatcher)
    {
        super(owningDispatcher);
    }
}
