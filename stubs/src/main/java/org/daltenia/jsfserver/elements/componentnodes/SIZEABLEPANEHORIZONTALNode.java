// Stand-in for the framework's sizeablepanehorizontal component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SIZEABLEPANEHORIZONTALNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SIZEABLEPANEHORIZONTALNode()
    {
        super("sizeablepanehorizontal");
    }

    public SIZEABLEPANEHORIZONTALNode setHeight(String value)
    {
        return (SIZEABLEPANEHORIZONTALNode) addAttribute("height", value);
    }

    public SIZEABLEPANEHORIZONTALNode setWidth(String value)
    {
        return (SIZEABLEPANEHORIZONTALNode) addAttribute("width", value);
    }

    public SIZEABLEPANEHORIZONTALNode setSizeratrightorbottomside(boolean value)
    {
        return (SIZEABLEPANEHORIZONTALNode) addAttribute("sizeratrightorbottomside", value);
    }

    public SIZEABLEPANEHORIZONTALNode setFlush(boolean value)
    {
        return (SIZEABLEPANEHORIZONTALNode) addAttribute("flush", value);
    }

    public SIZEABLEPANEHORIZONTALNode setSizersize(String value)
    {
        return (SIZEABLEPANEHORIZONTALNode) addAttribute("sizersize", value);
    }
}
