// Stand-in for the framework's fixgrid component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIXGRIDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIXGRIDNode()
    {
        super("fixgrid");
    }

    public FIXGRIDNode setColumndragdropenabled(boolean value)
    {
        return (FIXGRIDNode) addAttribute("columndragdropenabled", value);
    }

    public FIXGRIDNode setHeight(String value)
    {
        return (FIXGRIDNode) addAttribute("height", value);
    }

    public FIXGRIDNode setHorizontalscrollmode(String value)
    {
        return (FIXGRIDNode) addAttribute("horizontalscrollmode", value);
    }

    public FIXGRIDNode setShowemptyrows(boolean value)
    {
        return (FIXGRIDNode) addAttribute("showemptyrows", value);
    }

    public FIXGRIDNode setWidth(String value)
    {
        return (FIXGRIDNode) addAttribute("width", value);
    }

    public FIXGRIDNode setSbvisibleamount(int value)
    {
        return (FIXGRIDNode) addAttribute("sbvisibleamount", value);
    }

    public FIXGRIDNode setObjectbinding(String value)
    {
        return (FIXGRIDNode) addAttribute("objectbinding", value);
    }

    public FIXGRIDNode setDrawoddevenrows(boolean value)
    {
        return (FIXGRIDNode) addAttribute("drawoddevenrows", value);
    }

    public FIXGRIDNode setSelectorcolumn(String value)
    {
        return (FIXGRIDNode) addAttribute("selectorcolumn", value);
    }

    public FIXGRIDNode setMultiselect(boolean value)
    {
        return (FIXGRIDNode) addAttribute("multiselect", value);
    }

    public FIXGRIDNode setStylevariant(String value)
    {
        return (FIXGRIDNode) addAttribute("stylevariant", value);
    }

    public FIXGRIDNode setPersistid(String value)
    {
        return (FIXGRIDNode) addAttribute("persistid", value);
    }

    public FIXGRIDNode setFlushcolumnupdates(boolean value)
    {
        return (FIXGRIDNode) addAttribute("flushcolumnupdates", value);
    }
}
