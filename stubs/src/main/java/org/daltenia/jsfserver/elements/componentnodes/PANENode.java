// Stand-in for the framework's pane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PANENode()
    {
        super("pane");
    }

    public PANENode setStylevariant(String value)
    {
        return (PANENode) addAttribute("stylevariant", value);
    }

    public PANENode setPadding(String value)
    {
        return (PANENode) addAttribute("padding", value);
    }

    public PANENode setHeight(String value)
    {
        return (PANENode) addAttribute("height", value);
    }

    public PANENode setValuereference(String value)
    {
        return (PANENode) addAttribute("valuereference", value);
    }

    public PANENode setWidth(String value)
    {
        return (PANENode) addAttribute("width", value);
    }
}
