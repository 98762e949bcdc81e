// Stand-in for the framework's gridheader component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDHEADERNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDHEADERNode()
    {
        super("gridheader");
    }

    public GRIDHEADERNode setRowheight(Integer value)
    {
        return (GRIDHEADERNode) addAttribute("rowheight", value);
    }
}
