// Stand-in for the framework's label component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class LABELNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public LABELNode()
    {
        super("label");
    }

    public LABELNode setAlign(String value)
    {
        return (LABELNode) addAttribute("align", value);
    }

    public LABELNode setId(String value)
    {
        return (LABELNode) addAttribute("id", value);
    }

    public LABELNode setText(String value)
    {
        return (LABELNode) addAttribute("text", value);
    }

    public LABELNode setTimezone(String value)
    {
        return (LABELNode) addAttribute("timezone", value);
    }

    public LABELNode setFont(String value)
    {
        return (LABELNode) addAttribute("font", value);
    }

    public LABELNode setForeground(String value)
    {
        return (LABELNode) addAttribute("foreground", value);
    }

    public LABELNode setFormat(String value)
    {
        return (LABELNode) addAttribute("format", value);
    }

    public LABELNode setFormatmask(String value)
    {
        return (LABELNode) addAttribute("formatmask", value);
    }
}
