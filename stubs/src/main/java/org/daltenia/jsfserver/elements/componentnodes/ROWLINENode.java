// Stand-in for the framework's rowline component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class ROWLINENode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public ROWLINENode()
    {
        super("rowline");
    }
}
