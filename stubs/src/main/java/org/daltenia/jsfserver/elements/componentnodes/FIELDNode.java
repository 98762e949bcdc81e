// Stand-in for the framework's field component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIELDNode()
    {
        super("field");
    }

    public FIELDNode setWidth(String value)
    {
        return (FIELDNode) addAttribute("width", value);
    }

    public FIELDNode setFlush(boolean value)
    {
        return (FIELDNode) addAttribute("flush", value);
    }

    public FIELDNode setFlushtimer(int value)
    {
        return (FIELDNode) addAttribute("flushtimer", value);
    }

    public FIELDNode setPlaceholder(String value)
    {
        return (FIELDNode) addAttribute("placeholder", value);
    }

    public FIELDNode setBorder(String value)
    {
        return (FIELDNode) addAttribute("border", value);
    }

    public FIELDNode setText(String value)
    {
        return (FIELDNode) addAttribute("text", value);
    }

    public FIELDNode setActionListener(String value)
    {
        return (FIELDNode) addAttribute("actionlistener", value);
    }

    public FIELDNode setStylevariant(String value)
    {
        return (FIELDNode) addAttribute("stylevariant", value);
    }
}
