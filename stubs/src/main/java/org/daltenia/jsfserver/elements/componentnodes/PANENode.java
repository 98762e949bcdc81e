// Stand-in for the framework's pane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PANENode()
    {
        super("pane");
    }

    public PANENode setBackground(String value)
    {
        return (PANENode) addAttribute("background", value);
    }

    public PANENode setBorder(String value)
    {
        return (PANENode) addAttribute("border", value);
    }

    public PANENode setHeight(Object value)
    {
        return (PANENode) addAttribute("height", value);
    }

    public PANENode setId(String value)
    {
        return (PANENode) addAttribute("id", value);
    }

    public PANENode setWidth(Object value)
    {
        return (PANENode) addAttribute("width", value);
    }

    public PANENode setPadding(String value)
    {
        return (PANENode) addAttribute("padding", value);
    }
}
