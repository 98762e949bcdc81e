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

    /** The sort of the rows: property and ascending flag of the last sort; empty if unsorted. */
    java.util.List<Object[]> m_sortInfo = new java.util.ArrayList<Object[]>();
    int m_sbvalue;

    public java.util.List<Object[]> getSortInfo()
    {
        return m_sortInfo;
    }

    /** Sorts the nodes below each node by a property of the nodes, e.g. "text" or "figures[0]". */
    public void sort(String property, boolean ascending)
    {
        m_sortInfo.clear();
        m_sortInfo.add(new Object[] { property, ascending });
        resort();
    }

    /** Applies the last sort again, e.g. after nodes were added. */
    public void resort()
    {
        if (m_sortInfo.isEmpty() || getRootNode() == null)
            return;
        Object[] info = m_sortInfo.get(m_sortInfo.size() - 1);
        sortChildNodes(getRootNode(), (String) info[0], (Boolean) info[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static void sortChildNodes(FIXGRIDTreeItem node, String property, boolean ascending)
    {
        java.util.Comparator<FIXGRIDTreeItem> c = java.util.Comparator.comparing(n -> (Comparable) readProperty(n, property),
            java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder()));
        node.getChildNodes().sort(ascending ? c : c.reversed());
        for (FIXGRIDTreeItem sub : node.getChildNodes())
            sortChildNodes(sub, property, ascending);
    }

    /** The value of "name" or "name[index]" of the node, read through its getter. */
    static Object readProperty(Object node, String property)
    {
        int bracket = property.indexOf('[');
        String name = bracket < 0 ? property : property.substring(0, bracket);
        try
        {
            Object value = node.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(node);
            if (bracket >= 0)
                value = ((java.util.List<?>) value).get(Integer.parseInt(property.substring(bracket + 1, property.indexOf(']'))));
            return value;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalArgumentException("Cannot sort by " + property, ex);
        }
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
