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
}
