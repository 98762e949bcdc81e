// Stand-in for the framework's attribute reference: the value of one control attribute, either
// held here (a default or a fixed value of the tag) or delegated to what the tag binds.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class AttributeReference<T> implements Serializable
{
    Object m_value;
    IValueDelegation<Object> m_delegation;

    protected AttributeReference(Object defaultValue)
    {
        m_value = defaultValue;
    }

    /** Converts a fixed tag value into the type of this reference. */
    protected abstract Object convert(String fixValue);

    public Object getValue()
    {
        return m_delegation != null ? m_delegation.getValue() : m_value;
    }

    public void setValue(Object value)
    {
        if (m_delegation != null)
            m_delegation.setValue(value);
        else
            m_value = value;
    }

    @SuppressWarnings("unchecked")
    public void bind(IValueDelegation<?> delegation)
    {
        m_delegation = (IValueDelegation<Object>) delegation;
    }

    public void setFixValue(String value)
    {
        m_delegation = null;
        m_value = value == null ? null : convert(value);
    }
}
