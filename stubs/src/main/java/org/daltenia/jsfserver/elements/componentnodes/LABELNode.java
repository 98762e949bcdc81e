// Stand-in for the framework's label component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class LABELNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public LABELNode()
    {
        super("label");
    }

    public LABELNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public LABELNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public LABELNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public LABELNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public LABELNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public LABELNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public LABELNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public LABELNode setCutwidth(Object value)
    {
        return addAttribute("cutwidth", value);
    }

    public LABELNode setEditable(Object value)
    {
        return addAttribute("editable", value);
    }

    public LABELNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public LABELNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public LABELNode setFocusable(Object value)
    {
        return addAttribute("focusable", value);
    }

    public LABELNode setFocusdrawborder(Object value)
    {
        return addAttribute("focusdrawborder", value);
    }

    public LABELNode setFont(Object value)
    {
        return addAttribute("font", value);
    }

    public LABELNode setForeground(Object value)
    {
        return addAttribute("foreground", value);
    }

    public LABELNode setFormat(Object value)
    {
        return addAttribute("format", value);
    }

    public LABELNode setFormatmask(Object value)
    {
        return addAttribute("formatmask", value);
    }

    public LABELNode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public LABELNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public LABELNode setImage(Object value)
    {
        return addAttribute("image", value);
    }

    public LABELNode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public LABELNode setPopupmenu(Object value)
    {
        return addAttribute("popupmenu", value);
    }

    public LABELNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public LABELNode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public LABELNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public LABELNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public LABELNode setTimezone(Object value)
    {
        return addAttribute("timezone", value);
    }

    public LABELNode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }

    public LABELNode setValign(Object value)
    {
        return addAttribute("valign", value);
    }

    public LABELNode setValue(Object value)
    {
        return addAttribute("value", value);
    }

    public LABELNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
