// Stand-in for the framework's link component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;

public class LINKNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public LINKNode()
    {
        super("link");
    }

    public LINKNode bindActionListener(IActionListenerDelegation value)
    {
        return (LINKNode) addAttribute("actionlistener", value);
    }

    public LINKNode setId(String value)
    {
        return (LINKNode) addAttribute("id", value);
    }

    public LINKNode setStylevariant(String value)
    {
        return (LINKNode) addAttribute("stylevariant", value);
    }

    public LINKNode setText(String value)
    {
        return (LINKNode) addAttribute("text", value);
    }
}
