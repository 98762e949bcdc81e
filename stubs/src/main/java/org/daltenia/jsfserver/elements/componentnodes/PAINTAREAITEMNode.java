// Stand-in for the framework's paintareaitem component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class PAINTAREAITEMNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public PAINTAREAITEMNode()
    {
        super("paintareaitem");
    }

    public PAINTAREAITEMNode setId(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("id", value);
    }

    public PAINTAREAITEMNode setBounds(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("bounds", value);
    }

    public PAINTAREAITEMNode setBackground(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("background", value);
    }

    public PAINTAREAITEMNode setSelected(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("selected", value);
    }

    public PAINTAREAITEMNode setLineidsstarting(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("lineidsstarting", value);
    }

    public PAINTAREAITEMNode setLineidsending(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("lineidsending", value);
    }

    public PAINTAREAITEMNode setSelectionenabled(boolean value)
    {
        return (PAINTAREAITEMNode) addAttribute("selectionenabled", value);
    }

    public PAINTAREAITEMNode setFlush(boolean value)
    {
        return (PAINTAREAITEMNode) addAttribute("flush", value);
    }

    public PAINTAREAITEMNode setMovingenabled(boolean value)
    {
        return (PAINTAREAITEMNode) addAttribute("movingenabled", value);
    }

    public PAINTAREAITEMNode setWithexplicitmoveresizeevents(boolean value)
    {
        return (PAINTAREAITEMNode) addAttribute("withexplicitmoveresizeevents", value);
    }

    public PAINTAREAITEMNode setActionListener(String value)
    {
        return (PAINTAREAITEMNode) addAttribute("actionListener", value);
    }

    public PAINTAREAITEMNode setResizingwithcrosshair(boolean value)
    {
        return (PAINTAREAITEMNode) addAttribute("resizingwithcrosshair", value);
    }

    public PAINTAREAITEMNode setMovingwithcrosshair(boolean value)
    {
        return (PAINTAREAITEMNode) addAttribute("movingwithcrosshair", value);
    }

    public PAINTAREAITEMNode setRounding(int value)
    {
        return (PAINTAREAITEMNode) addAttribute("rounding", value);
    }

    public PAINTAREAITEMNode bindAdapterbinding(Object value)
    {
        return (PAINTAREAITEMNode) addAttribute("adapterbinding", value);
    }
}
