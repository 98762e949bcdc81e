// Stand-in for the framework's value delegation that holds an integer itself.
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class IntegerValue implements IValueDelegation<Integer>, Serializable
{
    Integer m_value;

    public IntegerValue()
    {
    }

    public IntegerValue(Integer value)
    {
        m_value = value;
    }

    public Integer getValue()
    {
        return m_value;
    }

    public void setValue(Integer value)
    {
        m_value = value;
    }
}
