// Stand-in for the framework's combobox component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class COMBOBOXNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public COMBOBOXNode()
    {
        super("combobox");
    }

    public COMBOBOXNode setValue(String value)
    {
        return (COMBOBOXNode) addAttribute("value", value);
    }

    public COMBOBOXNode setValidvaluesbinding(String value)
    {
        return (COMBOBOXNode) addAttribute("validvaluesbinding", value);
    }

    public COMBOBOXNode setActionListener(String value)
    {
        return (COMBOBOXNode) addAttribute("actionListener", value);
    }
}
