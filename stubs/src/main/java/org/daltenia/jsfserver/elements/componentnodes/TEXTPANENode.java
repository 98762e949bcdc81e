// Stand-in for the framework's textpane component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

/**
 * Chainable builder for a "textpane" node: each setter or binder stores one attribute through the
 * base class and returns this node, so calls chain; setText and bindText both write the key
 * "text".
 */
public class TEXTPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTPANENode()
    {
        super("textpane");
    }

    public TEXTPANENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public TEXTPANENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public TEXTPANENode bindStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public TEXTPANENode bindText(Object value)
    {
        return addAttribute("text", value);
    }

    public TEXTPANENode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public TEXTPANENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public TEXTPANENode setContenttype(Object value)
    {
        return addAttribute("contenttype", value);
    }

    public TEXTPANENode setFont(Object value)
    {
        return addAttribute("font", value);
    }

    public TEXTPANENode setForeground(Object value)
    {
        return addAttribute("foreground", value);
    }

    public TEXTPANENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public TEXTPANENode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public TEXTPANENode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public TEXTPANENode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public TEXTPANENode setValign(Object value)
    {
        return addAttribute("valign", value);
    }

    public TEXTPANENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public TEXTPANENode setWordwrap(Object value)
    {
        return addAttribute("wordwrap", value);
    }
}
