// Stand-in for the framework's grid row: selection state and the row events.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;

public class FIXGRIDItem implements Serializable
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
}
