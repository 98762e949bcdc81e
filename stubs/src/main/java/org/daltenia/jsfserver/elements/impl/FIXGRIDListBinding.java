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
}
