// Stand-in for the framework's fixgrid component node (see ROWDYNAMICCONTENTBinding.ComponentNode).
package org.daltenia.jsfserver.elements.componentnodes;

import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class FIXGRIDNode extends ROWDYNAMICCONTENTBinding.ComponentNode
{
    public FIXGRIDNode()
    {
        super("fixgrid");
    }

    public FIXGRIDNode setObjectbinding(String value)
    {
        return (FIXGRIDNode) addAttribute("objectbinding", value);
    }

    public FIXGRIDNode setDynamicheightsizing(Boolean value)
    {
        return (FIXGRIDNode) addAttribute("dynamicheightsizing", value);
    }

    public FIXGRIDNode setSbvisibleamount(Integer value)
    {
        return (FIXGRIDNode) addAttribute("sbvisibleamount", value);
    }

    public FIXGRIDNode setRowheight(int value)
    {
        return (FIXGRIDNode) addAttribute("rowheight", value);
    }

    public FIXGRIDNode setRowpopupmenu(String value)
    {
        return (FIXGRIDNode) addAttribute("rowpopupmenu", value);
    }

    public FIXGRIDNode setRowpopupmenuloadroundtrip(String value)
    {
        return (FIXGRIDNode) addAttribute("rowpopupmenuloadroundtrip", value);
    }

    public FIXGRIDNode setHeadlinerowheight(int value)
    {
        return (FIXGRIDNode) addAttribute("headlinerowheight", value);
    }

    public FIXGRIDNode setAutoexecute(Boolean value)
    {
        return (FIXGRIDNode) addAttribute("autoexecute", value);
    }

    public FIXGRIDNode setAutoexecuteduration(Integer value)
    {
        return (FIXGRIDNode) addAttribute("autoexecuteduration", value);
    }

    public FIXGRIDNode setSingleclickexecute(Boolean value)
    {
        return (FIXGRIDNode) addAttribute("singleclickexecute", value);
    }

    public FIXGRIDNode setAvoidroundtrips(String value)
    {
        return (FIXGRIDNode) addAttribute("avoidroundtrips", value);
    }

    public FIXGRIDNode setSuppressheadline(boolean value)
    {
        return (FIXGRIDNode) addAttribute("suppressheadline", value);
    }

    public FIXGRIDNode setWidth(String value)
    {
        return (FIXGRIDNode) addAttribute("width", value);
    }

    public FIXGRIDNode setHeight(String value)
    {
        return (FIXGRIDNode) addAttribute("height", value);
    }

    public FIXGRIDNode setStylevariant(String value)
    {
        return (FIXGRIDNode) addAttribute("stylevariant", value);
    }

    public FIXGRIDNode setMultiselect(boolean value)
    {
        return (FIXGRIDNode) addAttribute("multiselect", value);
    }

    public FIXGRIDNode setPersistid(String value)
    {
        return (FIXGRIDNode) addAttribute("persistid", value);
    }

    public FIXGRIDNode setPopupmenu(String value)
    {
        return (FIXGRIDNode) addAttribute("popupmenu", value);
    }

    public FIXGRIDNode setSelectorcolumn(String value)
    {
        return (FIXGRIDNode) addAttribute("selectorcolumn", value);
    }

    public FIXGRIDNode setTriplesort(boolean value)
    {
        return (FIXGRIDNode) addAttribute("triplesort", value);
    }

    public FIXGRIDNode setWithfixcolumnsbyuserconfiguration(boolean value)
    {
        return (FIXGRIDNode) addAttribute("withfixcolumnsbyuserconfiguration", value);
    }

    public FIXGRIDNode setRowdragsend(String value)
    {
        return (FIXGRIDNode) addAttribute("rowdragsend", value);
    }
}
