// Stand-in for the framework's list attribute reference; a fixed value is a ";" separated list.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

import org.daltenia.util.valuemgmt.ValueManager;

public class AttributeReferenceList extends AttributeReference
{
    public AttributeReferenceList()
    {
        super(null);
    }

    protected Object convert(String fixValue)
    {
        return new java.util.ArrayList<String>(java.util.Arrays.asList(ValueManager.decodeCSV(fixValue)));
    }
}
