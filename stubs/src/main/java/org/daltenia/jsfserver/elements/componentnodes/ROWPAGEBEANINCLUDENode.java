// Stand-in for the framework's rowpagebeaninclude component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWPAGEBEANINCLUDENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWPAGEBEANINCLUDENode()
    {
        super("rowpagebeaninclude");
    }

    public ROWPAGEBEANINCLUDENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public ROWPAGEBEANINCLUDENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public ROWPAGEBEANINCLUDENode bindPagebeanbinding(Object value)
    {
        return addAttribute("pagebeanbinding", value);
    }

    public ROWPAGEBEANINCLUDENode setAttributemacro(Object value)
    {
        return addAttribute("attributemacro", value);
    }

    public ROWPAGEBEANINCLUDENode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public ROWPAGEBEANINCLUDENode setPagebeanbinding(Object value)
    {
        return addAttribute("pagebeanbinding", value);
    }
}
