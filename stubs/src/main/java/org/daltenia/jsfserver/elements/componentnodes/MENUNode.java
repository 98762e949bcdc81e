// Stand-in for the framework's menu component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class MENUNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUNode()
    {
        super("menu");
    }

    public MENUNode setText(String value)
    {
        return (MENUNode) addAttribute("text", value);
    }
}
