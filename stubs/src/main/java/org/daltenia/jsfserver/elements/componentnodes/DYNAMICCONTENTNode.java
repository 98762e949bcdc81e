// Stand-in for the framework's dynamiccontent component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class DYNAMICCONTENTNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public DYNAMICCONTENTNode()
    {
        super("dynamiccontent");
    }

    public DYNAMICCONTENTNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public DYNAMICCONTENTNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public DYNAMICCONTENTNode setContentbinding(Object value)
    {
        return addAttribute("contentbinding", value);
    }
}
