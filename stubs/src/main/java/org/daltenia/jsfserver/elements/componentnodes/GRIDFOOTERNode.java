// Stand-in for the framework's gridfooter component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDFOOTERNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDFOOTERNode()
    {
        super("gridfooter");
    }
}
