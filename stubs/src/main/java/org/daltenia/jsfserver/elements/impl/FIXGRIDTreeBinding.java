// Stand-in for the framework's tree grid: a root node (not shown) whose opened sub nodes are the
// rows; selection is kept in the nodes.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

public class FIXGRIDTreeBinding<T extends FIXGRIDTreeItem> implements Serializable
{
    FIXGRIDTreeItem m_rootNode;

    public FIXGRIDTreeBinding()
    {
        this(new FIXGRIDTreeItem(null));
    }

    public FIXGRIDTreeBinding(FIXGRIDTreeItem rootNode)
    {
        m_rootNode = rootNode;
        m_rootNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
    }

    public FIXGRIDTreeItem getRootNode()
    {
        return m_rootNode;
    }

    public void setRootNode(FIXGRIDTreeItem rootNode)
    {
        m_rootNode = rootNode;
        m_rootNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
    }

    /** The rows shown: the sub nodes of the root, with the sub nodes of each opened node. */
    @SuppressWarnings("unchecked")
    public List<T> getRows()
    {
        List<T> result = new ArrayList<T>();
        collect(m_rootNode, result, true);
        return result;
    }

    /** All nodes in display order, shown or not, in the sequence of the tree. */
    @SuppressWarnings("unchecked")
    List<T> allNodes()
    {
        List<T> result = new ArrayList<T>();
        collect(m_rootNode, result, false);
        return result;
    }

    @SuppressWarnings("unchecked")
    void collect(FIXGRIDTreeItem node, List<T> result, boolean openedOnly)
    {
        for (FIXGRIDTreeItem sub : node.getChildNodes())
        {
            result.add((T) sub);
            if (!openedOnly || sub.getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED)
                collect(sub, result, openedOnly);
        }
    }

    public T getSelectedItem()
    {
        List<T> selected = getSelectedItems();
        return selected.isEmpty() ? null : selected.get(0);
    }

    public List<T> getSelectedItems()
    {
        List<T> result = new ArrayList<T>();
        for (T node : allNodes())
            if (node.getSelected())
                result.add(node);
        return result;
    }

    /** The selected nodes in the order of the tree. */
    public List<T> getSelectedItemsAsSequence()
    {
        return getSelectedItems();
    }

    public void selectItem(T node)
    {
        deselectCurrentSelection();
        node.setSelected(true);
    }

    public void deselectCurrentSelection()
    {
        for (T node : allNodes())
            node.setSelected(false);
    }

    public void ensureItemToBeDisplayed(T node)
    {
        for (FIXGRIDTreeItem parent = node.getParentNode(); parent != null && parent != m_rootNode; parent = parent.getParentNode())
            if (parent.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
                parent.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
    }

    /** A grid event as the page sends it (popup menus on the grid background). */
    public void onGridAction(ActionEvent event)
    {
    }

    public void selectAndFocusItem(T node)
    {
        selectItem(node);
        ensureItemToBeDisplayed(node);
    }

    /** Change index tracking of the rendering; nothing to track headless. */
    public void setChangeIndexIsSupported(boolean value)
    {
    }

    List<FIXGRIDTreeBinding<?>> m_connectedBindings = new ArrayList<FIXGRIDTreeBinding<?>>();
    String m_modcolumnwidths;
    boolean m_scrollHorizontallyToLastClientPosition;

    /** The rows shown: as getRows, without the nodes that are not visible themselves. */
    @SuppressWarnings("unchecked")
    public List<T> getListOfItems()
    {
        List<FIXGRIDTreeItem> result = new ArrayList<FIXGRIDTreeItem>();
        m_rootNode.appendVisibleSubNodes(result, 0, Integer.MAX_VALUE);
        return (List<T>) result;
    }

    /** The other grid shows the same rows beside this one (e.g. a fixed left part). */
    public void connectWithBinding(FIXGRIDTreeBinding<?> binding)
    {
        m_connectedBindings.add(binding);
    }

    public String getModcolumnwidths()
    {
        return m_modcolumnwidths;
    }

    public void setModcolumnwidths(String modcolumnwidths)
    {
        m_modcolumnwidths = modcolumnwidths;
    }

    public void scrollHorizontallyToLastClientPosition()
    {
        m_scrollHorizontallyToLastClientPosition = true;
    }
}
