// Stand-in for the framework's foldablepane component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FOLDABLEPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FOLDABLEPANENode()
    {
        super("foldablepane");
    }

    public FOLDABLEPANENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public FOLDABLEPANENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public FOLDABLEPANENode setRowdistance(Object value)
    {
        return addAttribute("rowdistance", value);
    }

    public FOLDABLEPANENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
