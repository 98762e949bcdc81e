// Stand-in for the framework's tree grid row: a node with its parent, child nodes, text, image
// and status (0 opened, 1 closed, 2 end node). The node adds itself to its parent.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

public class FIXGRIDTreeItem extends FIXGRIDItem
{
    public static final int STATUS_OPENED = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_ENDNODE = 2;

    FIXGRIDTreeItem m_parentNode;
    List<FIXGRIDTreeItem> m_childNodes = new ArrayList<FIXGRIDTreeItem>();
    int m_status = STATUS_ENDNODE;
    String m_text;
    String m_image;

    public FIXGRIDTreeItem(FIXGRIDTreeItem parentNode)
    {
        if (parentNode != null)
            parentNode.addSubNode(this, false);
    }

    public FIXGRIDTreeItem getParentNode()
    {
        return m_parentNode;
    }

    public List<FIXGRIDTreeItem> getChildNodes()
    {
        return m_childNodes;
    }

    /** Adds the node as last (or, with asFirst, as first) child. */
    public void addSubNode(FIXGRIDTreeItem node, boolean asFirst)
    {
        addSubNode(node, asFirst ? 0 : m_childNodes.size());
    }

    public void addSubNode(FIXGRIDTreeItem node, int index)
    {
        if (node.m_parentNode != null)
            node.removeNode();
        node.m_parentNode = this;
        m_childNodes.add(Math.min(index, m_childNodes.size()), node);
    }

    /** Removes this node from its parent. */
    public void removeNode()
    {
        if (m_parentNode != null)
            m_parentNode.m_childNodes.remove(this);
        m_parentNode = null;
    }

    public void removeAllChildNodes()
    {
        for (FIXGRIDTreeItem node : new ArrayList<FIXGRIDTreeItem>(m_childNodes))
            node.removeNode();
    }

    public void removeAllChildNodes(boolean deselect)
    {
        removeAllChildNodes();
    }

    public int getStatusInt()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    /** Depth below the root: the root's children have level 0, the root -1 (unless set). */
    public int getLevelInt()
    {
        if (m_level != null)
            return m_level;
        return m_parentNode == null ? -1 : m_parentNode.getLevelInt() + 1;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String value)
    {
        m_text = value;
    }

    public String getImage()
    {
        return m_image;
    }

    public void setImage(String value)
    {
        m_image = value;
    }

    /** Called when the node is toggled, before its status flips. */
    public void onToggle()
    {
    }

    /** Opens a closed node or closes an opened one, as a click on the node's toggle does. */
    public void toggleNode()
    {
        onToggle();
        if (m_status == STATUS_OPENED)
            m_status = STATUS_CLOSED;
        else if (m_status == STATUS_CLOSED)
            m_status = STATUS_OPENED;
    }

    public void expandNodeAndSubNodes()
    {
        if (m_status == STATUS_CLOSED)
            toggleNode();
        for (FIXGRIDTreeItem node : new ArrayList<FIXGRIDTreeItem>(m_childNodes))
            node.expandNodeAndSubNodes();
    }

    public void collapseNodeAndSubNodes()
    {
        for (FIXGRIDTreeItem node : m_childNodes)
            node.collapseNodeAndSubNodes();
        if (m_status == STATUS_OPENED)
            m_status = STATUS_CLOSED;
    }

    /** A tree event of this node as the page sends it: "toggle" toggles, others go to the row. */
    public void processTREENDOEAction(ActionEvent event)
    {
        if (event instanceof org.daltenia.jsfserver.elements.BaseActionEvent
            && "toggle".equals(((org.daltenia.jsfserver.elements.BaseActionEvent) event).getEventInfo()))
            toggleNode();
    }

    public FIXGRIDTreeItem(FIXGRIDTreeItem parentNode, boolean asFirst)
    {
        if (parentNode != null)
            parentNode.addSubNode(this, asFirst);
    }

    Integer m_level;

    /** Sets the level of a root node that is shown (its children follow it). */
    public void setLevel(int level)
    {
        m_level = level;
    }

    /** False for a node that is not shown itself; its children are shown when it is opened. */
    public boolean isNodeVisible()
    {
        return true;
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

    /** Moves the sub node to the position in front of the reference sub node. */
    public void moveSubNodeInFront(FIXGRIDTreeItem node, FIXGRIDTreeItem reference)
    {
        node.removeNode();
        addSubNode(node, m_childNodes.indexOf(reference));
    }

    /** Moves the sub node to the position behind the reference sub node. */
    public void moveSubNodeBehind(FIXGRIDTreeItem node, FIXGRIDTreeItem reference)
    {
        node.removeNode();
        addSubNode(node, m_childNodes.indexOf(reference) + 1);
    }
}
