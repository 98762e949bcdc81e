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
}
