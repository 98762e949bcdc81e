// Stand-in for the framework's list grid: the rows of a grid.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FIXGRIDListBinding<T extends FIXGRIDItem> extends FIXGRIDBinding implements Serializable
{
    List<T> m_items = new ArrayList<T>();

    public List<T> getItems()
    {
        return m_items;
    }

    public T getSelectedItem()
    {
        for (T item : m_items)
            if (item.getSelected())
                return item;
        return null;
    }

    /** The selected rows, in row order. */
    public Set<T> getSelectedItems()
    {
        Set<T> result = new LinkedHashSet<T>();
        for (T item : m_items)
            if (item.getSelected())
                result.add(item);
        return result;
    }

    public void deselectCurrentSelection()
    {
        for (T item : m_items)
            item.setSelected(false);
    }

    /** Selects the row alone. */
    public void selectItem(T item)
    {
        deselectCurrentSelection();
        item.setSelected(true);
    }

    public void selectItem(int index)
    {
        selectItem(m_items.get(index));
    }

    public void selectAndFocusItem(T item)
    {
        selectItem(item);
    }

    /** Scrolls the row into view; the headless host shows all rows. */
    public void ensureItemToBeDisplayed(int index)
    {
    }

    int m_sbvalue;

    /** The index of the first visible row (the scroll bar's value). */
    public int getSbvalue()
    {
        return m_sbvalue;
    }

    public void setSbvalue(int value)
    {
        m_sbvalue = value;
    }

    public void deselectItem(T item)
    {
        item.setSelected(false);
    }

    IFIXGRIDPersistence.PersistentInfo m_persistentInfo = new IFIXGRIDPersistence.PersistentInfo(new org.daltenia.jsfserver.util.fixgridpersistence.GridInfo());

    /** The column layout (sequence, widths, sorting) of the grid. */
    public IFIXGRIDPersistence.PersistentInfo getCurrentColumWdithSequenceInfo()
    {
        return m_persistentInfo;
    }

    /** Opens the column details dialog of the grid through the application's opener (META-INF/services). */
    public void onEditColumnDetails(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
        java.util.ServiceLoader.load(IFIXGRIDColumnEditorOpener.class).findFirst().ifPresent(o -> o.openColumnEditorPopup(this));
    }

    /** Opens the grid functions menu (not rendered here). */
    public void onOpenGridFunctions(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
    }

    protected void loadPersistentData(String bookmark, String persistenceId)
    {
    }

    protected void storePersistentData(String bookmark, String persistenceId)
    {
    }

    java.util.Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> m_sortInfo = new java.util.LinkedHashMap<String, IFIXGRIDBinding.FIXGRIDSortInfo>();

    /** Called when the grid is set up for a page. */
    public void initialize()
    {
    }

    /** Sort state by column reference (the property a column reads from each row, e.g. "keyMap['a'].text"). */
    public java.util.Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> getSortInfo()
    {
        return m_sortInfo;
    }

    public IFIXGRIDBinding.FIXGRIDSortInfo getSortInfoForReference(String sortReference)
    {
        return m_sortInfo.computeIfAbsent(sortReference, IFIXGRIDBinding.FIXGRIDSortInfo::new);
    }

    /** Sorts the rows by the sorted columns (1 ascending, 2 descending), in their sort sequence. */
    public void resort()
    {
        List<IFIXGRIDBinding.FIXGRIDSortInfo> infos = new ArrayList<IFIXGRIDBinding.FIXGRIDSortInfo>();
        for (IFIXGRIDBinding.FIXGRIDSortInfo info : m_sortInfo.values())
            if (info.getSortStatusInt() != 0)
                infos.add(info);
        infos.sort(java.util.Comparator.comparingInt(IFIXGRIDBinding.FIXGRIDSortInfo::getSortSequence));
        if (infos.isEmpty())
            return;
        java.util.Collections.sort(getItems(), (a, b) ->
        {
            for (IFIXGRIDBinding.FIXGRIDSortInfo info : infos)
            {
                int c = compareValues(readProperty(a, info.getSortReference()), readProperty(b, info.getSortReference()));
                if (c != 0)
                    return info.getSortStatusInt() == 2 ? -c : c;
            }
            return 0;
        });
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    /** The property of a row that a column shows: "a.b", ".a.b" or ".{a.b}". */
    static Object readProperty(Object row, String reference)
    {
        String path = reference.trim();
        if (path.startsWith(".{") && path.endsWith("}"))
            path = path.substring(2, path.length() - 1);
        else if (path.startsWith("."))
            path = path.substring(1);
        return org.daltenia.jsfserver.util.ExpressionManagerV.getValueForProperty(row, path);
    }

    /** What the grid does when something is dropped onto it. */
    protected void onDrop(org.daltenia.jsfserver.elements.events.BaseActionEventDrop event)
    {
    }

    /** The host hands a drop onto the grid in here. */
    public void onGridDrop(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
        if (event instanceof org.daltenia.jsfserver.elements.events.BaseActionEventDrop)
            onDrop((org.daltenia.jsfserver.elements.events.BaseActionEventDrop) event);
    }

    public FIXGRIDExporter getExporter()
    {
        return new FIXGRIDExporter(this);
    }

    boolean m_avoidLoadingOfPersistentGridData;

    /** The sorted columns, by sort sequence. */
    public List<IFIXGRIDBinding.FIXGRIDSortInfo> findCurrentSortInfo()
    {
        List<IFIXGRIDBinding.FIXGRIDSortInfo> result = new ArrayList<IFIXGRIDBinding.FIXGRIDSortInfo>();
        for (IFIXGRIDBinding.FIXGRIDSortInfo si : m_sortInfo.values())
            if (si.getSortStatusInt() != 0)
                result.add(si);
        result.sort(java.util.Comparator.comparingInt(IFIXGRIDBinding.FIXGRIDSortInfo::getSortSequence));
        return result;
    }

    public void clearSortInfo()
    {
        m_sortInfo.clear();
    }

    /** Sorts by the reference (e.g. "object.name") after the columns sorted so far. */
    public void sort(String sortReference, boolean ascending)
    {
        IFIXGRIDBinding.FIXGRIDSortInfo si = getSortInfoForReference(sortReference);
        if (si.getSortStatusInt() == 0)
            si.setSortSequence(findCurrentSortInfo().size());
        si.setSortStatus(ascending ? 1 : 2);
        processMultipleSort();
    }

    /** What a click on a column's sort icon does: this column becomes the only sorted one. */
    protected void sortGrid(String sortReference, String objectBindingString, boolean ascending)
    {
        clearSortInfo();
        sort(sortReference, ascending);
    }

    /** Sorts the rows in memory by all sorted columns (what resort does; resort must not call this). */
    protected void processMultipleSort()
    {
        resort();
    }

    protected void sortGridByOriginalIndex()
    {
        m_items.sort(java.util.Comparator.comparingInt(FIXGRIDItem::getOriginalIndex));
    }

    /** Back to the original order, without sorting. */
    public void resetSorting()
    {
        clearSortInfo();
        sortGridByOriginalIndex();
    }

    /** Takes the current order of the rows as their original order. */
    public void applyOriginalIndexToCurrentContent()
    {
        for (int i = 0; i < m_items.size(); i++)
            m_items.get(i).setOriginalIndex(i);
    }

    /** The layout stored for the grid's persist id is not loaded (a variant set it). */
    public void avoidLoadingOfPersistentGridData()
    {
        m_avoidLoadingOfPersistentGridData = true;
    }

    /** Two grids side by side scroll together; headless there is nothing to scroll. */
    public void connectWithBinding(FIXGRIDListBinding<T> other)
    {
    }

    /** The rows the client shows at once: all rows headless. */
    public int getClientvisibleamount()
    {
        return m_items.size();
    }

    public void setItems(List<T> items)
    {
        m_items = items;
    }

    /** Scrolls the row into view; the headless host shows all rows. */
    public void ensureItemToBeDisplayed(T item)
    {
    }

    /** The selected rows in row order. */
    public List<T> getSelectedItemsAsSequence()
    {
        return new ArrayList<T>(getSelectedItems());
    }

    /** The grid's own events (selection, execution) from the page. */
    public void onGridAction(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
    }

    /** True when a column is sorted. */
    public boolean checkIfSorted()
    {
        return !findCurrentSortInfo().isEmpty();
    }
}
