// Stand-in for the framework's scrollanchor component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCROLLANCHORNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCROLLANCHORNode()
    {
        super("scrollanchor");
    }

    public SCROLLANCHORNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SCROLLANCHORNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SCROLLANCHORNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public SCROLLANCHORNode setScrolltrigger(Object value)
    {
        return addAttribute("scrolltrigger", value);
    }
}
