// Stand-in for the framework's scheduleitem component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCHEDULEITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCHEDULEITEMNode()
    {
        super("scheduleitem");
    }

    public SCHEDULEITEMNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SCHEDULEITEMNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SCHEDULEITEMNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public SCHEDULEITEMNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public SCHEDULEITEMNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public SCHEDULEITEMNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public SCHEDULEITEMNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public SCHEDULEITEMNode setCommand(Object value)
    {
        return addAttribute("command", value);
    }

    public SCHEDULEITEMNode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public SCHEDULEITEMNode setFont(Object value)
    {
        return addAttribute("font", value);
    }

    public SCHEDULEITEMNode setForeground(Object value)
    {
        return addAttribute("foreground", value);
    }

    public SCHEDULEITEMNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public SCHEDULEITEMNode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public SCHEDULEITEMNode setPopupmenu(Object value)
    {
        return addAttribute("popupmenu", value);
    }

    public SCHEDULEITEMNode setPopupmenuloadroundtrip(Object value)
    {
        return addAttribute("popupmenuloadroundtrip", value);
    }

    public SCHEDULEITEMNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public SCHEDULEITEMNode setResizingenabled(Object value)
    {
        return addAttribute("resizingenabled", value);
    }

    public SCHEDULEITEMNode setScheduleleft(Object value)
    {
        return addAttribute("scheduleleft", value);
    }

    public SCHEDULEITEMNode setSchedulewidth(Object value)
    {
        return addAttribute("schedulewidth", value);
    }

    public SCHEDULEITEMNode setSizeratbothsides(Object value)
    {
        return addAttribute("sizeratbothsides", value);
    }

    public SCHEDULEITEMNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public SCHEDULEITEMNode setTextwithlinewrap(Object value)
    {
        return addAttribute("textwithlinewrap", value);
    }

    public SCHEDULEITEMNode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }

    public SCHEDULEITEMNode setValign(Object value)
    {
        return addAttribute("valign", value);
    }
}
