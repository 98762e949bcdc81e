// Stand-in for the framework's schedule component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCHEDULENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCHEDULENode()
    {
        super("schedule");
    }

    public SCHEDULENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SCHEDULENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SCHEDULENode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public SCHEDULENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public SCHEDULENode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public SCHEDULENode setDropreceive(Object value)
    {
        return addAttribute("dropreceive", value);
    }

    public SCHEDULENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public SCHEDULENode setNumberofblocks(Object value)
    {
        return addAttribute("numberofblocks", value);
    }

    public SCHEDULENode setSchedulemax(Object value)
    {
        return addAttribute("schedulemax", value);
    }

    public SCHEDULENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
