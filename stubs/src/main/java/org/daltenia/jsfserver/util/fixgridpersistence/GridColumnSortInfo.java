// Stand-in for the framework's persisted sort state of a grid column (see FIXGRIDSortInfo).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;

public class GridColumnSortInfo implements Serializable
{
    String m_sortReference;
    int m_sortStatus;
    int m_sortSequence;

    public String getSortReference()
    {
        return m_sortReference;
    }

    public void setSortReference(String sortReference)
    {
        m_sortReference = sortReference;
    }

    public int getSortStatus()
    {
        return m_sortStatus;
    }

    public void setSortStatus(int sortStatus)
    {
        m_sortStatus = sortStatus;
    }

    public int getSortSequence()
    {
        return m_sortSequence;
    }

    public void setSortSequence(int sortSequence)
    {
        m_sortSequence = sortSequence;
    }
}
