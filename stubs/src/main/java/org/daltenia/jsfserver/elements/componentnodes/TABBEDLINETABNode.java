// Stand-in for the framework's tabbedlinetab component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TABBEDLINETABNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TABBEDLINETABNode()
    {
        super("tabbedlinetab");
    }

    public TABBEDLINETABNode setReference(String value)
    {
        return (TABBEDLINETABNode) addAttribute("reference", value);
    }

    public TABBEDLINETABNode setActionListener(String value)
    {
        return (TABBEDLINETABNode) addAttribute("actionListener", value);
    }
}
