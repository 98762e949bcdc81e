// Stand-in for the framework's rowline component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWLINENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWLINENode()
    {
        super("rowline");
    }

    public ROWLINENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public ROWLINENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public ROWLINENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public ROWLINENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public ROWLINENode setId(Object value)
    {
        return addAttribute("id", value);
    }
}
