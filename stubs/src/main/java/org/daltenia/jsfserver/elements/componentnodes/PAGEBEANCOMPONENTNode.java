// Stand-in for the framework's pagebeancomponent component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAGEBEANCOMPONENTNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAGEBEANCOMPONENTNode()
    {
        super("pagebeancomponent");
    }

    public PAGEBEANCOMPONENTNode setId(String value)
    {
        return (PAGEBEANCOMPONENTNode) addAttribute("id", value);
    }

    public PAGEBEANCOMPONENTNode setPagebeanbinding(String value)
    {
        return (PAGEBEANCOMPONENTNode) addAttribute("pagebeanbinding", value);
    }

    public PAGEBEANCOMPONENTNode bindPagebeanbinding(Object value)
    {
        return (PAGEBEANCOMPONENTNode) addAttribute("pagebeanbinding", value);
    }
}
