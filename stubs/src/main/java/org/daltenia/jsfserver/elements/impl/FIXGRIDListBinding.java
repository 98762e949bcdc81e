// Stand-in for the framework's list grid: the rows of a grid.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.util.valuemgmt.PojoManager;

public class FIXGRIDListBinding<T extends FIXGRIDItem> implements Serializable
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

    /** Opens the column details dialog of the grid (not rendered here). */
    public void onEditColumnDetails(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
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

    Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> m_sortInfo = new LinkedHashMap<String, IFIXGRIDBinding.FIXGRIDSortInfo>();
    boolean m_avoidLoadingOfPersistentGridData;

    /** Called by the host once before the grid is shown first. */
    public void initialize()
    {
    }

    /* ---- sorting: by property paths of the items, e.g. "object.name" ---- */

    public Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> getSortInfo()
    {
        return m_sortInfo;
    }

    public IFIXGRIDBinding.FIXGRIDSortInfo getSortInfoForReference(String sortReference)
    {
        return m_sortInfo.computeIfAbsent(sortReference, IFIXGRIDBinding.FIXGRIDSortInfo::new);
    }

    /** The sorted columns, by sort sequence. */
    public List<IFIXGRIDBinding.FIXGRIDSortInfo> findCurrentSortInfo()
    {
        List<IFIXGRIDBinding.FIXGRIDSortInfo> result = new ArrayList<IFIXGRIDBinding.FIXGRIDSortInfo>();
        for (IFIXGRIDBinding.FIXGRIDSortInfo si : m_sortInfo.values())
            if (si.getSortStatusInt() == 1 || si.getSortStatusInt() == 2)
                result.add(si);
        result.sort(Comparator.comparingInt(IFIXGRIDBinding.FIXGRIDSortInfo::getSortSequence));
        return result;
    }

    public void clearSortInfo()
    {
        m_sortInfo.clear();
    }

    /** Sorts by the reference after the columns sorted so far. */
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

    /** Sorts the items in memory by all sorted columns; null values first. */
    protected void processMultipleSort()
    {
        Comparator<T> comparator = (a, b) -> 0;
        for (IFIXGRIDBinding.FIXGRIDSortInfo si : findCurrentSortInfo())
        {
            Comparator<T> c = (a, b) -> compareValues(readSortValue(a, si.getSortReference()), readSortValue(b, si.getSortReference()));
            comparator = comparator.thenComparing(si.getSortStatusInt() == 2 ? c.reversed() : c);
        }
        m_items.sort(comparator);
    }

    /** Sorts again by the current sorting, e.g. after the content changed. */
    public void resort()
    {
        if (findCurrentSortInfo().size() > 0)
            processMultipleSort();
    }

    protected void sortGridByOriginalIndex()
    {
        m_items.sort(Comparator.comparingInt(FIXGRIDItem::getOriginalIndex));
    }

    /** Back to the original order, without sorting. */
    public void resetSorting()
    {
        clearSortInfo();
        sortGridByOriginalIndex();
    }

    /** Takes the current order of the items as their original order. */
    public void applyOriginalIndexToCurrentContent()
    {
        for (int i = 0; i < m_items.size(); i++)
            m_items.get(i).setOriginalIndex(i);
    }

    static Object readSortValue(Object item, String sortReference)
    {
        try
        {
            Object result = item;
            for (String name : sortReference.split("\\."))
                result = result == null ? null : PojoManager.getPropertyValue(result, name);
            return result;
        }
        catch (RuntimeException ex)
        {
            return null;
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Comparable && a.getClass().isInstance(b))
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    /** The columns that the client shows; the headless host renders none. */
    @SuppressWarnings("rawtypes")
    public List getColumnInfos()
    {
        return new ArrayList<Object>();
    }

    /** The layout stored for the grid's persist id is not loaded (a variant set it). */
    public void avoidLoadingOfPersistentGridData()
    {
        m_avoidLoadingOfPersistentGridData = true;
    }
}
