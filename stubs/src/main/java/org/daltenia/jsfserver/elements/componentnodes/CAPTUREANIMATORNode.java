// Stand-in for the framework's captureanimator component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class CAPTUREANIMATORNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public CAPTUREANIMATORNode()
    {
        super("captureanimator");
    }

    public CAPTUREANIMATORNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public CAPTUREANIMATORNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public CAPTUREANIMATORNode setAnimateoncreation(Object value)
    {
        return addAttribute("animateoncreation", value);
    }

    public CAPTUREANIMATORNode setAnimationtype(Object value)
    {
        return addAttribute("animationtype", value);
    }

    public CAPTUREANIMATORNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public CAPTUREANIMATORNode setTrigger(Object value)
    {
        return addAttribute("trigger", value);
    }
}
