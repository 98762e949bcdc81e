// Stand-in for the framework's scheduleitemarea component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCHEDULEITEMAREANode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCHEDULEITEMAREANode()
    {
        super("scheduleitemarea");
    }

    public SCHEDULEITEMAREANode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SCHEDULEITEMAREANode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SCHEDULEITEMAREANode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public SCHEDULEITEMAREANode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public SCHEDULEITEMAREANode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public SCHEDULEITEMAREANode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public SCHEDULEITEMAREANode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public SCHEDULEITEMAREANode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public SCHEDULEITEMAREANode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public SCHEDULEITEMAREANode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public SCHEDULEITEMAREANode setScheduleleft(Object value)
    {
        return addAttribute("scheduleleft", value);
    }

    public SCHEDULEITEMAREANode setSchedulewidth(Object value)
    {
        return addAttribute("schedulewidth", value);
    }

    public SCHEDULEITEMAREANode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public SCHEDULEITEMAREANode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }
}
