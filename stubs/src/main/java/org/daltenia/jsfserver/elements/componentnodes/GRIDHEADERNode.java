// Stand-in for the framework's gridheader component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDHEADERNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDHEADERNode()
    {
        super("gridheader");
    }

    public GRIDHEADERNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public GRIDHEADERNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public GRIDHEADERNode setAvoidexport(Object value)
    {
        return addAttribute("avoidexport", value);
    }

    public GRIDHEADERNode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public GRIDHEADERNode setRowheight(Object value)
    {
        return addAttribute("rowheight", value);
    }
}
