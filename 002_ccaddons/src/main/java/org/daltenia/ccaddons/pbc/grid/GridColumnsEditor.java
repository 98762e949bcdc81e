/*
 * Lets a user choose which columns of a FIXGRID are shown, in which order, and how many stay
 * fixed, by moving column items between a list of hidden columns (lefts) and a list of shown
 * columns (rights). prepare must run first: it reads the grid's column infos and stored sequence,
 * builds a full item list for each side, and copies the items matching each side's text filter
 * into the bound grids. Buttons, double clicks and drag-and-drop then move items, keeping each
 * full list and its filtered grid in step. onApply writes the shown columns' original indices back
 * to the grid as its column sequence, and the extension and listener hooks are told of apply,
 * revert and reset.
 */
package org.daltenia.ccaddons.pbc.grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDComponent;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDColumnInfo;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.SystemXml;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.GridColumnsEditor}")
public class GridColumnsEditor extends PageBeanComponent implements Serializable {

    /**
     * Shared by every editor instance; when non-null it is called after apply, revert and
     * back-to-default, receiving this editor and the grid.
     */
    private static IGridDetailExtension s_extension;

    /**
     * Implements every hook as a no-op, for cases that need an extension object but no extra
     * processing.
     */
    public static class DefaultGridDetailExtension implements IGridDetailExtension {

        @Override
        public void processColumnSequenceBackToDefault(GridColumnsEditor gridDetails, FIXGRIDBinding grid) {
        }

        @Override
        public void processColumnSequenceRevertChanges(GridColumnsEditor gridDetails, FIXGRIDBinding grid) {
        }

        @Override
        public void processColumnSequenceApply(GridColumnsEditor gridDetails, FIXGRIDBinding grid) {
        }

    }

    /**
     * Each hook runs after the editor action has already updated the grid or, for revert, rebuilt
     * the editor, so implementations see the new state.
     */
    public static interface IGridDetailExtension {

        public void processColumnSequenceBackToDefault(GridColumnsEditor gridDetails, FIXGRIDBinding grid);

        public void processColumnSequenceRevertChanges(GridColumnsEditor gridDetails, FIXGRIDBinding grid);

        public void processColumnSequenceApply(GridColumnsEditor gridDetails, FIXGRIDBinding grid);

    }

    /**
     * reactOnApplied is called at the end of onApply and reactOnClose at the end of
     * onBackToDefault; both calls are skipped when prepare received no listener.
     */
    public interface IGridDetailsListener {

        public void reactOnApplied();

        public void reactOnClose();

    }

    /**
     * One row in either list, wrapping a grid column info plus its position in the grid's column
     * info list; that position, not the row order, is what ends up in the saved column sequence.
     * Columns with moving disabled are styled differently, do not stay selected in the shown list,
     * and cannot be dragged from or dropped onto there.
     */
    public class ColumnItem extends FIXGRIDItem implements Serializable, Comparable<ColumnItem> {

        /**
         * Position of the column in the list returned by the grid's getColumnInfos when prepare
         * ran; sortColumnItemsByIndex, sortRightsDueToGrouping and applyColumnSequence all rely on
         * it.
         */
        protected int i_index;

        protected IFIXGRIDColumnInfo i_columnInfo;

        public ColumnItem(IFIXGRIDColumnInfo columnInfo, int index) {
            i_columnInfo = columnInfo;
            i_index = index;
        }

        /**
         * The locked styling below is returned only for columns that cannot be moved; null leaves
         * the grid's default.
         */
        public String getFont() {
            if (!i_columnInfo.getColumnMovingEnabled())
                return s_fontNotMoveableColumn;
            return null;
        }

        public String getBackground() {
            if (!i_columnInfo.getColumnMovingEnabled())
                return s_backgroundNotMoveableColumn;
            return null;
        }

        public String getImage() {
            if (!i_columnInfo.getColumnMovingEnabled())
                return s_imageLocked;
            return null;
        }

        public String getText() {
            return findTextForColumn(i_columnInfo);
        }

        public String getTooltip() {
            return i_columnInfo.getTooltip();
        }

