// Stand-in for the framework's field component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIELDNode()
    {
        super("field");
    }

    public FIELDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public FIELDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public FIELDNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public FIELDNode bindColspan(Object value)
    {
        return addAttribute("colspan", value);
    }

    public FIELDNode bindRequestfocus(Object value)
    {
        return addAttribute("requestfocus", value);
    }

    public FIELDNode bindText(Object value)
    {
        return addAttribute("text", value);
    }

    public FIELDNode bindTextimage(Object value)
    {
        return addAttribute("textimage", value);
    }

    public FIELDNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public FIELDNode setAlign(Object value)
    {
        return addAttribute("align", value);
    }

    public FIELDNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public FIELDNode setClientname(Object value)
    {
        return addAttribute("clientname", value);
    }

    public FIELDNode setColspan(Object value)
    {
        return addAttribute("colspan", value);
    }

    public FIELDNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public FIELDNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public FIELDNode setFlushtimer(Object value)
    {
        return addAttribute("flushtimer", value);
    }

    public FIELDNode setFocusnexthotkey(Object value)
    {
        return addAttribute("focusnexthotkey", value);
    }

    public FIELDNode setFocusprevioushotkey(Object value)
    {
        return addAttribute("focusprevioushotkey", value);
    }

    public FIELDNode setMaxlength(Object value)
    {
        return addAttribute("maxlength", value);
    }

    public FIELDNode setMaxlengthautotab(Object value)
    {
        return addAttribute("maxlengthautotab", value);
    }

    public FIELDNode setPlaceholder(Object value)
    {
        return addAttribute("placeholder", value);
    }

    public FIELDNode setRequestfocus(Object value)
    {
        return addAttribute("requestfocus", value);
    }

    public FIELDNode setStyleseq(Object value)
    {
        return addAttribute("styleseq", value);
    }

    public FIELDNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public FIELDNode setText(Object value)
    {
        return addAttribute("text", value);
    }

    public FIELDNode setTextimage(Object value)
    {
        return addAttribute("textimage", value);
    }

    public FIELDNode setTooltip(Object value)
    {
        return addAttribute("tooltip", value);
    }

    public FIELDNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }
}
