// Stand-in for the framework's treenode component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TREENODENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TREENODENode()
    {
        super("treenode");
    }

    public TREENODENode setBackground(String value)
    {
        return (TREENODENode) addAttribute("background", value);
    }

    public TREENODENode setTooltip(String value)
    {
        return (TREENODENode) addAttribute("tooltip", value);
    }
}
