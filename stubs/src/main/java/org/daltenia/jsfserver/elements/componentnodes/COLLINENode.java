// Stand-in for the framework's colline component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COLLINENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COLLINENode()
    {
        super("colline");
    }

    public COLLINENode setBackground(String value)
    {
        return (COLLINENode) addAttribute("background", value);
    }

    public COLLINENode setHeight(Object value)
    {
        return (COLLINENode) addAttribute("height", value);
    }

    public COLLINENode setId(String value)
    {
        return (COLLINENode) addAttribute("id", value);
    }
}
