// Stand-in for the framework's pagebeaninclude component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class PAGEBEANINCLUDENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAGEBEANINCLUDENode()
    {
        super("pagebeaninclude");
    }

    public PAGEBEANINCLUDENode bindPagebeanbinding(IPageBean value)
    {
        return (PAGEBEANINCLUDENode) addAttribute("pagebeanbinding", value);
    }
}
