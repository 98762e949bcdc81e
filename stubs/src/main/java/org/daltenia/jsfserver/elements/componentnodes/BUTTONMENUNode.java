// Stand-in for the framework's buttonmenu component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class BUTTONMENUNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public BUTTONMENUNode()
    {
        super("buttonmenu");
    }

    public BUTTONMENUNode setImage(String value)
    {
        return (BUTTONMENUNode) addAttribute("image", value);
    }

    public BUTTONMENUNode setStylevariant(String value)
    {
        return (BUTTONMENUNode) addAttribute("stylevariant", value);
    }

    public BUTTONMENUNode setRendered(String value)
    {
        return (BUTTONMENUNode) addAttribute("rendered", value);
    }
}
