// Stand-in for the framework's textarea component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TEXTAREANode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTAREANode()
    {
        super("textarea");
    }

    public TEXTAREANode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public TEXTAREANode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public TEXTAREANode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public TEXTAREANode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public TEXTAREANode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public TEXTAREANode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public TEXTAREANode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public TEXTAREANode setFont(Object value)
    {
        return addAttribute("font", value);
    }

    public TEXTAREANode setForeground(Object value)
    {
        return addAttribute("foreground", value);
    }

    public TEXTAREANode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public TEXTAREANode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public TEXTAREANode setRequestfocus(Object value)
    {
        return addAttribute("requestfocus", value);
    }

    public TEXTAREANode setStyleseq(Object value)
    {
        return addAttribute("styleseq", value);
    }

    public TEXTAREANode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public TEXTAREANode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public TEXTAREANode setWithfocusevent(Object value)
    {
        return addAttribute("withfocusevent", value);
    }
}
