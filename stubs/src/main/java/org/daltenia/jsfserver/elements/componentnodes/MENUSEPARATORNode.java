// Stand-in for the framework's menuseparator component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class MENUSEPARATORNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUSEPARATORNode()
    {
        super("menuseparator");
    }

    public MENUSEPARATORNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public MENUSEPARATORNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }
}
