// Stand-in for the framework's fixgrid component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIXGRIDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIXGRIDNode()
    {
        super("fixgrid");
    }

    public FIXGRIDNode setSbvisibleamount(int value)
    {
        return (FIXGRIDNode) addAttribute("sbvisibleamount", value);
    }

    public FIXGRIDNode setWidth(String value)
    {
        return (FIXGRIDNode) addAttribute("width", value);
    }

    public FIXGRIDNode setHeight(String value)
    {
        return (FIXGRIDNode) addAttribute("height", value);
    }

    /** The grid component is bound to its grid binding: the session knows the grid nodes, as a page knows its components. */
    public FIXGRIDNode setObjectbinding(String value)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            getGridNodesOfSession().add(0, this);
        return (FIXGRIDNode) addAttribute("objectbinding", value);
    }

    /** The grid nodes of the current session, newest first. */
    @SuppressWarnings("unchecked")
    public static List<FIXGRIDNode> getGridNodesOfSession()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null)
            return new ArrayList<FIXGRIDNode>();
        return (List<FIXGRIDNode>) context.getSessionMap().computeIfAbsent("__gridNodes", k -> new ArrayList<FIXGRIDNode>());
    }

    public FIXGRIDNode setBordercolor(String value)
    {
        return (FIXGRIDNode) addAttribute("bordercolor", value);
    }

    public FIXGRIDNode setBorderwidth(int value)
    {
        return (FIXGRIDNode) addAttribute("borderwidth", value);
    }

    public FIXGRIDNode setBorderheight(int value)
    {
        return (FIXGRIDNode) addAttribute("borderheight", value);
    }

    public FIXGRIDNode setSelectorcolumn(String value)
    {
        return (FIXGRIDNode) addAttribute("selectorcolumn", value);
    }

    public FIXGRIDNode setSelectorcolumnwidth(String value)
    {
        return (FIXGRIDNode) addAttribute("selectorcolumnwidth", value);
    }

    public FIXGRIDNode setDrawoddevenrows(boolean value)
    {
        return (FIXGRIDNode) addAttribute("drawoddevenrows", value);
    }

    public FIXGRIDNode setRowheight(int value)
    {
        return (FIXGRIDNode) addAttribute("rowheight", value);
    }

    public FIXGRIDNode setFocusable(boolean value)
    {
        return (FIXGRIDNode) addAttribute("focusable", value);
    }

    public FIXGRIDNode setFocusdrawborder(boolean value)
    {
        return (FIXGRIDNode) addAttribute("focusdrawborder", value);
    }

    public FIXGRIDNode setAvoidroundtrips(String value)
    {
        return (FIXGRIDNode) addAttribute("avoidroundtrips", value);
    }

    public FIXGRIDNode setSuppressheadline(boolean value)
    {
        return (FIXGRIDNode) addAttribute("suppressheadline", value);
    }

    public FIXGRIDNode setSelectioncolor1(String value)
    {
        return (FIXGRIDNode) addAttribute("selectioncolor1", value);
    }

    public FIXGRIDNode setSelectioncolor2(String value)
    {
        return (FIXGRIDNode) addAttribute("selectioncolor2", value);
    }

    public FIXGRIDNode setHorizontalscrollmode(String value)
    {
        return (FIXGRIDNode) addAttribute("horizontalscrollmode", value);
    }

    public FIXGRIDNode setVerticalscrollmode(String value)
    {
        return (FIXGRIDNode) addAttribute("verticalscrollmode", value);
    }

    public FIXGRIDNode setFlushcolumnupdates(boolean value)
    {
        return (FIXGRIDNode) addAttribute("flushcolumnupdates", value);
    }

    public FIXGRIDNode setColumndragdropenabled(boolean value)
    {
        return (FIXGRIDNode) addAttribute("columndragdropenabled", value);
    }
}
