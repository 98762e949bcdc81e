// Stand-in for the framework's grid persistence: the width of one column (a JAXB-friendly bean).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;

public class GridColumnWidthInfo implements Serializable
{
    String m_columnId;
    String m_width;

    public String getColumnId()
    {
        return m_columnId;
    }

    public void setColumnId(String value)
    {
        m_columnId = value;
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String value)
    {
        m_width = value;
    }

}
