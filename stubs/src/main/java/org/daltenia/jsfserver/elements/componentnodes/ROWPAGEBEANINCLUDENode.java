// Stand-in for the framework's rowpagebeaninclude component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWPAGEBEANINCLUDENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWPAGEBEANINCLUDENode()
    {
        super("rowpagebeaninclude");
    }

    public ROWPAGEBEANINCLUDENode setPagebeanbinding(String value)
    {
        return (ROWPAGEBEANINCLUDENode) addAttribute("pagebeanbinding", value);
    }
}
