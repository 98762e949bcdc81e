// Stand-in for the framework's rowdistance component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWDISTANCENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWDISTANCENode()
    {
        super("rowdistance");
    }

    public ROWDISTANCENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public ROWDISTANCENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public ROWDISTANCENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public ROWDISTANCENode setId(Object value)
    {
        return addAttribute("id", value);
    }
}
