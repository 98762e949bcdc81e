// Stand-in for the framework's foldablepane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FOLDABLEPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FOLDABLEPANENode()
    {
        super("foldablepane");
    }

    public FOLDABLEPANENode setRowdistance(int value)
    {
        return (FOLDABLEPANENode) addAttribute("rowdistance", value);
    }

    public FOLDABLEPANENode setWidth(String value)
    {
        return (FOLDABLEPANENode) addAttribute("width", value);
    }
}
