// Stand-in for the framework's coldistance component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COLDISTANCENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COLDISTANCENode()
    {
        super("coldistance");
    }

    public COLDISTANCENode setWidth(int value)
    {
        return (COLDISTANCENode) addAttribute("width", value);
    }

    public COLDISTANCENode setRendered(String value)
    {
        return (COLDISTANCENode) addAttribute("rendered", value);
    }
}
