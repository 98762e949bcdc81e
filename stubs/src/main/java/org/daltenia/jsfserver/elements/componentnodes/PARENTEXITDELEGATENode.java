// Stand-in for the framework's parentexitdelegate component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PARENTEXITDELEGATENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PARENTEXITDELEGATENode()
    {
        super("parentexitdelegate");
    }

    public PARENTEXITDELEGATENode setExitid(String value)
    {
        return (PARENTEXITDELEGATENode) addAttribute("exitid", value);
    }

    public PARENTEXITDELEGATENode setExitiddelegate(String value)
    {
        return (PARENTEXITDELEGATENode) addAttribute("exitiddelegate", value);
    }
}
