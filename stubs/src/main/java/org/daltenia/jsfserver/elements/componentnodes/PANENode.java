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

    public PANENode setId(String value)
    {
        return (PANENode) addAttribute("id", value);
    }

    public PANENode setRowdistance(int value)
    {
        return (PANENode) addAttribute("rowdistance", value);
    }

    public PANENode setStylevariant(String value)
    {
        return (PANENode) addAttribute("stylevariant", value);
    }

    public PANENode setWidth(String value)
    {
        return (PANENode) addAttribute("width", value);
    }
}
