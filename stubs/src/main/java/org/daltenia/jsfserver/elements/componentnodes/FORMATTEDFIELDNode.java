// Stand-in for the framework's formattedfield component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FORMATTEDFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FORMATTEDFIELDNode()
    {
        super("formattedfield");
    }

    public FORMATTEDFIELDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public FORMATTEDFIELDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }
}
