// Stand-in for the framework's formattedfield component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FORMATTEDFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FORMATTEDFIELDNode()
    {
        super("formattedfield");
    }

    public FORMATTEDFIELDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public FORMATTEDFIELDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public FORMATTEDFIELDNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public FORMATTEDFIELDNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public FORMATTEDFIELDNode setValue(Object value)
    {
        return addAttribute("value", value);
    }

    public FORMATTEDFIELDNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public FORMATTEDFIELDNode setFont(Object value)
    {
        return addAttribute("font", value);
    }

    public FORMATTEDFIELDNode setForeground(Object value)
    {
        return addAttribute("foreground", value);
    }

    public FORMATTEDFIELDNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public FORMATTEDFIELDNode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public FORMATTEDFIELDNode setFormat(Object value)
    {
        return addAttribute("format", value);
    }

    public FORMATTEDFIELDNode setFormatmask(Object value)
    {
        return addAttribute("formatmask", value);
    }

    public FORMATTEDFIELDNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public FORMATTEDFIELDNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public FORMATTEDFIELDNode setFocusable(Object value)
    {
        return addAttribute("focusable", value);
    }

    public FORMATTEDFIELDNode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public FORMATTEDFIELDNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public FORMATTEDFIELDNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public FORMATTEDFIELDNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public FORMATTEDFIELDNode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }

    public FORMATTEDFIELDNode setPopupmenu(Object value)
    {
        return addAttribute("popupmenu", value);
    }
}
