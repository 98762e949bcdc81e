// Stand-in for the framework's grid persistence: the sort of one column (a JAXB-friendly bean).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;

public class GridColumnSortInfo implements Serializable
{
    String m_columnId;
    boolean m_ascending;

    public String getColumnId()
    {
        return m_columnId;
    }

    public void setColumnId(String value)
    {
        m_columnId = value;
    }

    public boolean isAscending()
    {
        return m_ascending;
    }

    public void setAscending(boolean value)
    {
        m_ascending = value;
    }

}
