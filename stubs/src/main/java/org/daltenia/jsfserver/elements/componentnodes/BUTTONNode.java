// Stand-in for the framework's button component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class BUTTONNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public BUTTONNode()
    {
        super("button");
    }

    public BUTTONNode setContentareafilled(boolean value)
    {
        return (BUTTONNode) addAttribute("contentareafilled", value);
    }

    public BUTTONNode setImage(String value)
    {
        return (BUTTONNode) addAttribute("image", value);
    }

    public BUTTONNode setAlign(String value)
    {
        return (BUTTONNode) addAttribute("align", value);
    }

    public BUTTONNode setText(String value)
    {
        return (BUTTONNode) addAttribute("text", value);
    }

    public BUTTONNode setActionListener(String value)
    {
        return (BUTTONNode) addAttribute("actionListener", value);
    }

    public BUTTONNode setBackground(String value)
    {
        return (BUTTONNode) addAttribute("background", value);
    }

    public BUTTONNode setWidth(String value)
    {
        return (BUTTONNode) addAttribute("width", value);
    }

    public BUTTONNode setBorder(String value)
    {
        return (BUTTONNode) addAttribute("border", value);
    }

    public BUTTONNode setHeight(String value)
    {
        return (BUTTONNode) addAttribute("height", value);
    }

    public BUTTONNode setTooltip(String value)
    {
        return (BUTTONNode) addAttribute("tooltip", value);
    }
}
