// Stand-in for the framework's persisted state of a grid: column sequence, columns left out,
// widths and sorting, written as XML (JAXB bean).
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridInfo implements Serializable
{
    List<GridColumnSequenceInfo> m_columnSequenceInfos = new ArrayList<GridColumnSequenceInfo>();
    List<GridColumnSequenceInfo> m_columnSequenceExcludedInfos = new ArrayList<GridColumnSequenceInfo>();
    List<GridColumnWidthInfo> m_columnWidthInfos = new ArrayList<GridColumnWidthInfo>();
    List<GridColumnSortInfo> m_columnSortInfos = new ArrayList<GridColumnSortInfo>();

    public List<GridColumnSequenceInfo> getColumnSequenceInfos()
    {
        return m_columnSequenceInfos;
    }

    public void setColumnSequenceInfos(List<GridColumnSequenceInfo> value)
    {
        m_columnSequenceInfos = value;
    }

    public List<GridColumnSequenceInfo> getColumnSequenceExcludedInfos()
    {
        return m_columnSequenceExcludedInfos;
    }

    public void setColumnSequenceExcludedInfos(List<GridColumnSequenceInfo> value)
    {
        m_columnSequenceExcludedInfos = value;
    }

    public List<GridColumnWidthInfo> getColumnWidthInfos()
    {
        return m_columnWidthInfos;
    }

    public void setColumnWidthInfos(List<GridColumnWidthInfo> value)
    {
        m_columnWidthInfos = value;
    }

    public List<GridColumnSortInfo> getColumnSortInfos()
    {
        return m_columnSortInfos;
    }

    public void setColumnSortInfos(List<GridColumnSortInfo> value)
    {
        m_columnSortInfos = value;
    }
}
