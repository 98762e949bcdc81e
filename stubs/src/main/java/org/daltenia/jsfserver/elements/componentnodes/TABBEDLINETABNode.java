// Stand-in for the framework's tabbedlinetab component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TABBEDLINETABNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TABBEDLINETABNode()
    {
        super("tabbedlinetab");
    }

    public TABBEDLINETABNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public TABBEDLINETABNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public TABBEDLINETABNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public TABBEDLINETABNode bindText(Object value)
    {
        return addAttribute("text", value);
    }

    public TABBEDLINETABNode bindWithcloseicon(Object value)
    {
        return addAttribute("withcloseicon", value);
    }

    public TABBEDLINETABNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public TABBEDLINETABNode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public TABBEDLINETABNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public TABBEDLINETABNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public TABBEDLINETABNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public TABBEDLINETABNode setWithcloseicon(Object value)
    {
        return addAttribute("withcloseicon", value);
    }
}
