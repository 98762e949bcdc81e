// Stand-in for the framework's tree grid row: a node with parent, children, text, image and a
// status (0 opened, 1 closed, 2 end node). Creating a node with a parent adds it to the parent.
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
    String m_image;
    int m_status = STATUS_CLOSED;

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

    public String getImage()
    {
        return m_image;
    }

    public void setImage(String image)
    {
        m_image = image;
    }

    public int getStatus()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    /** Opens a closed node (calling onToggle first, as the page's toggle does) or closes an open one. */
    public void toggleNode()
    {
        if (m_status == STATUS_CLOSED)
        {
            onToggle();
            m_status = STATUS_OPENED;
        }
        else if (m_status == STATUS_OPENED)
            m_status = STATUS_CLOSED;
    }

    public void onToggle()
    {
    }
}
