// Stand-in for the framework's gridcol component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class GRIDCOLNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public GRIDCOLNode()
    {
        super("gridcol");
    }

    public GRIDCOLNode setAlign(String value)
    {
        return (GRIDCOLNode) addAttribute("align", value);
    }

    public GRIDCOLNode setColumnmovingenabled(boolean value)
    {
        return (GRIDCOLNode) addAttribute("columnmovingenabled", value);
    }

    public GRIDCOLNode setSortenabled(boolean value)
    {
        return (GRIDCOLNode) addAttribute("sortenabled", value);
    }

    public GRIDCOLNode setWidth(String value)
    {
        return (GRIDCOLNode) addAttribute("width", value);
    }

    public GRIDCOLNode setText(String value)
    {
        return (GRIDCOLNode) addAttribute("text", value);
    }

    public GRIDCOLNode setSortreference(String value)
    {
        return (GRIDCOLNode) addAttribute("sortreference", value);
    }

    public GRIDCOLNode setSortreferenceformat(String value)
    {
        return (GRIDCOLNode) addAttribute("sortreferenceformat", value);
    }

    public GRIDCOLNode setSortreferenceformatmask(String value)
    {
        return (GRIDCOLNode) addAttribute("sortreferenceformatmask", value);
    }

    public GRIDCOLNode setSortreferencetimezone(String value)
    {
        return (GRIDCOLNode) addAttribute("sortreferencetimezone", value);
    }

    public GRIDCOLNode setStylevariant(String value)
    {
        return (GRIDCOLNode) addAttribute("stylevariant", value);
    }
}
