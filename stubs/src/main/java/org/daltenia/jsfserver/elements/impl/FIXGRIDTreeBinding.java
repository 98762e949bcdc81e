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

    java.util.Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> m_sortInfo = new java.util.LinkedHashMap<String, IFIXGRIDBinding.FIXGRIDSortInfo>();
    int m_sbvalue;

    /** Called when the tree is set up for a page. */
    public void initialize()
    {
    }

    /** Sort state by column reference (the property a column reads from each node, e.g. "text"). */
    public java.util.Map<String, IFIXGRIDBinding.FIXGRIDSortInfo> getSortInfo()
    {
        return m_sortInfo;
    }

    /** Sorts the sub nodes of every node by the one column, as a click on its header does. */
    public void sort(String sortReference, boolean ascending)
    {
        m_sortInfo.clear();
        IFIXGRIDBinding.FIXGRIDSortInfo info = new IFIXGRIDBinding.FIXGRIDSortInfo(sortReference);
        info.setSortStatus(ascending ? 1 : 2);
        m_sortInfo.put(sortReference, info);
        resort();
    }

    /** Sorts the sub nodes of every node again by the sorted columns (1 ascending, 2 descending). */
    public void resort()
    {
        List<IFIXGRIDBinding.FIXGRIDSortInfo> infos = new ArrayList<IFIXGRIDBinding.FIXGRIDSortInfo>();
        for (IFIXGRIDBinding.FIXGRIDSortInfo info : m_sortInfo.values())
            if (info.getSortStatusInt() != 0)
                infos.add(info);
        infos.sort(java.util.Comparator.comparingInt(IFIXGRIDBinding.FIXGRIDSortInfo::getSortSequence));
        if (!infos.isEmpty())
            resort(m_rootNode, infos);
    }

    void resort(FIXGRIDTreeItem node, List<IFIXGRIDBinding.FIXGRIDSortInfo> infos)
    {
        node.getChildNodes().sort((a, b) ->
        {
            for (IFIXGRIDBinding.FIXGRIDSortInfo info : infos)
            {
                int c = FIXGRIDListBinding.compareValues(FIXGRIDListBinding.readProperty(a, info.getSortReference()),
                    FIXGRIDListBinding.readProperty(b, info.getSortReference()));
                if (c != 0)
                    return info.getSortStatusInt() == 2 ? -c : c;
            }
            return 0;
        });
        for (FIXGRIDTreeItem sub : node.getChildNodes())
            resort(sub, infos);
    }

    public int getSbvalue()
    {
        return m_sbvalue;
    }

    public void setSbvalue(int value)
    {
        m_sbvalue = value;
    }

    /** Selects the row given under its row type; it must be a node of this tree. */
    @SuppressWarnings("unchecked")
    public void selectItem(IFIXGRIDItem item)
    {
        selectItem((T) item);
    }

    /**
     * Opens the nodes down to the level (the root counts as level 1, its sub nodes as level 2);
     * with callOnToggle, a closed node opens as a click on its toggle does (onToggle first).
     */
    public void openAllNodesUpToLevel(int level, boolean callOnToggle)
    {
        openNodesUpToLevel(m_rootNode, 1, level, callOnToggle);
    }

    void openNodesUpToLevel(FIXGRIDTreeItem node, int nodeLevel, int level, boolean callOnToggle)
    {
        if (nodeLevel > level)
            return;
        if (node.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
        {
            if (callOnToggle)
                node.toggleNode();
            else
                node.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
        }
        for (FIXGRIDTreeItem sub : new ArrayList<FIXGRIDTreeItem>(node.getChildNodes()))
            openNodesUpToLevel(sub, nodeLevel + 1, level, callOnToggle);
    }
}
