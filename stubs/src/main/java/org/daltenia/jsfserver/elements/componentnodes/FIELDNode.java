// Stand-in for the framework's field component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.IntegerDelegation;

public class FIELDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIELDNode()
    {
        super("field");
    }

    public FIELDNode setText(String value)
    {
        return (FIELDNode) addAttribute("text", value);
    }

    public FIELDNode setClientname(String value)
    {
        return (FIELDNode) addAttribute("clientname", value);
    }

    public FIELDNode setFlush(boolean value)
    {
        return (FIELDNode) addAttribute("flush", value);
    }

    public FIELDNode setFlushtimer(int value)
    {
        return (FIELDNode) addAttribute("flushtimer", value);
    }

    public FIELDNode setStyleseq(String value)
    {
        return (FIELDNode) addAttribute("styleseq", value);
    }

    public FIELDNode bindColspan(IntegerDelegation value)
    {
        return (FIELDNode) addAttribute("colspan", value);
    }

    public FIELDNode bindRequestfocus(StringDelegation value)
    {
        return (FIELDNode) addAttribute("requestfocus", value);
    }

    public FIELDNode bindTextimage(StringDelegation value)
    {
        return (FIELDNode) addAttribute("textimage", value);
    }

    public FIELDNode setFocusprevioushotkey(String value)
    {
        return (FIELDNode) addAttribute("focusprevioushotkey", value);
    }

    public FIELDNode setFocusnexthotkey(String value)
    {
        return (FIELDNode) addAttribute("focusnexthotkey", value);
    }

    public FIELDNode setActionListener(String value)
    {
        return (FIELDNode) addAttribute("actionListener", value);
    }
}
