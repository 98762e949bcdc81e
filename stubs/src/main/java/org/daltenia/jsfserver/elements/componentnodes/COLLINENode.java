// Stand-in for the framework's colline component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COLLINENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COLLINENode()
    {
        super("colline");
    }

    public COLLINENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public COLLINENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public COLLINENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public COLLINENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public COLLINENode setId(Object value)
    {
        return addAttribute("id", value);
    }
}
