// Stand-in for the framework's sizeablepanehorizontal component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SIZEABLEPANEHORIZONTALNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SIZEABLEPANEHORIZONTALNode()
    {
        super("sizeablepanehorizontal");
    }

    public SIZEABLEPANEHORIZONTALNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SIZEABLEPANEHORIZONTALNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SIZEABLEPANEHORIZONTALNode setDividerlocation(Object value)
    {
        return addAttribute("dividerlocation", value);
    }

    public SIZEABLEPANEHORIZONTALNode setDividersize(Object value)
    {
        return addAttribute("dividersize", value);
    }

    public SIZEABLEPANEHORIZONTALNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public SIZEABLEPANEHORIZONTALNode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public SIZEABLEPANEHORIZONTALNode setSizeratrightorbottomside(Object value)
    {
        return addAttribute("sizeratrightorbottomside", value);
    }

    public SIZEABLEPANEHORIZONTALNode setSizersize(Object value)
    {
        return addAttribute("sizersize", value);
    }

    public SIZEABLEPANEHORIZONTALNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public SIZEABLEPANEHORIZONTALNode setWithwritebackdividerlocation(Object value)
    {
        return addAttribute("withwritebackdividerlocation", value);
    }
}
