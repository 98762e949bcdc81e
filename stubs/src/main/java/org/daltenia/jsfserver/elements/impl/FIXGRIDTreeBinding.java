// Stand-in for the framework's tree grid: its rows are the shown nodes below an invisible root
// node, in display order. Grids connected with each other show the same tree.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;

public class FIXGRIDTreeBinding<T extends FIXGRIDTreeItem> extends FIXGRIDListBinding<T>
{
    FIXGRIDTreeItem m_rootNode;
    List<FIXGRIDTreeBinding<?>> m_connectedBindings = new ArrayList<FIXGRIDTreeBinding<?>>();
    boolean m_scrollHorizontallyToLastClientPosition;

    public FIXGRIDTreeBinding()
    {
        this(new FIXGRIDTreeItem(null));
    }

    public FIXGRIDTreeBinding(FIXGRIDTreeItem rootNode)
    {
        m_rootNode = rootNode;
    }

    public FIXGRIDTreeItem getRootNode()
    {
        return m_rootNode;
    }

    public void setRootNode(FIXGRIDTreeItem rootNode)
    {
        m_rootNode = rootNode;
    }

    /** The shown nodes in display order. */
    @SuppressWarnings("unchecked")
    public List<T> getListOfItems()
    {
        List<FIXGRIDTreeItem> result = new ArrayList<FIXGRIDTreeItem>();
        if (m_rootNode != null)
            m_rootNode.appendVisibleSubNodes(result, 0, Integer.MAX_VALUE);
        return (List<T>) result;
    }

    public List<T> getItems()
    {
        return getListOfItems();
    }

    /** The other grid shows the same rows beside this one (e.g. a fixed left part). */
    public void connectWithBinding(FIXGRIDTreeBinding<?> binding)
    {
        m_connectedBindings.add(binding);
    }

    public void scrollHorizontallyToLastClientPosition()
    {
        m_scrollHorizontallyToLastClientPosition = true;
    }
}
