// Stand-in for the framework's formattedfield component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FORMATTEDFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FORMATTEDFIELDNode()
    {
        super("formattedfield");
    }

    public FORMATTEDFIELDNode setWidth(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("width", value);
    }

    public FORMATTEDFIELDNode setBackground(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("background", value);
    }

    public FORMATTEDFIELDNode setValue(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("value", value);
    }

    public FORMATTEDFIELDNode setBgpaint(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("bgpaint", value);
    }

    public FORMATTEDFIELDNode setFont(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("font", value);
    }

    public FORMATTEDFIELDNode setForeground(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("foreground", value);
    }

    public FORMATTEDFIELDNode setEnabled(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("enabled", value);
    }

    public FORMATTEDFIELDNode setHeight(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("height", value);
    }

    public FORMATTEDFIELDNode setFormat(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("format", value);
    }

    public FORMATTEDFIELDNode setFormatmask(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("formatmask", value);
    }

    public FORMATTEDFIELDNode setAlign(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("align", value);
    }

    public FORMATTEDFIELDNode setBorder(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("border", value);
    }

    public FORMATTEDFIELDNode setFocusable(boolean value)
    {
        return (FORMATTEDFIELDNode) addAttribute("focusable", value);
    }

    public FORMATTEDFIELDNode setInvokeevent(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("invokeevent", value);
    }

    public FORMATTEDFIELDNode setActionListener(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("actionListener", value);
    }

    public FORMATTEDFIELDNode setReference(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("reference", value);
    }

    public FORMATTEDFIELDNode setFlush(boolean value)
    {
        return (FORMATTEDFIELDNode) addAttribute("flush", value);
    }

    public FORMATTEDFIELDNode setTooltip(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("tooltip", value);
    }

    public FORMATTEDFIELDNode setPopupmenu(String value)
    {
        return (FORMATTEDFIELDNode) addAttribute("popupmenu", value);
    }
}
