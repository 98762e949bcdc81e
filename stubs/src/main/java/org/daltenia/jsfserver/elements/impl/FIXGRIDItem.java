// Stand-in for the framework's grid row: selection state and the row events.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;

public class FIXGRIDItem implements IFIXGRIDItem, Serializable
{
    boolean m_selected;

    public boolean getSelected()
    {
        return m_selected;
    }

    public void setSelected(boolean selected)
    {
        m_selected = selected;
    }

    public void onRowSelect()
    {
    }

    public void onRowExecute()
    {
    }

    int m_originalIndex;
    boolean m_focusRequested;

    /** Position of the item when the grid content was last taken as original order. */
    public int getOriginalIndex()
    {
        return m_originalIndex;
    }

    public void setOriginalIndex(int originalIndex)
    {
        m_originalIndex = originalIndex;
    }

    /** Asks the client to focus this row. */
    public void requestFocus()
    {
        m_focusRequested = true;
    }
}
