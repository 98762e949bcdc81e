// Stand-in for the framework's textpane component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public class TEXTPANENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public TEXTPANENode()
    {
        super("textpane");
    }

    public TEXTPANENode bindStylevariant(IValueDelegation<?> value)
    {
        return (TEXTPANENode) addAttribute("stylevariant", value);
    }

    public TEXTPANENode bindText(IValueDelegation<?> value)
    {
        return (TEXTPANENode) addAttribute("text", value);
    }

    public TEXTPANENode setContenttype(String value)
    {
        return (TEXTPANENode) addAttribute("contenttype", value);
    }

    public TEXTPANENode setId(String value)
    {
        return (TEXTPANENode) addAttribute("id", value);
    }

    public TEXTPANENode setWidth(String value)
    {
        return (TEXTPANENode) addAttribute("width", value);
    }
}
