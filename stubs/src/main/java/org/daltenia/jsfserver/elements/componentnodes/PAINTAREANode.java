// Stand-in for the framework's paintarea component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAINTAREANode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAINTAREANode()
    {
        super("paintarea");
    }

    public PAINTAREANode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PAINTAREANode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PAINTAREANode setStyleseq(Object value)
    {
        return addAttribute("styleseq", value);
    }

    public PAINTAREANode setWithrangeselection(Object value)
    {
        return addAttribute("withrangeselection", value);
    }
}
