// Stand-in for the framework's menuitem component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class MENUITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUITEMNode()
    {
        super("menuitem");
    }

    public MENUITEMNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public MENUITEMNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public MENUITEMNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public MENUITEMNode bindEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public MENUITEMNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public MENUITEMNode setCommand(Object value)
    {
        return addAttribute("command", value);
    }

    public MENUITEMNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public MENUITEMNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public MENUITEMNode setText(Object value)
    {
        return addAttribute("text", value);
    }
}
