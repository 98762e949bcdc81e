// Stand-in for the framework's scrollpane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCROLLPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCROLLPANENode()
    {
        super("scrollpane");
    }

    public SCROLLPANENode setId(String value)
    {
        return (SCROLLPANENode) addAttribute("id", value);
    }

    public SCROLLPANENode setWidth(String value)
    {
        return (SCROLLPANENode) addAttribute("width", value);
    }

    public SCROLLPANENode setHeight(String value)
    {
        return (SCROLLPANENode) addAttribute("height", value);
    }

    public SCROLLPANENode setRowdistance(Object value)
    {
        return (SCROLLPANENode) addAttribute("rowdistance", value);
    }

    public SCROLLPANENode setPadding(String value)
    {
        return (SCROLLPANENode) addAttribute("padding", value);
    }

    public SCROLLPANENode setBorder(String value)
    {
        return (SCROLLPANENode) addAttribute("border", value);
    }

    public SCROLLPANENode setBackground(String value)
    {
        return (SCROLLPANENode) addAttribute("background", value);
    }

    public SCROLLPANENode setHorizontalscrollmode(String value)
    {
        return (SCROLLPANENode) addAttribute("horizontalscrollmode", value);
    }
}
