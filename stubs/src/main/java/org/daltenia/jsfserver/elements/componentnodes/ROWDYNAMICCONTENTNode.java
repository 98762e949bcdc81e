// Stand-in for the framework's rowdynamiccontent component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWDYNAMICCONTENTNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWDYNAMICCONTENTNode()
    {
        super("rowdynamiccontent");
    }

    public ROWDYNAMICCONTENTNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public ROWDYNAMICCONTENTNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public ROWDYNAMICCONTENTNode setContentbinding(Object value)
    {
        return addAttribute("contentbinding", value);
    }
}
