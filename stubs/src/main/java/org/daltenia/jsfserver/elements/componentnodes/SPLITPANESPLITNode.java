// Stand-in for the framework's splitpanesplit component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class SPLITPANESPLITNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public SPLITPANESPLITNode()
    {
        super("splitpanesplit");
    }
}
