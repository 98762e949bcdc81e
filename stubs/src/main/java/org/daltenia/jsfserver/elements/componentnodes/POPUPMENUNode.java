// Stand-in for the framework's popupmenu component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class POPUPMENUNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public POPUPMENUNode()
    {
        super("popupmenu");
    }

    public POPUPMENUNode setId(String value)
    {
        return (POPUPMENUNode) addAttribute("id", value);
    }
}
