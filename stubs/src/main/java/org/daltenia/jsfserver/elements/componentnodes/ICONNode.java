// Stand-in for the framework's icon component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ICONNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ICONNode()
    {
        super("icon");
    }

    public ICONNode setId(String value)
    {
        return (ICONNode) addAttribute("id", value);
    }

    public ICONNode setImage(String value)
    {
        return (ICONNode) addAttribute("image", value);
    }

    public ICONNode bindActionListener(Object value)
    {
        return (ICONNode) addAttribute("actionListener", value);
    }
}
