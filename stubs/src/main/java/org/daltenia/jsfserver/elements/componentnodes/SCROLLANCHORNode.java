// Stand-in for the framework's scrollanchor component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SCROLLANCHORNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SCROLLANCHORNode()
    {
        super("scrollanchor");
    }

    public SCROLLANCHORNode setId(String value)
    {
        return (SCROLLANCHORNode) addAttribute("id", value);
    }

    public SCROLLANCHORNode setScrolltrigger(String value)
    {
        return (SCROLLANCHORNode) addAttribute("scrolltrigger", value);
    }
}
