// Stand-in for the framework's workpage container: keeps the workpages started in it, in start
// order; a workpage is found by its id.
package org.daltenia.workplace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkpageContainer implements IWorkpageContainer, Serializable
{
    List<IWorkpage> m_workpages = new ArrayList<IWorkpage>();

    public IWorkpage getWorkpageForId(String id)
    {
        for (IWorkpage wp : m_workpages)
            if (id != null && id.equals(wp.getId()))
                return wp;
        return null;
    }

    public List<IWorkpage> getWorkpages()
    {
        return m_workpages;
    }

    public void addWorkpage(IWorkpage workpage)
    {
        m_workpages.add(workpage);
    }

    IWorkpage m_currentlySelectedWorkpage;
    List<IWorkpage> m_navigationStack = new ArrayList<IWorkpage>();

    public List<IWorkpage> getAllWorkpages()
    {
        return m_workpages;
    }

    public IWorkpage getCurrentlySelectedWorkpage()
    {
        return m_currentlySelectedWorkpage;
    }

    /** The workpages in the order they were selected, the current one last. */
    public List<IWorkpage> getNavigationStack()
    {
        return m_navigationStack;
    }

    /** The stand-in keeps all workpages in one container: it is its own root. */
    public WorkpageContainer getRootWorkpageContainer()
    {
        return this;
    }

    public IWorkpageContainer getSubWorkpageContainerForWorkpage(IWorkpage workpage)
    {
        return m_workpages.contains(workpage) ? this : null;
    }

    /** Makes the workpage the selected one. */
    public void switchToWorkpage(IWorkpage workpage)
    {
        m_currentlySelectedWorkpage = workpage;
        m_navigationStack.add(workpage);
    }

    public boolean closeWorkpage(IWorkpage workpage)
    {
        return closeWorkpage(workpage, true);
    }

    public void closeWorkpageForced(IWorkpage workpage)
    {
        closeWorkpage(workpage, false);
    }

    /**
     * Closes the workpage (with askLifecycleListeners, unless one of its listeners refuses: then
     * false). The workpage selected before it becomes the selected one.
     */
    public boolean closeWorkpage(IWorkpage workpage, boolean askLifecycleListeners)
    {
        if (askLifecycleListeners && workpage instanceof Workpage && !((Workpage) workpage).confirmClose())
            return false;
        m_workpages.remove(workpage);
        m_navigationStack.removeIf(wp -> wp == workpage);
        if (m_currentlySelectedWorkpage == workpage)
            m_currentlySelectedWorkpage = m_navigationStack.isEmpty() ? null : m_navigationStack.get(m_navigationStack.size() - 1);
        if (workpage instanceof Workpage)
            ((Workpage) workpage).destroy();
        return true;
    }

    /** Shows the selected workpage in a modeless popup (nothing is rendered: the workpage knows). */
    public void openCurrentPageAsModelessPopup()
    {
        if (m_currentlySelectedWorkpage instanceof Workpage)
            ((Workpage) m_currentlySelectedWorkpage).setOpenedAsPopup(true);
    }
}
