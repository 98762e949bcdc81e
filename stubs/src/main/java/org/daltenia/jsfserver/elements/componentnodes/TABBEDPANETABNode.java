// Stand-in for the framework's tabbedpanetab component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TABBEDPANETABNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TABBEDPANETABNode()
    {
        super("tabbedpanetab");
    }

    public TABBEDPANETABNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public TABBEDPANETABNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public TABBEDPANETABNode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public TABBEDPANETABNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public TABBEDPANETABNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
