// Stand-in for the framework's persisted width of a grid column (by column id).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;

public class GridColumnWidthInfo implements Serializable
{
    String m_gridColId;
    String m_width;

    public String getGridColId()
    {
        return m_gridColId;
    }

    public void setGridColId(String gridColId)
    {
        m_gridColId = gridColId;
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String width)
    {
        m_width = width;
    }
}
