// Stand-in for the framework's popupmenu component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class POPUPMENUNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public POPUPMENUNode()
    {
        super("popupmenu");
    }

    public POPUPMENUNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public POPUPMENUNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public POPUPMENUNode setId(Object value)
    {
        return addAttribute("id", value);
    }
}
