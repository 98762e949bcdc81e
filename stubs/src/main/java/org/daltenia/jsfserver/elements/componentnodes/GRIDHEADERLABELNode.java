// Stand-in for the framework's gridheaderlabel component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDHEADERLABELNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDHEADERLABELNode()
    {
        super("gridheaderlabel");
    }

    public GRIDHEADERLABELNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public GRIDHEADERLABELNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public GRIDHEADERLABELNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public GRIDHEADERLABELNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public GRIDHEADERLABELNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
