// Stand-in for the framework's dynamiccontent component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class DYNAMICCONTENTNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public DYNAMICCONTENTNode()
    {
        super("dynamiccontent");
    }

    public DYNAMICCONTENTNode setContentbinding(String value)
    {
        return (DYNAMICCONTENTNode) addAttribute("contentbinding", value);
    }
}
