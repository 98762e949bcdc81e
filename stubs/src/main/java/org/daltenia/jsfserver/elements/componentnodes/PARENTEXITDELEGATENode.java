// Stand-in for the framework's parentexitdelegate component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PARENTEXITDELEGATENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PARENTEXITDELEGATENode()
    {
        super("parentexitdelegate");
    }

    public PARENTEXITDELEGATENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PARENTEXITDELEGATENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PARENTEXITDELEGATENode setExitid(Object value)
    {
        return addAttribute("exitid", value);
    }

    public PARENTEXITDELEGATENode setExitiddelegate(Object value)
    {
        return addAttribute("exitiddelegate", value);
    }
}
