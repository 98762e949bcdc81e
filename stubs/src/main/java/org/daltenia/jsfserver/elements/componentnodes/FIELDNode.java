// Stand-in for the framework's field component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIELDNode()
    {
        super("field");
    }

    public FIELDNode setMaxlengthautotab(boolean value)
    {
        return (FIELDNode) addAttribute("maxlengthautotab", value);
    }
}
