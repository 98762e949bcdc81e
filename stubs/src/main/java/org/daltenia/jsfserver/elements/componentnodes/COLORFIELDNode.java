// Stand-in for the framework's colorfield component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COLORFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COLORFIELDNode()
    {
        super("colorfield");
    }

    public COLORFIELDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public COLORFIELDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public COLORFIELDNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public COLORFIELDNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public COLORFIELDNode setValue(Object value)
    {
        return addAttribute("value", value);
    }

    public COLORFIELDNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