        /**
         * Orders case-insensitively by the raw column text, with null treated as empty; unlike
         * sortColumnItemsByText it ignores the tooltip that findTextForColumn may append.
         */
        @Override
        public int compareTo(ColumnItem o) {
            String sThis = i_columnInfo.getText();
            String sO = o.i_columnInfo.getText();
            if (sThis == null)
                sThis = "";
            if (sO == null)
                sO = "";
            return sThis.compareToIgnoreCase(sO);
        }

        /**
         * Selecting an unmovable column is undone right after the base handling, because the shown
         * list's moves act on whatever is selected.
         */
        @Override
        public void onRowSelect() {
            super.onRowSelect();
            if (!i_columnInfo.getColumnMovingEnabled()) {
                m_rights.deselectItem(this);
            }
        }

        /**
         * Double-click style toggle: for an item currently displayed in the hidden grid it calls
         * onRight, otherwise onLeft; both act on the whole current selection of their side, not
         * only on this item. Unmovable columns are ignored.
         */
        public void onRowExecute() {
            if (!i_columnInfo.getColumnMovingEnabled())
                return;
            if (m_lefts.getItems().contains(this)) {
                onRight(null);
            } else {
                onLeft(null);
            }
        }

        /**
         * The prefix before the colon is what onDropRights checks to tell which list a drag came
         * from.
         */
        public String getDragSendRight() {
            if (i_columnInfo.getColumnMovingEnabled())
                return "rights:rights";
            return null;
        }

        /**
         * Movable shown columns accept drops from both lists, and only when the grid allows free
         * changes of its column sequence.
         */
        public String getDropReceiveRight() {
            if (i_columnInfo.getColumnMovingEnabled() && m_grid.checkIfFreeColumnSequenceUpdateIsSupported())
                return "rights:verticalsplit;lefts:verticalsplit";
            return null;
        }

        public String getDragSendLeft() {
            return "lefts:lefts";
        }

        /**
         * A drop in the upper half of the target row (vertical percentage below 50) inserts before
         * it, otherwise after it. Items dragged within the shown list are reordered by
         * moveRightNodes, items from the hidden list are inserted by moveLeftNodes. Any exception,
         * including a failed cast when the event is not a drop event, is swallowed, so the drop
         * ends without any message.
         */
        public void onDropRights(ActionEvent ae) {
            try {
                BaseActionEventDrop baed = (BaseActionEventDrop) ae;
                boolean inFront = baed.getPercentageVertical() < 50;
                if (baed.getDragInfo().startsWith("rights:")) {
                    moveRightNodes(this, inFront);
                }
                if (baed.getDragInfo().startsWith("lefts:")) {
                    moveLeftNodes(this, inFront);
                }
            } catch (Throwable t) {

            }
        }

        public IFIXGRIDColumnInfo getColumnInfo() {
            return i_columnInfo;
        }

    }

    /**
     * These flags and the limit below are static, so a change affects every editor instance.
     */
    public static boolean RENDERED_revertChanges = true;

    public static boolean RENDERED_backToDefault = true;

    public static boolean RENDERED_filterForColorNames = true;

    /**
     * calculateRenderedColumnFilter shows the filter fields only when the total column count
     * exceeds this value.
     */
    public static int RENDERED_numberOfColumnsToShowFilter = 15;

    /**
     * Grid being edited; set by prepare, so every other method needs prepare to have run first.
     */
    protected FIXGRIDBinding m_grid;

    /**
     * These bindings display the hidden (lefts) and shown (rights) columns; their item lists hold
     * only the items that pass the current text filter.
     */
    protected FIXGRIDListBinding<ColumnItem> m_lefts = new FIXGRIDListBinding<ColumnItem>();

    protected FIXGRIDListBinding<ColumnItem> m_rights = new FIXGRIDListBinding<ColumnItem>();

    /**
     * Full lists including items the filter hides; the order of m_rightsList is the column
     * sequence that onApply saves, while the grid items are views rebuilt from these lists by the
     * transfer methods.
     */
    protected List<ColumnItem> m_leftsList = new ArrayList<ColumnItem>();

    protected List<ColumnItem> m_rightsList = new ArrayList<ColumnItem>();

    /**
     * Filter texts for the two lists, reset to null by prepare and applied whenever the full lists
     * are copied into the grids.
     */
    String m_rightsFilter = null;

    String m_leftsFilter = null;

    /**
     * Cached result of calculateRenderedColumnFilter; prepare sets it to null so the next
     * getRenderedColumnFilter call recomputes it for the new grid.
     */
    Boolean m_renderedColumnFilter = false;

