// Stand-in for the framework's menuseparator component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class MENUSEPARATORNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public MENUSEPARATORNode()
    {
        super("menuseparator");
    }
}
