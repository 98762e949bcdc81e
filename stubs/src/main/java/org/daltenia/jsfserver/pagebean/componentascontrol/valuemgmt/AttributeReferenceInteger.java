// Stand-in for the framework's integer attribute reference.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceInteger extends AttributeReference
{
    public AttributeReferenceInteger()
    {
        super(null);
    }

    public AttributeReferenceInteger(Integer defaultValue)
    {
        super(defaultValue);
    }

    protected Object convert(String fixValue)
    {
        return Integer.valueOf(fixValue.trim());
    }
}
