// Stand-in for the framework's attribute reference holding a valid values binding; it can only
// be bound, not given as a fixed string.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceValidValuesBinding extends AttributeReference
{
    public AttributeReferenceValidValuesBinding()
    {
        super(null);
    }

    protected Object convert(String fixValue)
    {
        throw new IllegalArgumentException("A valid values binding cannot be given as text: " + fixValue);
    }
}
