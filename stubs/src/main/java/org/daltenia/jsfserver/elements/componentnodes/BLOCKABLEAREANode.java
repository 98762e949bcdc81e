// Stand-in for the framework's blockablearea component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class BLOCKABLEAREANode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public BLOCKABLEAREANode()
    {
        super("blockablearea");
    }

    public BLOCKABLEAREANode bindBlocked(IValueDelegation<?> value)
    {
        return (BLOCKABLEAREANode) addAttribute("blocked", value);
    }

    public BLOCKABLEAREANode setStylevariant(String value)
    {
        return (BLOCKABLEAREANode) addAttribute("stylevariant", value);
    }

    public BLOCKABLEAREANode setWidth(String value)
    {
        return (BLOCKABLEAREANode) addAttribute("width", value);
    }
}
