// Stand-in for the framework's gridcol component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDCOLNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDCOLNode()
    {
        super("gridcol");
    }

    public GRIDCOLNode setText(String value)
    {
        return (GRIDCOLNode) addAttribute("text", value);
    }

    public GRIDCOLNode setId(String value)
    {
        return (GRIDCOLNode) addAttribute("id", value);
    }

    public GRIDCOLNode setClientname(String value)
    {
        return (GRIDCOLNode) addAttribute("clientname", value);
    }

    public GRIDCOLNode setDynamicwidthsizing(boolean value)
    {
        return (GRIDCOLNode) addAttribute("dynamicwidthsizing", value);
    }

    public GRIDCOLNode setWidth(String value)
    {
        return (GRIDCOLNode) addAttribute("width", value);
    }

    public GRIDCOLNode setTextabbreviation(String value)
    {
        return (GRIDCOLNode) addAttribute("textabbreviation", value);
    }

    public GRIDCOLNode setAlign(String value)
    {
        return (GRIDCOLNode) addAttribute("align", value);
    }

    public GRIDCOLNode setStylevariant(String value)
    {
        return (GRIDCOLNode) addAttribute("stylevariant", value);
    }
}
