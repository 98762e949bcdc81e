// Stand-in for the framework's array grid: rows of cell values under column titles and widths.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores rows, titles, widths and aligns as passed; setItems swaps the list getItems returns.
 */
public class ARRAYGRIDListBinding<T extends ARRAYGRIDItem> implements Serializable
{
    List<T> m_items = new ArrayList<T>();
    String[] m_titles;
    String[] m_widths;

    public List<T> getItems()
    {
        return m_items;
    }

    public void setTitles(String[] titles)
    {
        m_titles = titles;
    }

    public String[] getTitles()
    {
        return m_titles;
    }

    public void setWidths(String[] widths)
    {
        m_widths = widths;
    }

    String[] m_aligns;

    public void setItems(List<T> items)
    {
        m_items = items;
    }

    public void setAligns(String[] aligns)
    {
        m_aligns = aligns;
    }
}
