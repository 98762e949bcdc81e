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

    int m_sbvalue;

    public void deselectCurrentSelection()
    {
        for (T item : m_items)
            item.setSelected(false);
    }

    /** Selects the item alone and scrolls it into view. */
    public void selectAndFocusItem(T item)
    {
        deselectCurrentSelection();
        item.setSelected(true);
        m_sbvalue = m_items.indexOf(item);
    }

    /** The first selected item, or null. */
    public T getSelectedItem()
    {
        for (T item : m_items)
            if (item.getSelected())
                return item;
        return null;
    }

    /** The index of the first visible row (the scroll bar's value). */
    public int getSbvalue()
    {
        return m_sbvalue;
    }

    public void setSbvalue(int value)
    {
        m_sbvalue = value;
    }
}
