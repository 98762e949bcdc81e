// Stand-in for the framework's rowdistance component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWDISTANCENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWDISTANCENode()
    {
        super("rowdistance");
    }

    public ROWDISTANCENode setHeight(String value)
    {
        return (ROWDISTANCENode) addAttribute("height", value);
    }
}
