// Stand-in for the framework's textpane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class TEXTPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTPANENode()
    {
        super("textpane");
    }

    public TEXTPANENode setId(String value)
    {
        return (TEXTPANENode) addAttribute("id", value);
    }

    public TEXTPANENode setWidth(String value)
    {
        return (TEXTPANENode) addAttribute("width", value);
    }

    public TEXTPANENode setText(String value)
    {
        return (TEXTPANENode) addAttribute("text", value);
    }

    public TEXTPANENode setForeground(String value)
    {
        return (TEXTPANENode) addAttribute("foreground", value);
    }

    public TEXTPANENode setWordwrap(boolean value)
    {
        return (TEXTPANENode) addAttribute("wordwrap", value);
    }
}
