// Stand-in for the framework's coldistance component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COLDISTANCENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COLDISTANCENode()
    {
        super("coldistance");
    }

    public COLDISTANCENode setId(String value)
    {
        return (COLDISTANCENode) addAttribute("id", value);
    }

    public COLDISTANCENode setWidth(String value)
    {
        return (COLDISTANCENode) addAttribute("width", value);
    }
}
