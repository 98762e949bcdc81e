// Stand-in for the framework's persisted position of a grid column (by column id).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;

public class GridColumnSequenceInfo implements Serializable
{
    String m_gridColId;

    public String getGridColId()
    {
        return m_gridColId;
    }

    public void setGridColId(String gridColId)
    {
        m_gridColId = gridColId;
    }
}
