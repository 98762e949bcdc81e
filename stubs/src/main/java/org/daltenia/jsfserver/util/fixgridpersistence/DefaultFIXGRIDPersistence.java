// Stand-in for the framework's grid persistence: the grid's sorting and column layout are taken
// into a GridInfo, applied from one, or reset to the grid's original state.
package org.daltenia.jsfserver.util.fixgridpersistence;

import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDBinding;

public class DefaultFIXGRIDPersistence
{
    public static GridInfo createGridInfo(FIXGRIDListBinding<?> grid, IFIXGRIDPersistence.PersistentInfo info)
    {
        GridInfo result = new GridInfo();
        if (info != null)
        {
            result.getColumnSequenceInfos().addAll(info.getColumnSequenceInfos());
            result.getColumnSequenceExcludedInfos().addAll(info.getColumnSequenceExcludedInfos());
            result.getColumnWidthInfos().addAll(info.getColumnWidthInfos());
        }
        for (IFIXGRIDBinding.FIXGRIDSortInfo si : grid.findCurrentSortInfo())
        {
            GridColumnSortInfo gcsi = new GridColumnSortInfo();
            gcsi.setSortReference(si.getSortReference());
            gcsi.setSortStatus(si.getSortStatusInt());
            gcsi.setSortSequence(si.getSortSequence());
            result.getColumnSortInfos().add(gcsi);
        }
        return result;
    }

    public static void applyPersistentInfoFromGridInfo(FIXGRIDListBinding<?> grid, GridInfo gridInfo)
    {
        IFIXGRIDPersistence.PersistentInfo pi = grid.getCurrentColumWdithSequenceInfo();
        pi.getColumnSequenceInfos().clear();
        pi.getColumnSequenceInfos().addAll(gridInfo.getColumnSequenceInfos());
        pi.getColumnSequenceExcludedInfos().clear();
        pi.getColumnSequenceExcludedInfos().addAll(gridInfo.getColumnSequenceExcludedInfos());
        pi.getColumnWidthInfos().clear();
        pi.getColumnWidthInfos().addAll(gridInfo.getColumnWidthInfos());
        grid.getSortInfo().clear();
        for (GridColumnSortInfo gcsi : gridInfo.getColumnSortInfos())
        {
            IFIXGRIDBinding.FIXGRIDSortInfo si = grid.getSortInfoForReference(gcsi.getSortReference());
            si.setSortStatus(gcsi.getSortStatus());
            si.setSortSequence(gcsi.getSortSequence());
        }
        grid.resort();
    }

    public static void resetGrid(FIXGRIDListBinding<?> grid)
    {
        IFIXGRIDPersistence.PersistentInfo pi = grid.getCurrentColumWdithSequenceInfo();
        pi.getColumnSequenceInfos().clear();
        pi.getColumnSequenceExcludedInfos().clear();
        pi.getColumnWidthInfos().clear();
        grid.resetSorting();
    }
}
