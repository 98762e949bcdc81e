// Stand-in for the framework's grid persistence: copies a grid's column layout into a GridInfo
// and back.
package org.daltenia.jsfserver.util.fixgridpersistence;

import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDPersistence;

public class DefaultFIXGRIDPersistence
{
    public static GridInfo createGridInfo(FIXGRIDListBinding<?> grid, IFIXGRIDPersistence.PersistentInfo pi)
    {
        GridInfo result = new GridInfo();
        result.getColumnSortInfos().addAll(pi.getGridInfo().getColumnSortInfos());
        result.getColumnSequenceInfos().addAll(pi.getGridInfo().getColumnSequenceInfos());
        result.getColumnSequenceExcludedInfos().addAll(pi.getGridInfo().getColumnSequenceExcludedInfos());
        result.getColumnWidthInfos().addAll(pi.getGridInfo().getColumnWidthInfos());
        return result;
    }

    public static void applyPersistentInfoFromGridInfo(FIXGRIDListBinding<?> grid, GridInfo gi)
    {
        grid.getCurrentColumWdithSequenceInfo().setGridInfo(createGridInfo(grid, new IFIXGRIDPersistence.PersistentInfo(gi)));
    }

    /** Back to the grid's original layout and order. */
    public static void resetGrid(FIXGRIDListBinding<?> grid)
    {
        grid.getCurrentColumWdithSequenceInfo().setGridInfo(new GridInfo());
        grid.resetSorting();
    }
}
