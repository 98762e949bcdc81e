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

    /** The selected rows in row order. */
    public java.util.List<T> getSelectedItemsAsSequence()
    {
        return new ArrayList<T>(getSelectedItems());
    }

    public void ensureItemToBeDisplayed(T item)
    {
        ensureItemToBeDisplayed(m_items.indexOf(item));
    }

    /** The grid's own events (selection, execution) from the page. */
    public void onGridAction(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
    }

    /** Called by the host when the grid is shown; subclasses set up their first state. */
    public void initialize()
    {
    }

    FIXGRIDListBinding<?> m_connectedBinding;

    /** Scrolls together with the other grid (both share the scroll bar value). */
    public void connectWithBinding(FIXGRIDListBinding<?> other)
    {
        m_connectedBinding = other;
        other.m_connectedBinding = this;
    }

    int m_clientvisibleamount = 20;

    /** How many rows the client shows at once. */
    public int getClientvisibleamount()
    {
        return m_clientvisibleamount;
    }

    /** The rows are the given list itself: two grids given one list show the same rows. */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items)
    {
        m_items = (List<T>) items;
    }
}
