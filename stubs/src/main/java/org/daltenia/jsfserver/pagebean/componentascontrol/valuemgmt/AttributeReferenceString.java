// Stand-in for the framework's string attribute reference.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceString extends AttributeReference<String>
{
    public AttributeReferenceString()
    {
        super(null);
    }

    public AttributeReferenceString(String defaultValue)
    {
        super(defaultValue);
    }

    protected Object convert(String fixValue)
    {
        return fixValue;
    }
}
