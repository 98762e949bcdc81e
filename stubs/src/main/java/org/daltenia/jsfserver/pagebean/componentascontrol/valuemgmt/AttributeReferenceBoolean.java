// Stand-in for the framework's boolean attribute reference.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceBoolean extends AttributeReference<Boolean>
{
    public AttributeReferenceBoolean()
    {
        super(null);
    }

    public AttributeReferenceBoolean(boolean defaultValue)
    {
        super(defaultValue);
    }

    protected Object convert(String fixValue)
    {
        return Boolean.valueOf(fixValue);
    }
}
