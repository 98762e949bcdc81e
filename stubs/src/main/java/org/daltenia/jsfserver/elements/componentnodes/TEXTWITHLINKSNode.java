// Stand-in for the framework's textwithlinks component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

/**
 * Chainable builder for a "textwithlinks" node: every setter and binder writes one attribute via
 * addAttribute and returns this; the set and bind variants of a name share one key.
 */
public class TEXTWITHLINKSNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTWITHLINKSNode()
    {
        super("textwithlinks");
    }

    public TEXTWITHLINKSNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public TEXTWITHLINKSNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public TEXTWITHLINKSNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public TEXTWITHLINKSNode bindStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public TEXTWITHLINKSNode bindText(Object value)
    {
        return addAttribute("text", value);
    }

    public TEXTWITHLINKSNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public TEXTWITHLINKSNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public TEXTWITHLINKSNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public TEXTWITHLINKSNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public TEXTWITHLINKSNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
