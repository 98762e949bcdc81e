// Stand-in for the framework's grid persistence: the place of one column (a JAXB-friendly bean).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;

public class GridColumnSequenceInfo implements Serializable
{
    String m_columnId;

    public String getColumnId()
    {
        return m_columnId;
    }

    public void setColumnId(String value)
    {
        m_columnId = value;
    }

}
