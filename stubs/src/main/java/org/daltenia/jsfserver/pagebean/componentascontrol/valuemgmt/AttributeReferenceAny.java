// Stand-in for the framework's any attribute reference.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

public class AttributeReferenceAny extends AttributeReference<Object>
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
