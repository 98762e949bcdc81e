// Stand-in for the framework's page bean: the bean behind a whole page, optionally owned by a
// workpage dispatcher.
package org.daltenia.jsfserver.pagebean;

import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.workplace.IWorkpageDispatcher;

public class PageBean extends PageBeanComponent
{
    IWorkpageDispatcher m_owningDispatcher;

    public PageBean()
    {
    }

    public PageBean(IWorkpageDispatcher owningDispatcher)
    {
        m_owningDispatcher = owningDispatcher;
    }

    public IWorkpageDispatcher getOwningDispatcher()
    {
        return m_owningDispatcher;
    }
}
