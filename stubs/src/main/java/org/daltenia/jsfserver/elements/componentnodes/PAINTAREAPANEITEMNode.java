// Stand-in for the framework's paintareapaneitem component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAINTAREAPANEITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAINTAREAPANEITEMNode()
    {
        super("paintareapaneitem");
    }

    public PAINTAREAPANEITEMNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PAINTAREAPANEITEMNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PAINTAREAPANEITEMNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public PAINTAREAPANEITEMNode setBounds(Object value)
    {
        return addAttribute("bounds", value);
    }
}
