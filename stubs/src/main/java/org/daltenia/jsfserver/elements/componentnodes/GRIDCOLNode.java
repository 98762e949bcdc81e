// Stand-in for the framework's gridcol component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDCOLNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDCOLNode()
    {
        super("gridcol");
    }

    public GRIDCOLNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public GRIDCOLNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public GRIDCOLNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public GRIDCOLNode setClientname(Object value)
    {
        return addAttribute("clientname", value);
    }

    public GRIDCOLNode setColumnmovingenabled(Object value)
    {
        return addAttribute("columnmovingenabled", value);
    }

    public GRIDCOLNode setDynamicwidthsizing(Object value)
    {
        return addAttribute("dynamicwidthsizing", value);
    }

    public GRIDCOLNode setFocusable(Object value)
    {
        return addAttribute("focusable", value);
    }

    public GRIDCOLNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public GRIDCOLNode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public GRIDCOLNode setSortenabled(Object value)
    {
        return addAttribute("sortenabled", value);
    }

    public GRIDCOLNode setSortreference(Object value)
    {
        return addAttribute("sortreference", value);
    }

    public GRIDCOLNode setSortreferenceformat(Object value)
    {
        return addAttribute("sortreferenceformat", value);
    }

    public GRIDCOLNode setSortreferenceformatmask(Object value)
    {
        return addAttribute("sortreferenceformatmask", value);
    }

    public GRIDCOLNode setSortreferencetimezone(Object value)
    {
        return addAttribute("sortreferencetimezone", value);
    }

    public GRIDCOLNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public GRIDCOLNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public GRIDCOLNode setTextabbreviation(Object value)
    {
        return addAttribute("textabbreviation", value);
    }

    public GRIDCOLNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
