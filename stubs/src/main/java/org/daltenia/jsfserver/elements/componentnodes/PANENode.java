// Stand-in for the framework's pane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PANENode()
    {
        super("pane");
    }

    public PANENode setWidth(String value)
    {
        return (PANENode) addAttribute("width", value);
    }

    public PANENode setBackground(String value)
    {
        return (PANENode) addAttribute("background", value);
    }

    public PANENode setBgpaint(String value)
    {
        return (PANENode) addAttribute("bgpaint", value);
    }

    public PANENode setHeight(String value)
    {
        return (PANENode) addAttribute("height", value);
    }

    public PANENode setBorder(String value)
    {
        return (PANENode) addAttribute("border", value);
    }

    public PANENode setPadding(String value)
    {
        return (PANENode) addAttribute("padding", value);
    }

    public PANENode setWidth(int value)
    {
        return (PANENode) addAttribute("width", value);
    }
}
