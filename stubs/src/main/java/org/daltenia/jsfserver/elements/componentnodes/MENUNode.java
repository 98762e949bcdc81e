// Stand-in for the framework's menu component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class MENUNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUNode()
    {
        super("menu");
    }

    public MENUNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public MENUNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public MENUNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
