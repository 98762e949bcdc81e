// Stand-in for the framework's pagebeancomponent component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAGEBEANCOMPONENTNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAGEBEANCOMPONENTNode()
    {
        super("pagebeancomponent");
    }

    public PAGEBEANCOMPONENTNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PAGEBEANCOMPONENTNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PAGEBEANCOMPONENTNode bindPagebeanbinding(Object value)
    {
        return addAttribute("pagebeanbinding", value);
    }

    public PAGEBEANCOMPONENTNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public PAGEBEANCOMPONENTNode setPagebeanbinding(Object value)
    {
        return addAttribute("pagebeanbinding", value);
    }
}
