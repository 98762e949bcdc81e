// Stand-in for the framework's pagebeaninclude component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAGEBEANINCLUDENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAGEBEANINCLUDENode()
    {
        super("pagebeaninclude");
    }

    public PAGEBEANINCLUDENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PAGEBEANINCLUDENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PAGEBEANINCLUDENode bindPagebeanbinding(Object value)
    {
        return addAttribute("pagebeanbinding", value);
    }

    public PAGEBEANINCLUDENode setId(Object value)
    {
        return addAttribute("id", value);
    }
}
