// Stand-in for the framework's menuitem component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;

public class MENUITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUITEMNode()
    {
        super("menuitem");
    }

    public MENUITEMNode bindActionListener(IActionListenerDelegation value)
    {
        return (MENUITEMNode) addAttribute("actionlistener", value);
    }

    public MENUITEMNode setCommand(String value)
    {
        return (MENUITEMNode) addAttribute("command", value);
    }

    public MENUITEMNode setText(String value)
    {
        return (MENUITEMNode) addAttribute("text", value);
    }
}
