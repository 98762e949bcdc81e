// Stand-in for the framework's link component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class LINKNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public LINKNode()
    {
        super("link");
    }

    public LINKNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public LINKNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public LINKNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public LINKNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public LINKNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public LINKNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
