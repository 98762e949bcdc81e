// Stand-in for the framework's gridheaderlabel component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDHEADERLABELNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDHEADERLABELNode()
    {
        super("gridheaderlabel");
    }

    public GRIDHEADERLABELNode setText(String value)
    {
        return (GRIDHEADERLABELNode) addAttribute("text", value);
    }

    public GRIDHEADERLABELNode setBackground(String value)
    {
        return (GRIDHEADERLABELNode) addAttribute("background", value);
    }

    public GRIDHEADERLABELNode setBgpaint(String value)
    {
        return (GRIDHEADERLABELNode) addAttribute("bgpaint", value);
    }
}