    /**
     * Column infos as read by readColumnInfos; the two maps translate between an info and its
     * position in that list, which is the index written to the column sequence.
     */
    protected List<IFIXGRIDColumnInfo> m_columnInfos = new ArrayList<IFIXGRIDColumnInfo>();

    protected Map<IFIXGRIDColumnInfo, Integer> m_columnInfosOriginalIndices = new HashMap<IFIXGRIDColumnInfo, Integer>();

    protected Map<Integer, IFIXGRIDColumnInfo> m_columnInfosOriginalIndicesReverse = new HashMap<Integer, IFIXGRIDColumnInfo>();

    protected List<Integer> m_columnWidths = new ArrayList<Integer>();

    protected List<Integer> m_columnSequence = new ArrayList<Integer>();

    /**
     * Edited fixed-column count, written to the grid only by applyNumberOfFixColumns.
     */
    protected int m_numberOfFixColumns = 0;

    protected IGridDetailsListener m_listener;

    public static String s_fontNotMoveableColumn = "posture:italic;weight:bold";

    public static String s_backgroundNotMoveableColumn = "#00000008";

    public static String s_imageLocked = "/org.daltenia.ccaddons.pbc.resources.locked_16x16.@iconDark@.12x12.ccsvg";

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.GridColumnsEditor}";
    }

    /**
     * Order matters: the grid and its fixed-column count are taken first, filters cleared, column
     * infos and index maps read, and only then are the item lists built, because
     * fillColumnItemGrids looks up items through those maps. Afterwards only the displayed hidden
     * items are sorted; the full hidden list keeps the grid's column order. Calling it again
     * discards every unapplied edit, which onRevertChanges relies on.
     */
    public void prepare(FIXGRIDBinding grid, IGridDetailsListener listener) {
        m_grid = grid;
        m_numberOfFixColumns = grid.getNumberOfFixColumns();
        m_grid.getTextSearcher().clearSearchResult();
        m_leftsFilter = null;
        m_rightsFilter = null;
        m_renderedColumnFilter = null;
        readColumnInfos();
        m_listener = listener;
        fillColumnItemGrids();
        sortColumnItems(m_lefts.getItems());
    }

    public boolean getAvailableNumberOfFixColumns() {
        return m_grid.getWithFixColumnsByUserConfiguration();
    }

    public int getNumberOfFixColumns() {
        return m_numberOfFixColumns;
    }

    public void setNumberOfFixColumns(int numberOfFixColumns) {
        m_numberOfFixColumns = numberOfFixColumns;
    }

    /**
     * Computes and caches the value on the first call after prepare, so the check runs once per
     * preparation.
     */
    public boolean getRenderedColumnFilter() {
        if (m_renderedColumnFilter == null) {
            m_renderedColumnFilter = calculateRenderedColumnFilter();
        }
        return m_renderedColumnFilter;
    }

    /**
     * The filter is hidden when disabled globally, when the columns carry group ids (judged by one
     * sample item from findOneColumnItem), or when both full lists together hold at most
     * RENDERED_numberOfColumnsToShowFilter columns; with the default 15, 15 columns give false and
     * 16 give true.
     */
    public boolean calculateRenderedColumnFilter() {
        if (!RENDERED_filterForColorNames)
            return false;
        ColumnItem aCol = findOneColumnItem();
        if (aCol != null && aCol.i_columnInfo.getGroupId() != null) {
            return false;
        }
        if (m_leftsList.size() + m_rightsList.size() <= RENDERED_numberOfColumnsToShowFilter) {
            return false;
        }

        return true;
    }

    public boolean getRenderedRevertChanges() {
        return RENDERED_revertChanges;
    }

    public boolean getRenderedBackToDefault() {
        return RENDERED_backToDefault;
    }

    public FIXGRIDListBinding<ColumnItem> getLefts() {
        return m_lefts;
    }

    public FIXGRIDListBinding<ColumnItem> getRights() {
        return m_rights;
    }

    /**
     * Moves every selected shown item to the hidden side in both the grid and the full list,
     * deselecting it first so it does not stay selected in the shown grid; the displayed hidden
     * items are then re-sorted, so moved items land at their sorted place rather than at the end.
     */
    public void onLeft(ActionEvent event) {
        for (ColumnItem item : m_rights.getSelectedItems()) {
            m_rights.deselectItem(item);
            m_rights.getItems().remove(item);
            m_rightsList.remove(item);
            m_lefts.getItems().add(item);
            m_leftsList.add(item);
        }
        sortColumnItems(m_lefts.getItems());
    }

    /**
     * Passing -1 appends the selected hidden items after the last displayed shown item.
     */
    public void onRight(ActionEvent event) {
        moveLeftsToRight(-1);
    }

    /**
     * Moves each selected shown item one place toward the end of the list, if the grid allows free
     * sequence changes; nothing happens when the last item is selected, since that block could not
     * move. Walking backwards lets a run of adjacent selected items shift together: [A,B*,C*,D]
     * first swaps C with D, then B with D, giving [A,D,B,C].
     */
    public void onUp(ActionEvent event) {
        if (!m_grid.checkIfFreeColumnSequenceUpdateIsSupported())
            return;
        if (m_rights.getItems().size() == 0)
            return;
        if (m_rights.getItems().get(m_rights.getItems().size() - 1).getSelected())
            return;
        for (int i = m_rights.getItems().size() - 2; i >= 0; i--) {
            ColumnItem ci = m_rights.getItems().get(i);
            if (ci.getSelected()) {
                ColumnItem ciPlus1 = m_rights.getItems().get(i + 1);
                m_rights.getItems().set(i + 1, ci);
                m_rights.getItems().set(i, ciPlus1);
                // In the full list the moved item is placed directly after its new neighbour
                // rather than swapped by position, because items hidden by the filter may lie
                // between the two.
                m_rightsList.remove(ci);
                int index = m_rightsList.indexOf(ciPlus1);
                m_rightsList.add(index + 1, ci);
            }
        }
    }

    /**
     * Moves each selected shown item one place toward the start, walking forwards so a run of
     * selected items moves together; nothing happens when the first item is selected. The loop
     * stops at the first selected item whose predecessor cannot be moved, keeping unmovable
     * columns in place; swaps already made in this call stay.
     */
    public void onDown(ActionEvent event) {
        if (!m_grid.checkIfFreeColumnSequenceUpdateIsSupported())
            return;
        if (m_rights.getItems().size() == 0)
            return;
        if (m_rights.getItems().get(0).getSelected())
            return;

        for (int i = 1; i < m_rights.getItems().size(); i++) {
            ColumnItem ci = m_rights.getItems().get(i);
            if (ci.getSelected()) {
                ColumnItem ciMinus1 = m_rights.getItems().get(i - 1);
                if (!ciMinus1.i_columnInfo.getColumnMovingEnabled())
                    return;
                m_rights.getItems().set(i - 1, ci);
                m_rights.getItems().set(i, ciMinus1);

                // Here the item goes directly before its neighbour in the full list, for the same
                // reason as in onUp.
                m_rightsList.remove(ci);
                int index = m_rightsList.indexOf(ciMinus1);
                m_rightsList.add(index, ci);
            }
        }
    }

    public boolean getAvailableColumSequenceChange() {
        if (m_grid.checkIfFreeColumnSequenceUpdateIsSupported()) {
            return true;
        }
        return false;
    }

    /**
     * Writes the sequence first, then the fixed-column count, which is checked against the number
     * of displayed shown items; the extension and listener run only after the grid is updated.
     */
    public void onApply(ActionEvent event) {
        applyColumnSequence();
        applyNumberOfFixColumns();
        if (s_extension != null)
            s_extension.processColumnSequenceApply(this, m_grid);
        if (m_listener != null)
            m_listener.reactOnApplied();
    }

    /**
     * Rebuilds the editor from the grid's current settings, so all edits since the last apply are
     * lost; the extension then sees the rebuilt state.
     */
    public void onRevertChanges(ActionEvent event) {
        prepare(m_grid, m_listener);
        if (s_extension != null)
            s_extension.processColumnSequenceRevertChanges(this, m_grid);
    }

    /**
     * Resets the grid directly to its default sequence, with no modified widths and no fixed
     * columns, without touching the editor's own lists; the listener is told to close rather than
     * that changes were applied.
     */
    public void onBackToDefault(ActionEvent event) {
        m_grid.setColumnsequence(m_grid.getDefaultColumnsequence());
        m_grid.setModcolumnwidths(null);
        m_grid.setNumberOfFixColumns(0);
        if (s_extension != null)
            s_extension.processColumnSequenceBackToDefault(this, m_grid);
        if (m_listener != null)
            m_listener.reactOnClose();
    }

    public String getRightsFilter() {
        return m_rightsFilter;
    }

    public void setRightsFilter(String rightsFilter) {
        m_rightsFilter = rightsFilter;
    }

    public String getLeftsFilter() {
        return m_leftsFilter;
    }

    public void setLeftsFilter(String leftsFilter) {
        m_leftsFilter = leftsFilter;
    }

    public void onLeftsFilterAction(ActionEvent event) {
        transferLeftListItemsIntoGridItemsByFilter();
    }

    public void onRightsFilterAction(ActionEvent event) {
        transferRightListItemsIntoGridItemsByFilter();
    }

    /**
     * Short column texts get their tooltip added: text "Qty" with tooltip "Quantity" becomes "Qty
     * (Quantity)", while a text of five or more characters, or a tooltip starting with "server",
     * leaves the text as it is. Null text counts as empty, so it yields " (Quantity)".
     */
    protected String findTextForColumn(IFIXGRIDColumnInfo columnInfo) {
        String text = columnInfo.getText();
        if (text == null)
            text = "";
        String tooltip = columnInfo.getTooltip();
        if (text.length() < 5 && tooltip != null && !tooltip.startsWith("server"))
            text += " (" + tooltip + ")";
        return text;
    }

    /**
     * Numbers the infos by list position in both directions; the reverse map lets
     * fillColumnItemGrids turn a stored sequence index back into its column info.
     */
    protected void storeColumnInfosOriginalIndices(List<IFIXGRIDColumnInfo> columnInfos) {
        m_columnInfosOriginalIndices.clear();
        int counter = 0;
        for (IFIXGRIDColumnInfo ci : columnInfos) {
            m_columnInfosOriginalIndices.put(ci, counter);
            m_columnInfosOriginalIndicesReverse.put(counter, ci);
            counter++;
        }
    }

    protected void readColumnInfos() {
        List<IFIXGRIDColumnInfo> result = m_grid.getColumnInfos();
        storeColumnInfosOriginalIndices(result);
        m_columnInfos = result;
    }

    /**
     * Any setting other than "text", including none, sorts by original column index.
     */
    protected void sortColumnItems(List<ColumnItem> result) {
        if ("text".equals(SystemXml.getFixgridGridDetailSortingOfColumns()))
            sortColumnItemsByText(result);
        else
            sortColumnItemsByIndex(result);
    }

    /**
     * Unlike compareTo, this compares the displayed text, tooltip suffix included, and is
     * case-sensitive.
     */
    protected void sortColumnItemsByText(List<ColumnItem> result) {
        Collections.sort(result, new Comparator<ColumnItem>() {
            @Override
            public int compare(ColumnItem col1, ColumnItem col2) {
                String text1 = col1.getText();
                String text2 = col2.getText();
                if (text1 == null)
                    text1 = "";
                if (text2 == null)
                    text2 = "";
                return text1.compareTo(text2);
            }
        });
    }

    /**
     * The subtraction cannot overflow because indices are list positions and never negative.
     */
    protected void sortColumnItemsByIndex(List<ColumnItem> result) {
        Collections.sort(result, new Comparator<ColumnItem>() {
            @Override
            public int compare(ColumnItem col1, ColumnItem col2) {
                return col1.i_index - col2.i_index;
            }
        });
    }

    /**
     * Moves the selected shown items, in selection order, to just before node, or just after it
     * when inFront is false. If the item at the target slot is itself selected, the drop is
     * ignored, since the selection would be placed relative to one of its own members.
     */
    protected void moveRightNodes(ColumnItem node, boolean inFront) {
        int index = m_rights.getItems().indexOf(node);
        int listIndex = m_rightsList.indexOf(node);
        if (!inFront) {
            index++;
            listIndex++;
        }
        //当前节点位置的节点（用选定的插入）
        ColumnItem inFrontOfNode = null;
        // When index has run past the end, inFrontOfNode stays null, which means the selection
        // goes to the end.
        if (index < m_rights.getItems().size()) {
            inFrontOfNode = m_rights.getItems().get(index);
        }
        // 不插入自己位置前面（全选中）的节点（用选定的插入）
        if (inFrontOfNode != null && inFrontOfNode.getSelected())
            return;
        // 依次从右边移除所有选中的
        Collection<ColumnItem> selectedRights = m_rights.getSelectedItemsAsSequence();
        // Removal happens before the insert position is worked out, so the positions below are
        // read from lists without the moved items.
        for (ColumnItem col : selectedRights) {
            m_rights.getItems().remove(col);
            m_rightsList.remove(col);
        }
        // 找到插入位置
        if (inFrontOfNode == null) {
            // 插到最后
            listIndex = -1;
            // The full-list position follows the last displayed item, so items the filter hides
            // after it stay behind the moved ones; -1 means plain append. For example, full list
            // [A,B,C,D] showing A and C, with A selected and dropped after C: removing A leaves
            // [B,C,D], C sits at 1, listIndex is 2, giving [B,C,A,D].
            if (m_rights.getItems().size() > 0) {
                ColumnItem lastCol = m_rights.getItems().get(m_rights.getItems().size() - 1);
                listIndex = m_rightsList.indexOf(lastCol) + 1;
                if (listIndex >= m_rightsList.size())
                    listIndex = -1;
            }
            int counter = 0;
            for (ColumnItem selectedRight : selectedRights) {
                m_rights.getItems().add(selectedRight);
                if (listIndex >= 0) {
                    m_rightsList.add(listIndex + counter, selectedRight);
                } else {
                    m_rightsList.add(selectedRight);
                }
                counter++;
            }
        } else {
            // 当前节点位置的节点（用选定的插入）
            index = m_rights.getItems().indexOf(inFrontOfNode);
            listIndex = m_rightsList.indexOf(inFrontOfNode);
            int counter = 0;
            for (ColumnItem selectedRight : selectedRights) {
                m_rights.getItems().add(index + counter, selectedRight);
                m_rightsList.add(listIndex + counter, selectedRight);
                counter++;
            }
        }

    }

    /**
     * Turns a drop on a shown item into an insert position in the shown grid: the target's own
     * index for the upper half, the next index for the lower half, and -1 (append) when that falls
     * past the end.
     */
    protected void moveLeftNodes(ColumnItem node, boolean inFront) {
        int index = m_rights.getItems().indexOf(node);
        // 下半段，插到当前节点的后面
        if (!inFront) {
            index++;
        }
        // 超出范围时插到最后
        if (index < m_rights.getItems().size()) {
            moveLeftsToRight(index);
        } else {
            moveLeftsToRight(-1);
        }
    }

    /**
     * Moves the selected hidden items, in selection order, to the shown side: at grid position
     * index and just before the item there in the full list, or with a negative index after the
     * last displayed shown item. The counter keeps moved items in order, so selecting X then Y
     * yields X before Y. Shown items are then regrouped when columns carry group ids.
     */
    protected void moveLeftsToRight(int index) {
        int counter = 0;
        int rightsListIndex = -1;
        // The full-list insert position is computed once before the loop and stays -1 (plain
        // append) when the shown grid is empty or its last item is also last in the full list.
        if (index < 0 && m_rights.getItems().size() > 0) {
            ColumnItem lastRightItem = m_rights.getItems().get(m_rights.getItems().size() - 1);
            rightsListIndex = m_rightsList.indexOf(lastRightItem) + 1;
            if (rightsListIndex >= m_rightsList.size()) {
                rightsListIndex = -1;
            }
        }
        for (ColumnItem item : m_lefts.getSelectedItemsAsSequence()) {
            m_lefts.deselectItem(item);
            m_lefts.getItems().remove(item);
            m_leftsList.remove(item);
            if (index < 0) {
                m_rights.getItems().add(item);
                if (rightsListIndex < 0) {
                    m_rightsList.add(item);
                } else {
                    m_rightsList.add(rightsListIndex + counter, item);
                }
            } else {
                ColumnItem targetRightItem = m_rights.getItems().get(index);
                int listIndex = m_rightsList.indexOf(targetRightItem);
                m_rights.getItems().add(index + counter, item);
                m_rightsList.add(listIndex + counter, item);
            }
            counter++;
        }
        sortRightsDueToGrouping();
    }

    /**
     * Applies only to grouped columns, recognised by a group id on the first shown item; a column
     * without a group id raises an exception that is logged at info level before anything is
     * changed. The displayed shown items are rearranged to follow the grid's stored sequence,
     * filled up by group, matching items through their index; the scroll value and selection read
     * beforehand are set again after the list is rebuilt.
     */
    protected void sortRightsDueToGrouping() {
        if (m_rights.getItems().size() <= 1)
            return;
        if (m_rights.getItems().get(0).i_columnInfo.getGroupId() == null)
            return;
        try {
            // find all group infos and column infos
            List<FIXGRIDComponent.ColumnInfo> cis = m_grid.getColumnInfos();
            int numberOfColumns = cis.size();
            String[] colGroupIds = new String[numberOfColumns];
            for (int i = 0; i < numberOfColumns; i++) {
                colGroupIds[i] = cis.get(i).getGroupId();
                if (colGroupIds[i] == null)
                    throw new Exception("Missing groupId in column: " + i);
            }
            // find complete sequence
            List<Integer> allSequence = createFilledUpColumnSequence(numberOfColumns, colGroupIds, m_grid.getColumnsequence());
            // extract selected and sequence for RIGHT table and bake new table
            int currentSbValue = m_rights.getSbvalue();
            Set<ColumnItem> currentSelectedItems = m_rights.getSelectedItems();
            Map<Integer, ColumnItem> m = new HashMap<Integer, ColumnItem>();
            for (ColumnItem columnItem : m_rights.getItems()) {
                m.put(columnItem.i_index, columnItem);
            }
            m_rights.getItems().clear();
            for (Integer seqIndex : allSequence) {
                ColumnItem columnItem = m.get(seqIndex);
                if (columnItem != null) {
                    m_rights.getItems().add(columnItem);
                }
            }
            m_rights.setSbvalue(currentSbValue);
            for (ColumnItem columnItem : currentSelectedItems) {
                m_rights.selectItem(columnItem);
            }
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem when sorting column infos", t);
        }
    }

    /**
     * Returns the stored sequence with every missing column index inserted right after the last
     * entry of the same group, or at the end when no entry shares its group; a null sequence gives
     * 0 to numberOfColumns-1. Example: groups g1,g1,g2,g2 and a sequence of 2 then 0 give [2,0];
     * column 1 follows 0 as [2,0,1], and column 3 follows 2 as [2,3,0,1].
     */
    protected static List<Integer> createFilledUpColumnSequence(int numberOfColumns, String[] colGroupIds, String columnSequence) {
        List<Integer> result = new ArrayList<Integer>();
        if (columnSequence == null) {
            // if column sequence is empty, return normal sequence
            for (int i = 0; i < numberOfColumns; i++) {
                result.add(i);
            }
        } else {
            // extract current sequence into list
            int[] csValues = ValueManager.decodeStraightIntCSV(columnSequence);
            for (int i = 0; i < csValues.length; i++) {
                result.add(csValues[i]);
            }
            // append missing column indices
            for (int i = 0; i < numberOfColumns; i++) {
                if (result.contains(i))
                    continue;
                int insertIndex = -1;
                for (int j = result.size() - 1; j >= 0; j--) {
                    if (ValueManager.checkIfStringsAreEqual(colGroupIds[i], colGroupIds[result.get(j)])) {
                        insertIndex = j + 1;
                        break;
                    }
                }
                if (insertIndex == -1)
                    insertIndex = result.size();
                result.add(insertIndex, i);
            }
        }
        return result;
    }

    /**
     * A null stored sequence means every renderable column is shown, in grid order, and none is
     * hidden. Otherwise the sequence indices, in order, become the shown items and every other
     * renderable column becomes a hidden item in grid order; columns that are not renderable
     * appear in neither list.
     */
    protected void fillColumnItemGrids() {
        m_lefts.getItems().clear();
        m_rights.getItems().clear();
        m_leftsList.clear();
        m_rightsList.clear();
        String sequence = m_grid.getColumnsequence();
        if (sequence == null) {
            // all columns are active
            for (int i = 0; i < m_columnInfos.size(); i++) {
                IFIXGRIDColumnInfo columnInfo = m_columnInfos.get(i);
                if (columnInfo.isRenderable()) {
                    int index = m_columnInfosOriginalIndices.get(columnInfo);
                    ColumnItem ci = createColumnItem(m_columnInfos.get(i), index);
                    m_rightsList.add(ci);
                }
            }
        } else {
            Set<Integer> rightIndices = new HashSet<Integer>();
            int[] sequenceInts = ValueManager.decodeStraightIntCSV(sequence);
            for (int i = 0; i < sequenceInts.length; i++) {
                try {
                    // An index without a column info makes the lookup return null, so the call
                    // below throws; the catch logs a warning with the whole sequence and skips
                    // just that entry.
                    IFIXGRIDColumnInfo columnInfo = m_columnInfosOriginalIndicesReverse.get(sequenceInts[i]);
                    if (columnInfo.isRenderable()) {
                        m_rightsList.add(createColumnItem(columnInfo, sequenceInts[i]));
                        rightIndices.add(sequenceInts[i]);
                    }
                } catch (Throwable t) {
                    CLog.L.log(CLog.LL_WAR, "Weird data passed: " + sequence);
                }
            }
            for (int i = 0; i < m_columnInfos.size(); i++) {
                try {
                    IFIXGRIDColumnInfo columnInfo = m_columnInfos.get(i);
                    if (columnInfo.isRenderable()) {
                        int index = m_columnInfosOriginalIndices.get(columnInfo);
                        if (!rightIndices.contains(index)) {
                            m_leftsList.add(createColumnItem(columnInfo, index));
                        }
                    }
                } catch (Throwable t) {
                    CLog.L.log(CLog.LL_WAR, "Weird data passed: " + sequence);
                }
            }

        }
        // Both grids are filled only now, from the finished full lists, applying the current
        // filters.
        transferLeftListItemsIntoGridItemsByFilter();
        transferRightListItemsIntoGridItemsByFilter();
    }

    /**
     * Single creation point for items, so a subclass can supply its own ColumnItem.
     */
    protected ColumnItem createColumnItem(IFIXGRIDColumnInfo columnInfo, int index) {
        ColumnItem ci = new ColumnItem(columnInfo, index);
        return ci;
    }

    /**
     * Rebuilds the shown grid from the full list in its order, keeping only items whose displayed
     * text passes ValueManager.checkIfStringMatchesSearchStringAND with the current filter.
     */
    protected void transferRightListItemsIntoGridItemsByFilter() {
        m_rights.getItems().clear();
        for (ColumnItem ci : m_rightsList) {
            if (ValueManager.checkIfStringMatchesSearchStringAND(ci.getText(), m_rightsFilter, false)) {
                m_rights.getItems().add(ci);
            }
        }
    }

    protected void transferLeftListItemsIntoGridItemsByFilter() {
        m_lefts.getItems().clear();
        for (ColumnItem ci : m_leftsList) {
            if (ValueManager.checkIfStringMatchesSearchStringAND(ci.getText(), m_leftsFilter, false)) {
                m_lefts.getItems().add(ci);
            }
        }
    }

    /**
     * Returns the first shown item, else the first hidden one, else null;
     * calculateRenderedColumnFilter uses it as a sample of whether columns carry group ids.
     */
    protected ColumnItem findOneColumnItem() {
        ColumnItem aCol = null;
        if (m_rightsList.size() > 0)
            aCol = m_rightsList.get(0);
        if (aCol == null && m_leftsList.size() > 0)
            aCol = m_leftsList.get(0);
        return aCol;
    }

    /**
     * A count that would fix all displayed shown columns or more is reset to 0: with 3 shown
     * items, 3 becomes 0 while 2 is kept.
     */
    protected void applyNumberOfFixColumns() {
        if (m_numberOfFixColumns >= m_rights.getItems().size()) {
            m_numberOfFixColumns = 0;
        }
        m_grid.setNumberOfFixColumns(m_numberOfFixColumns);
    }

    /**
     * Serialises the full shown list, including items the filter currently hides, as their
     * original indices joined by semicolons: items with indices 3, 0 and 2 give "3;0;2".
     */
    protected void applyColumnSequence() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_rightsList.size(); i++) {
            if (i != 0)
                sb.append(";");
            sb.append(m_rightsList.get(i).i_index);
        }
        m_grid.setColumnsequence(sb.toString());
    }

}
