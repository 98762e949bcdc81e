// Stand-in for the framework's paintarealineitem component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAINTAREALINEITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAINTAREALINEITEMNode()
    {
        super("paintarealineitem");
    }

    public PAINTAREALINEITEMNode setBounds(String value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("bounds", value);
    }

    public PAINTAREALINEITEMNode setInterimpoints(String value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("interimpoints", value);
    }

    public PAINTAREALINEITEMNode setLinecolor(String value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("linecolor", value);
    }

    public PAINTAREALINEITEMNode setLinesize(String value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("linesize", value);
    }

    public PAINTAREALINEITEMNode setLineid(String value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("lineid", value);
    }

    public PAINTAREALINEITEMNode setText(String value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("text", value);
    }

    public PAINTAREALINEITEMNode setArrowto(int value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("arrowto", value);
    }

    public PAINTAREALINEITEMNode bindAdapterbinding(Object value)
    {
        return (PAINTAREALINEITEMNode) addAttribute("adapterbinding", value);
    }
}
