// Stand-in for the framework's paintarealineitem component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAINTAREALINEITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAINTAREALINEITEMNode()
    {
        super("paintarealineitem");
    }

    public PAINTAREALINEITEMNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PAINTAREALINEITEMNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PAINTAREALINEITEMNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public PAINTAREALINEITEMNode bindAdapterbinding(Object value)
    {
        return addAttribute("adapterbinding", value);
    }

    public PAINTAREALINEITEMNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public PAINTAREALINEITEMNode setArrowfrom(Object value)
    {
        return addAttribute("arrowfrom", value);
    }

    public PAINTAREALINEITEMNode setArrowto(Object value)
    {
        return addAttribute("arrowto", value);
    }

    public PAINTAREALINEITEMNode setBounds(Object value)
    {
        return addAttribute("bounds", value);
    }

    public PAINTAREALINEITEMNode setFixinterimpointfirst(Object value)
    {
        return addAttribute("fixinterimpointfirst", value);
    }

    public PAINTAREALINEITEMNode setFixinterimpointlast(Object value)
    {
        return addAttribute("fixinterimpointlast", value);
    }

    public PAINTAREALINEITEMNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public PAINTAREALINEITEMNode setInterimpoints(Object value)
    {
        return addAttribute("interimpoints", value);
    }

    public PAINTAREALINEITEMNode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public PAINTAREALINEITEMNode setLinecolor(Object value)
    {
        return addAttribute("linecolor", value);
    }

    public PAINTAREALINEITEMNode setLinedash(Object value)
    {
        return addAttribute("linedash", value);
    }

    public PAINTAREALINEITEMNode setLineid(Object value)
    {
        return addAttribute("lineid", value);
    }

    public PAINTAREALINEITEMNode setLinesize(Object value)
    {
        return addAttribute("linesize", value);
    }

    public PAINTAREALINEITEMNode setLinestyle(Object value)
    {
        return addAttribute("linestyle", value);
    }

    public PAINTAREALINEITEMNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public PAINTAREALINEITEMNode setWitheditingofinterimpoints(Object value)
    {
        return addAttribute("witheditingofinterimpoints", value);
    }
}
