// Stand-in for the framework's label component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class LABELNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public LABELNode()
    {
        super("label");
    }

    public LABELNode setText(String value)
    {
        return (LABELNode) addAttribute("text", value);
    }

    public LABELNode setBackground(String value)
    {
        return (LABELNode) addAttribute("background", value);
    }

    public LABELNode setAlign(String value)
    {
        return (LABELNode) addAttribute("align", value);
    }

    public LABELNode setFormat(String value)
    {
        return (LABELNode) addAttribute("format", value);
    }

    public LABELNode setFormatmask(String value)
    {
        return (LABELNode) addAttribute("formatmask", value);
    }

    public LABELNode setWidth(String value)
    {
        return (LABELNode) addAttribute("width", value);
    }

    public LABELNode setHeight(String value)
    {
        return (LABELNode) addAttribute("height", value);
    }

    public LABELNode setBgpaint(String value)
    {
        return (LABELNode) addAttribute("bgpaint", value);
    }

    public LABELNode setTooltip(String value)
    {
        return (LABELNode) addAttribute("tooltip", value);
    }

    public LABELNode setForeground(String value)
    {
        return (LABELNode) addAttribute("foreground", value);
    }

    public LABELNode setFont(String value)
    {
        return (LABELNode) addAttribute("font", value);
    }

    public LABELNode setCutwidth(boolean value)
    {
        return (LABELNode) addAttribute("cutwidth", value);
    }

    public LABELNode setImage(String value)
    {
        return (LABELNode) addAttribute("image", value);
    }

    public LABELNode setActionListener(String value)
    {
        return (LABELNode) addAttribute("actionListener", value);
    }

    public LABELNode setReference(String value)
    {
        return (LABELNode) addAttribute("reference", value);
    }

    public LABELNode setInvokeevent(String value)
    {
        return (LABELNode) addAttribute("invokeevent", value);
    }

    public LABELNode setRendered(String value)
    {
        return (LABELNode) addAttribute("rendered", value);
    }

    public LABELNode setBorder(String value)
    {
        return (LABELNode) addAttribute("border", value);
    }
}
