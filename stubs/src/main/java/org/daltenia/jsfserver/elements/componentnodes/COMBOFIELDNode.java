// Stand-in for the framework's combofield component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COMBOFIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COMBOFIELDNode()
    {
        super("combofield");
    }

    public COMBOFIELDNode setWidth(String value)
    {
        return (COMBOFIELDNode) addAttribute("width", value);
    }

    public COMBOFIELDNode setBackground(String value)
    {
        return (COMBOFIELDNode) addAttribute("background", value);
    }

    public COMBOFIELDNode setText(String value)
    {
        return (COMBOFIELDNode) addAttribute("text", value);
    }

    public COMBOFIELDNode setBgpaint(String value)
    {
        return (COMBOFIELDNode) addAttribute("bgpaint", value);
    }

    public COMBOFIELDNode setFont(String value)
    {
        return (COMBOFIELDNode) addAttribute("font", value);
    }

    public COMBOFIELDNode setForeground(String value)
    {
        return (COMBOFIELDNode) addAttribute("foreground", value);
    }

    public COMBOFIELDNode setEnabled(String value)
    {
        return (COMBOFIELDNode) addAttribute("enabled", value);
    }

    public COMBOFIELDNode setHeight(String value)
    {
        return (COMBOFIELDNode) addAttribute("height", value);
    }

    public COMBOFIELDNode setAlign(String value)
    {
        return (COMBOFIELDNode) addAttribute("align", value);
    }

    public COMBOFIELDNode setBorder(String value)
    {
        return (COMBOFIELDNode) addAttribute("border", value);
    }

    public COMBOFIELDNode setFocusable(boolean value)
    {
        return (COMBOFIELDNode) addAttribute("focusable", value);
    }

    public COMBOFIELDNode setInvokeevent(String value)
    {
        return (COMBOFIELDNode) addAttribute("invokeevent", value);
    }

    public COMBOFIELDNode setActionListener(String value)
    {
        return (COMBOFIELDNode) addAttribute("actionListener", value);
    }

    public COMBOFIELDNode setReference(String value)
    {
        return (COMBOFIELDNode) addAttribute("reference", value);
    }

    public COMBOFIELDNode setFlush(boolean value)
    {
        return (COMBOFIELDNode) addAttribute("flush", value);
    }

    public COMBOFIELDNode setTooltip(String value)
    {
        return (COMBOFIELDNode) addAttribute("tooltip", value);
    }

    public COMBOFIELDNode setEditable(String value)
    {
        return (COMBOFIELDNode) addAttribute("editable", value);
    }

    public COMBOFIELDNode setPopupmenu(String value)
    {
        return (COMBOFIELDNode) addAttribute("popupmenu", value);
    }
}
