// Stand-in for the framework's attribute reference to valid values; only a binding can fill it.
package org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

public class AttributeReferenceValidValuesBinding extends AttributeReference<ValidValuesBinding>
{
    public AttributeReferenceValidValuesBinding()
    {
        super(null);
    }

    protected Object convert(String fixValue)
    {
        return null;
    }
}
