// Stand-in for the framework's list grid: the rows of a grid, their selection, the sorting by
// columns (a column's reference is the property read from each row, e.g. "keyMap['a'].text"),
// the column order and widths the user changed, and the export of the grid as the page shows it.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.util.ExpressionManagerV;

public class FIXGRIDListBinding<T extends FIXGRIDItem> implements Serializable
{
    List<T> m_items = new ArrayList<T>();

    public List<T> getItems()
    {
        return m_items;
    }

    Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> m_sortInfo = new LinkedHashMap<String, IFIXGRIDBinding.FIXGRIDSortInfo>();
    String m_columnsequence;
    String m_modcolumnwidths;
    int m_sbvalue;

    /** Called when the grid is set up for a page. */
    public void initialize()
    {
    }

    public List<T> getSelectedItems()
    {
        List<T> result = new ArrayList<T>();
        for (T item : getItems())
            if (item.getSelected())
                result.add(item);
        return result;
    }

    /** The first selected row, or null. */
    public T getSelectedItem()
    {
        List<T> selected = getSelectedItems();
        return selected.isEmpty() ? null : selected.get(0);
    }

    /** Selects the row as code does: the row's onRowSelect is not called. */
    public void selectItem(T item)
    {
        if (item != null)
            item.setSelected(true);
    }

    public void deselectItem(T item)
    {
        if (item != null)
            item.setSelected(false);
    }

    public void deselectCurrentSelection()
    {
        for (T item : getItems())
            item.setSelected(false);
    }

    public void selectAndFocusItem(T item)
    {
        selectItem(item);
    }

    public Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> getSortInfo()
    {
        return m_sortInfo;
    }

    public IFIXGRIDBinding.FIXGRIDSortInfo getSortInfoForReference(String sortReference)
    {
        return m_sortInfo.computeIfAbsent(sortReference, IFIXGRIDBinding.FIXGRIDSortInfo::new);
    }

    /** Sorts the rows by the sorted columns, in their sort sequence. */
    public void resort()
    {
        List<IFIXGRIDBinding.FIXGRIDSortInfo> infos = new ArrayList<IFIXGRIDBinding.FIXGRIDSortInfo>();
        for (IFIXGRIDBinding.FIXGRIDSortInfo info : m_sortInfo.values())
            if (info.getSortStatusInt() != 0)
                infos.add(info);
        if (infos.isEmpty())
            return;
        infos.sort(Comparator.comparingInt(IFIXGRIDBinding.FIXGRIDSortInfo::getSortSequence));
        Collections.sort(getItems(), (a, b) ->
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
        return ExpressionManagerV.getValueForProperty(row, path);
    }

    public String getColumnsequence()
    {
        return m_columnsequence;
    }

    public void setColumnsequence(String columnsequence)
    {
        m_columnsequence = columnsequence;
    }

    public String getModcolumnwidths()
    {
        return m_modcolumnwidths;
    }

    public void setModcolumnwidths(String modcolumnwidths)
    {
        m_modcolumnwidths = modcolumnwidths;
    }

    public int getSbvalue()
    {
        return m_sbvalue;
    }

    public void setSbvalue(int sbvalue)
    {
        m_sbvalue = sbvalue;
    }

    /** What the grid does when something is dropped onto it. */
    protected void onDrop(BaseActionEventDrop event)
    {
    }

    /** The host hands a drop onto the grid in here. */
    public void onGridDrop(ActionEvent event)
    {
        if (event instanceof BaseActionEventDrop)
            onDrop((BaseActionEventDrop) event);
    }

    public FIXGRIDExporter getExporter()
    {
        return new FIXGRIDExporter(this);
    }
}
