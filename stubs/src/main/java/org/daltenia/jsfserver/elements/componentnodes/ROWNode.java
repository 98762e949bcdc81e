// Stand-in for the framework's row component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWNode()
    {
        super("row");
    }

    public ROWNode setId(String value)
    {
        return (ROWNode) addAttribute("id", value);
    }

    public ROWNode setStylevariant(String value)
    {
        return (ROWNode) addAttribute("stylevariant", value);
    }
}
