// Stand-in for the framework's list grid: the rows of a grid.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FIXGRIDListBinding<T extends FIXGRIDItem> implements Serializable
{
    List<T> m_items = new ArrayList<T>();

    public List<T> getItems()
    {
        return m_items;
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

    /** Adds the row to the selection. */
    public void selectItem(T item)
    {
        item.setSelected(true);
    }

    public void deselectItem(T item)
    {
        item.setSelected(false);
    }
}
