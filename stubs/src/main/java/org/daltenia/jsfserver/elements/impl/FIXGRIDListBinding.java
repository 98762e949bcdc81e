// Stand-in for the framework's list grid: the rows of a grid.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FIXGRIDListBinding<T extends FIXGRIDItem> implements Serializable
{
    List<T> m_items = new ArrayList<T>();

    public List<T> getItems()
    {
        return m_items;
    }

    IFIXGRIDPersistence.PersistentInfo m_persistentInfo = new IFIXGRIDPersistence.PersistentInfo(new org.daltenia.jsfserver.util.fixgridpersistence.GridInfo());

    /** The first selected row, or null. */
    public T getSelectedItem()
    {
        for (T item : m_items)
            if (item.getSelected())
                return item;
        return null;
    }

    public List<T> getSelectedItems()
    {
        List<T> result = new ArrayList<T>();
        for (T item : m_items)
            if (item.getSelected())
                result.add(item);
        return result;
    }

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
}
