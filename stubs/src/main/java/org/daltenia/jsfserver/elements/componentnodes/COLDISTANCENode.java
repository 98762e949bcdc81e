// Stand-in for the framework's coldistance component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COLDISTANCENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COLDISTANCENode()
    {
        super("coldistance");
    }

    public COLDISTANCENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public COLDISTANCENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public COLDISTANCENode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public COLDISTANCENode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public COLDISTANCENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
