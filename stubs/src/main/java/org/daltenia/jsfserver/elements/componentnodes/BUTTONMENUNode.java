// Stand-in for the framework's buttonmenu component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class BUTTONMENUNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public BUTTONMENUNode()
    {
        super("buttonmenu");
    }

    public BUTTONMENUNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public BUTTONMENUNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public BUTTONMENUNode bindText(Object value)
    {
        return addAttribute("text", value);
    }

    public BUTTONMENUNode setImage(Object value)
    {
        return addAttribute("image", value);
    }

    public BUTTONMENUNode setMenuposition(Object value)
    {
        return addAttribute("menuposition", value);
    }

    public BUTTONMENUNode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public BUTTONMENUNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }
}
