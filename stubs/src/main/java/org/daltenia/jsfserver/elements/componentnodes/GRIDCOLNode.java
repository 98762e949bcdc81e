// Stand-in for the framework's gridcol component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDCOLNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDCOLNode()
    {
        super("gridcol");
    }

    public GRIDCOLNode setWidth(int value)
    {
        return (GRIDCOLNode) addAttribute("width", value);
    }

    public GRIDCOLNode setText(String value)
    {
        return (GRIDCOLNode) addAttribute("text", value);
    }

    public GRIDCOLNode setAlign(String value)
    {
        return (GRIDCOLNode) addAttribute("align", value);
    }

    public GRIDCOLNode setWidth(String value)
    {
        return (GRIDCOLNode) addAttribute("width", value);
    }

    public GRIDCOLNode setDynamicwidthsizing(boolean value)
    {
        return (GRIDCOLNode) addAttribute("dynamicwidthsizing", value);
    }
}
