// Stand-in for the framework's avataricon component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class AVATARICONNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public AVATARICONNode()
    {
        super("avataricon");
    }

    public AVATARICONNode setText(String value)
    {
        return (AVATARICONNode) addAttribute("text", value);
    }

    public AVATARICONNode setImage(String value)
    {
        return (AVATARICONNode) addAttribute("image", value);
    }
}
