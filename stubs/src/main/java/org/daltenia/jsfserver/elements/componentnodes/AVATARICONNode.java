// Stand-in for the framework's avataricon component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class AVATARICONNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public AVATARICONNode()
    {
        super("avataricon");
    }

    public AVATARICONNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public AVATARICONNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public AVATARICONNode setImage(Object value)
    {
        return addAttribute("image", value);
    }

    public AVATARICONNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
