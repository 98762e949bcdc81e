// Stand-in for the framework's grid persistence contract: the column layout (sequence, columns
// left out, widths) that the client reports for a grid.
package org.daltenia.jsfserver.util.fixgridpersistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface IFIXGRIDPersistence
{
    public static class PersistentInfo implements Serializable
    {
        List<GridColumnSequenceInfo> m_columnSequenceInfos = new ArrayList<GridColumnSequenceInfo>();
        List<GridColumnSequenceInfo> m_columnSequenceExcludedInfos = new ArrayList<GridColumnSequenceInfo>();
        List<GridColumnWidthInfo> m_columnWidthInfos = new ArrayList<GridColumnWidthInfo>();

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
}
