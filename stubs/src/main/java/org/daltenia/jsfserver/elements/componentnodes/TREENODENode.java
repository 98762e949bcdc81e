// Stand-in for the framework's treenode component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TREENODENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TREENODENode()
    {
        super("treenode");
    }

    public TREENODENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public TREENODENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public TREENODENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public TREENODENode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }
}
