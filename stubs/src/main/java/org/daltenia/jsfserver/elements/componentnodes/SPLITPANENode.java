// Stand-in for the framework's splitpane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SPLITPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SPLITPANENode()
    {
        super("splitpane");
    }

    public SPLITPANENode setWidth(String value)
    {
        return (SPLITPANENode) addAttribute("width", value);
    }

    public SPLITPANENode setHeight(String value)
    {
        return (SPLITPANENode) addAttribute("height", value);
    }

    public SPLITPANENode setDividerlocation(String value)
    {
        return (SPLITPANENode) addAttribute("dividerlocation", value);
    }

    public SPLITPANENode setWithwritebackdividerlocation(boolean value)
    {
        return (SPLITPANENode) addAttribute("withwritebackdividerlocation", value);
    }

    public SPLITPANENode setDividersize(String value)
    {
        return (SPLITPANENode) addAttribute("dividersize", value);
    }
}
