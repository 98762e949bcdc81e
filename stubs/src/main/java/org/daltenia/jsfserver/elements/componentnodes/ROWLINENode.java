// Stand-in for the framework's rowline component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWLINENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWLINENode()
    {
        super("rowline");
    }

    public ROWLINENode setBackground(String value)
    {
        return (ROWLINENode) addAttribute("background", value);
    }

    public ROWLINENode setHeight(Object value)
    {
        return (ROWLINENode) addAttribute("height", value);
    }

    public ROWLINENode setId(String value)
    {
        return (ROWLINENode) addAttribute("id", value);
    }
}
