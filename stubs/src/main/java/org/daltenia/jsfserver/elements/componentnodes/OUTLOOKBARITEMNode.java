// Stand-in for the framework's outlookbaritem component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class OUTLOOKBARITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public OUTLOOKBARITEMNode()
    {
        super("outlookbaritem");
    }

    public OUTLOOKBARITEMNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public OUTLOOKBARITEMNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public OUTLOOKBARITEMNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public OUTLOOKBARITEMNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public OUTLOOKBARITEMNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
