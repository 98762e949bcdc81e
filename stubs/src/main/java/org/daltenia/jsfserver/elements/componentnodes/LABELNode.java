// Stand-in for the framework's label component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class LABELNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public LABELNode()
    {
        super("label");
    }

    public LABELNode setText(String value)
    {
        return (LABELNode) addAttribute("text", value);
    }

    public LABELNode setWidth(int value)
    {
        return (LABELNode) addAttribute("width", value);
    }
}
