// Stand-in for the framework's combofield component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COMBOFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COMBOFIELDNode()
    {
        super("combofield");
    }

    public COMBOFIELDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public COMBOFIELDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }
}
