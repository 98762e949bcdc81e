// Stand-in for the framework's image component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class IMAGENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public IMAGENode()
    {
        super("image");
    }

    public IMAGENode setImage(String value)
    {
        return (IMAGENode) addAttribute("image", value);
    }
}
