// Stand-in for the framework's image component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class IMAGENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public IMAGENode()
    {
        super("image");
    }

    public IMAGENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public IMAGENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public IMAGENode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public IMAGENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public IMAGENode setImage(Object value)
    {
        return addAttribute("image", value);
    }

    public IMAGENode setKeepratio(Object value)
    {
        return addAttribute("keepratio", value);
    }

    public IMAGENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
