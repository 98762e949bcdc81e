// Stand-in for the framework's textpane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TEXTPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTPANENode()
    {
        super("textpane");
    }

    public TEXTPANENode setValign(String value)
    {
        return (TEXTPANENode) addAttribute("valign", value);
    }
}
