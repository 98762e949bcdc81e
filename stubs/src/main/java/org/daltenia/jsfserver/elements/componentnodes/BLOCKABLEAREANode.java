// Stand-in for the framework's blockablearea component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class BLOCKABLEAREANode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public BLOCKABLEAREANode()
    {
        super("blockablearea");
    }

    public BLOCKABLEAREANode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public BLOCKABLEAREANode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public BLOCKABLEAREANode bindBlocked(Object value)
    {
        return addAttribute("blocked", value);
    }

    public BLOCKABLEAREANode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public BLOCKABLEAREANode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
