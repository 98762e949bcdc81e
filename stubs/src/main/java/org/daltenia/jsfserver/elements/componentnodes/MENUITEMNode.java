// Stand-in for the framework's menuitem component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class MENUITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUITEMNode()
    {
        super("menuitem");
    }

    public MENUITEMNode setText(String value)
    {
        return (MENUITEMNode) addAttribute("text", value);
    }

    public MENUITEMNode setEnabled(String value)
    {
        return (MENUITEMNode) addAttribute("enabled", value);
    }

    public MENUITEMNode setCommand(String value)
    {
        return (MENUITEMNode) addAttribute("command", value);
    }

    public MENUITEMNode setReference(String value)
    {
        return (MENUITEMNode) addAttribute("reference", value);
    }

    public MENUITEMNode setActionListener(String value)
    {
        return (MENUITEMNode) addAttribute("actionListener", value);
    }
}
