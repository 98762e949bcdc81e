// Stand-in for the framework's tabbedpanetab component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TABBEDPANETABNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TABBEDPANETABNode()
    {
        super("tabbedpanetab");
    }

    public TABBEDPANETABNode setRendered(String value)
    {
        return (TABBEDPANETABNode) addAttribute("rendered", value);
    }

    public TABBEDPANETABNode setStylevariant(String value)
    {
        return (TABBEDPANETABNode) addAttribute("stylevariant", value);
    }

    public TABBEDPANETABNode setText(String value)
    {
        return (TABBEDPANETABNode) addAttribute("text", value);
    }
}
