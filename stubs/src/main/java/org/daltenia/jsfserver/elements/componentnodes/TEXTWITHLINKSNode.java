// Stand-in for the framework's textwithlinks component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class TEXTWITHLINKSNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTWITHLINKSNode()
    {
        super("textwithlinks");
    }

    public TEXTWITHLINKSNode bindActionListener(IActionListenerDelegation value)
    {
        return (TEXTWITHLINKSNode) addAttribute("actionlistener", value);
    }

    public TEXTWITHLINKSNode bindStylevariant(IValueDelegation<?> value)
    {
        return (TEXTWITHLINKSNode) addAttribute("stylevariant", value);
    }

    public TEXTWITHLINKSNode bindText(IValueDelegation<?> value)
    {
        return (TEXTWITHLINKSNode) addAttribute("text", value);
    }

    public TEXTWITHLINKSNode setId(String value)
    {
        return (TEXTWITHLINKSNode) addAttribute("id", value);
    }

    public TEXTWITHLINKSNode setStylevariant(String value)
    {
        return (TEXTWITHLINKSNode) addAttribute("stylevariant", value);
    }

    public TEXTWITHLINKSNode setWidth(String value)
    {
        return (TEXTWITHLINKSNode) addAttribute("width", value);
    }
}
