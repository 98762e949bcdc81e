// Stand-in for the framework's row component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWNode()
    {
        super("row");
    }

    public ROWNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public ROWNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public ROWNode bindRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public ROWNode setColdistance(Object value)
    {
        return addAttribute("coldistance", value);
    }

    public ROWNode setComment(Object value)
    {
        return addAttribute("comment", value);
    }

    public ROWNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public ROWNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public ROWNode setComment(String value)
    {
        return addAttribute("comment", value);
    }

    public ROWNode setStylevariant(String value)
    {
        return addAttribute("stylevariant", value);
    }
}
