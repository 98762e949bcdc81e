// Stand-in for the framework's row of an array grid: the cell values by column.
package org.daltenia.jsfserver.elements.impl;

import java.io.Serializable;

public class ARRAYGRIDItem implements Serializable
{
    Object[] m_values;

    public void setValues(Object[] values)
    {
        m_values = values;
    }

    public Object[] getValues()
    {
        return m_values;
    }

    public void onRowSelect()
    {
    }

    public void onRowExecute()
    {
    }
}
