// Stand-in for the framework's tree grid node: a row of a tree grid with its parent, children,
// text and status (opened, closed, end node). Toggling opens or closes it and calls onToggle.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;

public class FIXGRIDTreeItem extends FIXGRIDItem
{
    public static final int STATUS_OPENED = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_ENDNODE = 2;

    FIXGRIDTreeItem m_parentNode;
    List<FIXGRIDTreeItem> m_childNodes = new ArrayList<FIXGRIDTreeItem>();
    String m_text;
    int m_status = STATUS_CLOSED;
    Integer m_level;

    /** A node below the parent (null for a root). */
    public FIXGRIDTreeItem(FIXGRIDTreeItem parentNode)
    {
        m_parentNode = parentNode;
        if (parentNode != null)
            parentNode.m_childNodes.add(this);
    }

    public FIXGRIDTreeItem getParentNode()
    {
        return m_parentNode;
    }

    public List<FIXGRIDTreeItem> getChildNodes()
    {
        return m_childNodes;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text;
    }

    public int getStatusInt()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    /** The depth in the tree: a root is -1 (it is not shown), its children 0, unless set. */
    public int getLevelInt()
    {
        if (m_level != null)
            return m_level;
        return m_parentNode == null ? -1 : m_parentNode.getLevelInt() + 1;
    }

    public void setLevel(int level)
    {
        m_level = level;
    }

    /** Opens a closed node, closes an opened one, then calls onToggle (as a click on the node's toggle does). */
    public void toggleNode()
    {
        if (m_status == STATUS_CLOSED)
            m_status = STATUS_OPENED;
        else if (m_status == STATUS_OPENED)
            m_status = STATUS_CLOSED;
        onToggle();
    }

    public void onToggle()
    {
    }

    /** False for a node that is not shown itself; its children are shown when it is opened. */
    public boolean isNodeVisible()
    {
        return true;
    }

    public void removeAllChildNodes(boolean withChildrenOfChildren)
    {
        for (FIXGRIDTreeItem child : m_childNodes)
        {
            if (withChildrenOfChildren)
                child.removeAllChildNodes(true);
            child.m_parentNode = null;
        }
        m_childNodes.clear();
    }

    /** Adds the shown nodes below this node, in display order, down to maxDepth levels. */
    public void appendVisibleSubNodes(List<FIXGRIDTreeItem> result, int depth, int maxDepth)
    {
        if (depth >= maxDepth)
            return;
        for (FIXGRIDTreeItem child : m_childNodes)
        {
            if (child.isNodeVisible())
                result.add(child);
            if (child.getStatusInt() == STATUS_OPENED)
                child.appendVisibleSubNodes(result, depth + 1, maxDepth);
        }
    }
}
