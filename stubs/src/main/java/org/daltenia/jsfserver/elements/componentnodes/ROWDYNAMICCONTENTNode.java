// Stand-in for the framework's rowdynamiccontent component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWDYNAMICCONTENTNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWDYNAMICCONTENTNode()
    {
        super("rowdynamiccontent");
    }

    public ROWDYNAMICCONTENTNode setContentbinding(String value)
    {
        return (ROWDYNAMICCONTENTNode) addAttribute("contentbinding", value);
    }
}
