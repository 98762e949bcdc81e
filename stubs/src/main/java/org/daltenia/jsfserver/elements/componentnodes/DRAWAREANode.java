// Stand-in for the framework's drawarea component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class DRAWAREANode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public DRAWAREANode()
    {
        super("drawarea");
    }

    public DRAWAREANode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public DRAWAREANode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public DRAWAREANode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public DRAWAREANode setDrawcommands(Object value)
    {
        return addAttribute("drawcommands", value);
    }

    public DRAWAREANode setId(Object value)
    {
        return addAttribute("id", value);
    }
}
