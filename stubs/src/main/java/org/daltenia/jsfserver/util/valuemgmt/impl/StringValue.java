// Stand-in for the framework's value delegation that holds a string itself.
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class StringValue implements IValueDelegation<String>, Serializable
{
    String m_value;

    public StringValue()
    {
    }

    public StringValue(String value)
    {
        m_value = value;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }
}
