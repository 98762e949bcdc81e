// Stand-in for the framework's gridfooter component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDFOOTERNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDFOOTERNode()
    {
        super("gridfooter");
    }

    public GRIDFOOTERNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public GRIDFOOTERNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public GRIDFOOTERNode setRowheight(Object value)
    {
        return addAttribute("rowheight", value);
    }
}
