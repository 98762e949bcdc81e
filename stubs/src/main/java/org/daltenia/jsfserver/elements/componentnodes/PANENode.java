// Stand-in for the framework's pane component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PANENode()
    {
        super("pane");
    }

    public PANENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PANENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PANENode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public PANENode bindDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public PANENode bindDropreceive(Object value)
    {
        return addAttribute("dropreceive", value);
    }

    public PANENode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public PANENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public PANENode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public PANENode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public PANENode setCloseonclickoutside(Object value)
    {
        return addAttribute("closeonclickoutside", value);
    }

    public PANENode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public PANENode setDropreceive(Object value)
    {
        return addAttribute("dropreceive", value);
    }

    public PANENode setFocusdrawborder(Object value)
    {
        return addAttribute("focusdrawborder", value);
    }

    public PANENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public PANENode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public PANENode setPadding(Object value)
    {
        return addAttribute("padding", value);
    }

    public PANENode setPopupmenu(Object value)
    {
        return addAttribute("popupmenu", value);
    }

    public PANENode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public PANENode setRounding(Object value)
    {
        return addAttribute("rounding", value);
    }

    public PANENode setRowalignmenty(Object value)
    {
        return addAttribute("rowalignmenty", value);
    }

    public PANENode setRowdistance(Object value)
    {
        return addAttribute("rowdistance", value);
    }

    public PANENode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public PANENode setUndecorated(Object value)
    {
        return addAttribute("undecorated", value);
    }

    public PANENode setValuereference(Object value)
    {
        return addAttribute("valuereference", value);
    }

    public PANENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
