// Stand-in for the framework's grid persistence: the stored column layout of a grid.
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridInfo implements Serializable
{
    List<GridColumnSortInfo> m_columnSortInfos = new ArrayList<GridColumnSortInfo>();
    List<GridColumnSequenceInfo> m_columnSequenceInfos = new ArrayList<GridColumnSequenceInfo>();
    List<GridColumnSequenceInfo> m_columnSequenceExcludedInfos = new ArrayList<GridColumnSequenceInfo>();
    List<GridColumnWidthInfo> m_columnWidthInfos = new ArrayList<GridColumnWidthInfo>();

    public List<GridColumnSortInfo> getColumnSortInfos()
    {
        return m_columnSortInfos;
    }

    public List<GridColumnSequenceInfo> getColumnSequenceInfos()
    {
        return m_columnSequenceInfos;
    }

    public List<GridColumnSequenceInfo> getColumnSequenceExcludedInfos()
    {
        return m_columnSequenceExcludedInfos;
    }

    public List<GridColumnWidthInfo> getColumnWidthInfos()
    {
        return m_columnWidthInfos;
    }
}
