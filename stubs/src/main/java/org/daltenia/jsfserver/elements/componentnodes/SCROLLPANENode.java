// Stand-in for the framework's scrollpane component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCROLLPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCROLLPANENode()
    {
        super("scrollpane");
    }

    public SCROLLPANENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SCROLLPANENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SCROLLPANENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public SCROLLPANENode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public SCROLLPANENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public SCROLLPANENode setHorizontalscrollmode(Object value)
    {
        return addAttribute("horizontalscrollmode", value);
    }

    public SCROLLPANENode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public SCROLLPANENode setPadding(Object value)
    {
        return addAttribute("padding", value);
    }

    public SCROLLPANENode setRowdistance(Object value)
    {
        return addAttribute("rowdistance", value);
    }

    public SCROLLPANENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
