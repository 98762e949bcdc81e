// Stand-in for the framework's pane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PANENode()
    {
        super("pane");
    }

    public PANENode setHeight(String value)
    {
        return (PANENode) addAttribute("height", value);
    }

    public PANENode setRowdistance(String value)
    {
        return (PANENode) addAttribute("rowdistance", value);
    }

    public PANENode setRowdistance(int value)
    {
        return (PANENode) addAttribute("rowdistance", value);
    }

    public PANENode setWidth(String value)
    {
        return (PANENode) addAttribute("width", value);
    }
}
