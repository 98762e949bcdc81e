// Stand-in for the framework's interface of a control that names its attribute references
// itself instead of by @attributeReference fields.
package org.daltenia.jsfserver.pagebean.componentascontrol;

import java.util.Set;

import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReference;

public interface IAttributeReferenceProvider
{
    Set<String> getAttributesWithAttributeReference();

    AttributeReference<?> getAttributeReference(String attribute);
}
