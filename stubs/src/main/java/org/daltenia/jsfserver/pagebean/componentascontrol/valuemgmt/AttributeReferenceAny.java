// Stand-in for the framework's attribute reference of any type; a fixed value stays a string.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceAny extends AttributeReference
{
    public AttributeReferenceAny()
    {
        super(null);
    }

    protected Object convert(String fixValue)
    {
        return fixValue;
    }
}
