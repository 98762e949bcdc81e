// Stand-in for the framework's paintareaitem component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAINTAREAITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAINTAREAITEMNode()
    {
        super("paintareaitem");
    }

    public PAINTAREAITEMNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public PAINTAREAITEMNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public PAINTAREAITEMNode bindActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public PAINTAREAITEMNode bindAdapterbinding(Object value)
    {
        return addAttribute("adapterbinding", value);
    }

    public PAINTAREAITEMNode bindBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public PAINTAREAITEMNode bindBounds(Object value)
    {
        return addAttribute("bounds", value);
    }

    public PAINTAREAITEMNode bindMovingenabled(Object value)
    {
        return addAttribute("movingenabled", value);
    }

    public PAINTAREAITEMNode bindResizingenabled(Object value)
    {
        return addAttribute("resizingenabled", value);
    }

    public PAINTAREAITEMNode bindSelected(Object value)
    {
        return addAttribute("selected", value);
    }

    public PAINTAREAITEMNode setActionListener(Object value)
    {
        return addAttribute("actionListener", value);
    }

    public PAINTAREAITEMNode setBackground(Object value)
    {
        return addAttribute("background", value);
    }

    public PAINTAREAITEMNode setBgpaint(Object value)
    {
        return addAttribute("bgpaint", value);
    }

    public PAINTAREAITEMNode setBorder(Object value)
    {
        return addAttribute("border", value);
    }

    public PAINTAREAITEMNode setBounds(Object value)
    {
        return addAttribute("bounds", value);
    }

    public PAINTAREAITEMNode setBoundsanchor(Object value)
    {
        return addAttribute("boundsanchor", value);
    }

    public PAINTAREAITEMNode setConnecteditemids(Object value)
    {
        return addAttribute("connecteditemids", value);
    }

    public PAINTAREAITEMNode setDragroundtrip(Object value)
    {
        return addAttribute("dragroundtrip", value);
    }

    public PAINTAREAITEMNode setDragsend(Object value)
    {
        return addAttribute("dragsend", value);
    }

    public PAINTAREAITEMNode setDropreceive(Object value)
    {
        return addAttribute("dropreceive", value);
    }

    public PAINTAREAITEMNode setFlush(Object value)
    {
        return addAttribute("flush", value);
    }

    public PAINTAREAITEMNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public PAINTAREAITEMNode setInvokeevent(Object value)
    {
        return addAttribute("invokeevent", value);
    }

    public PAINTAREAITEMNode setItemid(Object value)
    {
        return addAttribute("itemid", value);
    }

    public PAINTAREAITEMNode setLineidsending(Object value)
    {
        return addAttribute("lineidsending", value);
    }

    public PAINTAREAITEMNode setLineidsstarting(Object value)
    {
        return addAttribute("lineidsstarting", value);
    }

    public PAINTAREAITEMNode setMovetofrontonmouseover(Object value)
    {
        return addAttribute("movetofrontonmouseover", value);
    }

    public PAINTAREAITEMNode setMovingenabled(Object value)
    {
        return addAttribute("movingenabled", value);
    }

    public PAINTAREAITEMNode setMovingwithcrosshair(Object value)
    {
        return addAttribute("movingwithcrosshair", value);
    }

    public PAINTAREAITEMNode setOpaque(Object value)
    {
        return addAttribute("opaque", value);
    }

    public PAINTAREAITEMNode setReference(Object value)
    {
        return addAttribute("reference", value);
    }

    public PAINTAREAITEMNode setRendered(Object value)
    {
        return addAttribute("rendered", value);
    }

    public PAINTAREAITEMNode setResizingdirection(Object value)
    {
        return addAttribute("resizingdirection", value);
    }

    public PAINTAREAITEMNode setResizingenabled(Object value)
    {
        return addAttribute("resizingenabled", value);
    }

    public PAINTAREAITEMNode setResizingoverrideminimumsize(Object value)
    {
        return addAttribute("resizingoverrideminimumsize", value);
    }

    public PAINTAREAITEMNode setResizingwithcrosshair(Object value)
    {
        return addAttribute("resizingwithcrosshair", value);
    }

    public PAINTAREAITEMNode setRounding(Object value)
    {
        return addAttribute("rounding", value);
    }

    public PAINTAREAITEMNode setSelected(Object value)
    {
        return addAttribute("selected", value);
    }

    public PAINTAREAITEMNode setSelectionenabled(Object value)
    {
        return addAttribute("selectionenabled", value);
    }

    public PAINTAREAITEMNode setStyleseq(Object value)
    {
        return addAttribute("styleseq", value);
    }

    public PAINTAREAITEMNode setWithexplicitmoveresizeevents(Object value)
    {
        return addAttribute("withexplicitmoveresizeevents", value);
    }
}
