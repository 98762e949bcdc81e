// Stand-in for the framework's icon component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ICONNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ICONNode()
    {
        super("icon");
    }

    public ICONNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public ICONNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public ICONNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public ICONNode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public ICONNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public ICONNode setImage(Object value)
    {
        return addAttribute("image", value);
    }

    public ICONNode setImageheight(Object value)
    {
        return addAttribute("imageheight", value);
    }

    public ICONNode setImagewidth(Object value)
    {
        return addAttribute("imagewidth", value);
    }
}
