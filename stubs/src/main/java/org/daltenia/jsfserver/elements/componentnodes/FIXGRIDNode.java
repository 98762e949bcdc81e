// Stand-in for the framework's fixgrid component node: a node of a dynamic content tree; its
// fluent setters and binders keep the attribute values (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIXGRIDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIXGRIDNode()
    {
        super("fixgrid");
    }

    public FIXGRIDNode addAttribute(String name, Object value)
    {
        super.addAttribute(name, value);
        return this;
    }

    public FIXGRIDNode addSubNode(ROWDYNAMICCONTENTBinding.ComponentNode node)
    {
        super.addSubNode(node);
        return this;
    }

    public FIXGRIDNode setAutoexecute(Object value)
    {
        return addAttribute("autoexecute", value);
    }

    public FIXGRIDNode setAutoexecuteduration(Object value)
    {
        return addAttribute("autoexecuteduration", value);
    }

    public FIXGRIDNode setAvoidroundtrips(Object value)
    {
        return addAttribute("avoidroundtrips", value);
    }

    public FIXGRIDNode setBordercolor(Object value)
    {
        return addAttribute("bordercolor", value);
    }

    public FIXGRIDNode setBorderheight(Object value)
    {
        return addAttribute("borderheight", value);
    }

    public FIXGRIDNode setBorderwidth(Object value)
    {
        return addAttribute("borderwidth", value);
    }

    public FIXGRIDNode setColumndragdropenabled(Object value)
    {
        return addAttribute("columndragdropenabled", value);
    }

    public FIXGRIDNode setDrawoddevenrows(Object value)
    {
        return addAttribute("drawoddevenrows", value);
    }

    public FIXGRIDNode setDynamicheightsizing(Object value)
    {
        return addAttribute("dynamicheightsizing", value);
    }

    public FIXGRIDNode setEnabled(Object value)
    {
        return addAttribute("enabled", value);
    }

    public FIXGRIDNode setFlushcolumnupdates(Object value)
    {
        return addAttribute("flushcolumnupdates", value);
    }

    public FIXGRIDNode setFocusable(Object value)
    {
        return addAttribute("focusable", value);
    }

    public FIXGRIDNode setFocusdrawborder(Object value)
    {
        return addAttribute("focusdrawborder", value);
    }

    public FIXGRIDNode setHeadlinerowheight(Object value)
    {
        return addAttribute("headlinerowheight", value);
    }

    public FIXGRIDNode setHeight(Object value)
    {
        return addAttribute("height", value);
    }

    public FIXGRIDNode setHorizontalscrollmode(Object value)
    {
        return addAttribute("horizontalscrollmode", value);
    }

    public FIXGRIDNode setId(Object value)
    {
        return addAttribute("id", value);
    }

    public FIXGRIDNode setKeysensitive(Object value)
    {
        return addAttribute("keysensitive", value);
    }

    public FIXGRIDNode setMultiselect(Object value)
    {
        return addAttribute("multiselect", value);
    }

    /** The session knows the grid nodes bound to a grid binding, as a page knows its grid components. */
    public FIXGRIDNode setObjectbinding(Object value)
    {
        getGridNodesOfSession().add(0, this);
        return addAttribute("objectbinding", value);
    }

    public FIXGRIDNode setPersistid(Object value)
    {
        return addAttribute("persistid", value);
    }

    public FIXGRIDNode setPopupmenu(Object value)
    {
        return addAttribute("popupmenu", value);
    }

    public FIXGRIDNode setRequestfocus(Object value)
    {
        return addAttribute("requestfocus", value);
    }

    public FIXGRIDNode setRowdragsend(Object value)
    {
        return addAttribute("rowdragsend", value);
    }

    public FIXGRIDNode setRowheight(Object value)
    {
        return addAttribute("rowheight", value);
    }

    public FIXGRIDNode setRowpopupmenu(Object value)
    {
        return addAttribute("rowpopupmenu", value);
    }

    public FIXGRIDNode setRowpopupmenuloadroundtrip(Object value)
    {
        return addAttribute("rowpopupmenuloadroundtrip", value);
    }

    public FIXGRIDNode setSbvisibleamount(Object value)
    {
        return addAttribute("sbvisibleamount", value);
    }

    public FIXGRIDNode setScrollreferencehorizontal(Object value)
    {
        return addAttribute("scrollreferencehorizontal", value);
    }

    public FIXGRIDNode setSelectioncolor1(Object value)
    {
        return addAttribute("selectioncolor1", value);
    }

    public FIXGRIDNode setSelectioncolor2(Object value)
    {
        return addAttribute("selectioncolor2", value);
    }

    public FIXGRIDNode setSelectorcolumn(Object value)
    {
        return addAttribute("selectorcolumn", value);
    }

    public FIXGRIDNode setSelectorcolumnwidth(Object value)
    {
        return addAttribute("selectorcolumnwidth", value);
    }

    public FIXGRIDNode setShowemptyrows(Object value)
    {
        return addAttribute("showemptyrows", value);
    }

    public FIXGRIDNode setSingleclickexecute(Object value)
    {
        return addAttribute("singleclickexecute", value);
    }

    public FIXGRIDNode setStylevariant(Object value)
    {
        return addAttribute("stylevariant", value);
    }

    public FIXGRIDNode setSuppressheadline(Object value)
    {
        return addAttribute("suppressheadline", value);
    }

    public FIXGRIDNode setTriplesort(Object value)
    {
        return addAttribute("triplesort", value);
    }

    public FIXGRIDNode setVerticalscrollmode(Object value)
    {
        return addAttribute("verticalscrollmode", value);
    }

    public FIXGRIDNode setWidth(Object value)
    {
        return addAttribute("width", value);
    }

    public FIXGRIDNode setWithfixcolumnsbyuserconfiguration(Object value)
    {
        return addAttribute("withfixcolumnsbyuserconfiguration", value);
    }

    /** The grid nodes of the current session bound to a grid binding, newest first. */
    @SuppressWarnings("unchecked")
    public static java.util.List<FIXGRIDNode> getGridNodesOfSession()
    {
        org.daltenia.jsfserver.base.faces.context.FacesContext context = org.daltenia.jsfserver.base.faces.context.FacesContext.getCurrentInstance();
        if (context == null)
            return new java.util.ArrayList<FIXGRIDNode>();
        return (java.util.List<FIXGRIDNode>) context.getSessionMap().computeIfAbsent("__gridNodes", k -> new java.util.ArrayList<FIXGRIDNode>());
    }
}
