// Stand-in for the framework's combofield component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COMBOFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COMBOFIELDNode()
    {
        super("combofield");
    }

    public COMBOFIELDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public COMBOFIELDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public COMBOFIELDNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public COMBOFIELDNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public COMBOFIELDNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public COMBOFIELDNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public COMBOFIELDNode setFont(Object value)
    {
        return addAttribute("font", value);
    }

    public COMBOFIELDNode setForeground(Object value)
    {
        return addAttribute("foreground", value);
    }

    public COMBOFIELDNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public COMBOFIELDNode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public COMBOFIELDNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public COMBOFIELDNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public COMBOFIELDNode setFocusable(Object value)
    {
        return addAttribute("focusable", value);
    }

    public COMBOFIELDNode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public COMBOFIELDNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public COMBOFIELDNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public COMBOFIELDNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public COMBOFIELDNode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }

    public COMBOFIELDNode setEditable(Object value)
    {
        return addAttribute("editable", value);
    }

    public COMBOFIELDNode setPopupmenu(Object value)
    {
        return addAttribute("popupmenu", value);
    }
}
