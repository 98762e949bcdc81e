// Stand-in for the framework's splitpane component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SPLITPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SPLITPANENode()
    {
        super("splitpane");
    }

    public SPLITPANENode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public SPLITPANENode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public SPLITPANENode bindDividerlocation(Object value)
    {
        return addAttribute("dividerlocation", value);
    }

    public SPLITPANENode bindEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public SPLITPANENode bindOnetouchexpandable(Object value)
    {
        return addAttribute("onetouchexpandable", value);
    }

    public SPLITPANENode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public SPLITPANENode setCutcontent(Object value)
    {
        return addAttribute("cutcontent", value);
    }

    public SPLITPANENode setDividercolor(Object value)
    {
        return addAttribute("dividercolor", value);
    }

    public SPLITPANENode setDividersize(Object value)
    {
        return addAttribute("dividersize", value);
    }

    public SPLITPANENode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public SPLITPANENode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public SPLITPANENode setOrientation(Object value)
    {
        return addAttribute("orientation", value);
    }

    public SPLITPANENode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public SPLITPANENode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public SPLITPANENode setWithwritebackdividerlocation(Object value)
    {
        return addAttribute("withwritebackdividerlocation", value);
    }

    public SPLITPANENode setDividerlocation(Object value)
    {
        return addAttribute("dividerlocation", value);
    }
}
