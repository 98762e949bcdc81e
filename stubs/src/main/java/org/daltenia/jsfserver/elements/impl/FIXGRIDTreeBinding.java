// Stand-in for the framework's tree grid: a root node; the rows are the root and the children of
// opened nodes, depth first.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FIXGRIDTreeBinding<T extends FIXGRIDTreeItem> implements Serializable
{
    T m_rootNode;

    public void setRootNode(T rootNode)
    {
        m_rootNode = rootNode;
    }

    public T getRootNode()
    {
        return m_rootNode;
    }

    /** The rows as the page shows them. */
    @SuppressWarnings("unchecked")
    public List<T> getRows()
    {
        List<T> result = new ArrayList<T>();
        if (m_rootNode != null)
            collect(m_rootNode, result);
        return result;
    }

    @SuppressWarnings("unchecked")
    void collect(FIXGRIDTreeItem node, List<T> result)
    {
        result.add((T) node);
        if (node.getStatus() == FIXGRIDTreeItem.STATUS_OPENED)
            for (FIXGRIDTreeItem child : node.getChildNodes())
                collect(child, result);
    }

    /** The first selected row, or null. */
    public T getSelectedItem()
    {
        for (T row : getRows())
            if (row.getSelected())
                return row;
        return null;
    }
}
