// Stand-in for the framework's splitpanesplit component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SPLITPANESPLITNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SPLITPANESPLITNode()
    {
        super("splitpanesplit");
    }

    public SPLITPANESPLITNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SPLITPANESPLITNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SPLITPANESPLITNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public SPLITPANESPLITNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }
}
