// Stand-in for the framework's button component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class BUTTONNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public BUTTONNode()
    {
        super("button");
    }

    public BUTTONNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public BUTTONNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public BUTTONNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public BUTTONNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public BUTTONNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public BUTTONNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public BUTTONNode setContentareafilled(Object value)
    {
        return addAttribute("contentareafilled", value);
    }

    public BUTTONNode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public BUTTONNode setImage(Object value)
    {
        return addAttribute("image", value);
    }

    public BUTTONNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public BUTTONNode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }

    public BUTTONNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
