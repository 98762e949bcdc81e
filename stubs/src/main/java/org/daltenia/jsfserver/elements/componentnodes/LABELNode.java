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

    public LABELNode setTimezone(String value)
    {
        return (LABELNode) addAttribute("timezone", value);
    }

    public LABELNode setStylevariant(String value)
    {
        return (LABELNode) addAttribute("stylevariant", value);
    }
}
