// Stand-in for the framework's combobox component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COMBOBOXNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COMBOBOXNode()
    {
        super("combobox");
    }

    public COMBOBOXNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public COMBOBOXNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public COMBOBOXNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public COMBOBOXNode setValidvaluesbinding(Object value)
    {
        return addAttribute("validvaluesbinding", value);
    }

    public COMBOBOXNode setValue(Object value)
    {
        return addAttribute("value", value);
    }
}
