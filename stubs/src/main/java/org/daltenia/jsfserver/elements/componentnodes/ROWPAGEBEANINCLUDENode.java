// Stand-in for the framework's rowpagebeaninclude component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class ROWPAGEBEANINCLUDENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWPAGEBEANINCLUDENode()
    {
        super("rowpagebeaninclude");
    }

    public ROWPAGEBEANINCLUDENode bindPagebeanbinding(IPageBean value)
    {
        return (ROWPAGEBEANINCLUDENode) addAttribute("pagebeanbinding", value);
    }
}
