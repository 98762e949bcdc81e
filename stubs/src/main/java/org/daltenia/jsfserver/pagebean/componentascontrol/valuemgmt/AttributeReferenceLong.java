// Stand-in for the framework's long attribute reference.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceLong extends AttributeReference
{
    public AttributeReferenceLong()
    {
        super(null);
    }

    public AttributeReferenceLong(Long defaultValue)
    {
        super(defaultValue);
    }

    protected Object convert(String fixValue)
    {
        return Long.valueOf(fixValue.trim());
    }
}
