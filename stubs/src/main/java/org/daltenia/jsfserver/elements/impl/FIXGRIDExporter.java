// Stand-in for the framework's grid export: the grid as the page shows it, as tab separated
// text. The columns are those of the grid component (FIXGRIDNode) bound to the grid: the header
// line holds the column texts, each row line (ended by CR LF) the values of the columns' first child (".{a.b}"
// is read from the row).
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.pagebean.component.AbstractPageBeanComponent;
import org.daltenia.jsfserver.util.ExpressionManagerV;

public class FIXGRIDExporter
{
    FIXGRIDListBinding<?> m_binding;

    public FIXGRIDExporter(FIXGRIDListBinding<?> binding)
    {
        m_binding = binding;
    }

    /** All rows of the grid; with header, the first line holds the column texts. */
    public String exportToTabSeparatedStringWholeGrid(boolean withHeader)
    {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> columns = findColumns();
        StringBuilder sb = new StringBuilder();
        if (withHeader)
        {
            for (ROWDYNAMICCONTENTBinding.ComponentNode column : columns)
                sb.append(toText(column.getAttributeValue("text"))).append('\t');
            sb.append("\r\n");
        }
        for (Object row : m_binding.getItems())
        {
            for (ROWDYNAMICCONTENTBinding.ComponentNode column : columns)
            {
                Object value = null;
                if (!column.getSubNodes().isEmpty())
                {
                    Object text = column.getSubNodes().get(0).getAttribute("text");
                    if (text instanceof String && ((String) text).startsWith("."))
                        value = FIXGRIDListBinding.readProperty(row, (String) text);
                    else
                        value = column.getSubNodes().get(0).getAttributeValue("text");
                }
                sb.append(toText(value)).append('\t');
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }

    static String toText(Object value)
    {
        return value == null ? "" : value.toString();
    }

    /** The column nodes of the grid component whose object binding leads to this grid. */
    List<ROWDYNAMICCONTENTBinding.ComponentNode> findColumns()
    {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> result = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        for (FIXGRIDNode grid : FIXGRIDNode.getGridNodesOfSession())
        {
            if (!leadsToBinding((String) grid.getAttribute("objectbinding")))
                continue;
            for (ROWDYNAMICCONTENTBinding.ComponentNode n : grid.getSubNodes())
                if ("gridcol".equals(n.getTagName()))
                    result.add(n);
            return result;
        }
        return result;
    }

    /** True if the expression leads to this grid: directly, or within a page bean that code created and that the page includes under its root expression. */
    boolean leadsToBinding(String expression)
    {
        if (expression == null)
            return false;
        FacesContext context = FacesContext.getCurrentInstance();
        try
        {
            if (ExpressionManagerV.getValueForExpressionString(context, expression) == m_binding)
                return true;
        }
        catch (RuntimeException ex)
        {
            // not reachable this way
        }
        Object instances = ExpressionManagerV.getValueForExpressionString(context, "#{d.__inst}");
        for (Object bean : ((Map<?, ?>) instances).values())
        {
            if (!(bean instanceof AbstractPageBeanComponent))
                continue;
            String root = ((AbstractPageBeanComponent) bean).getRootExpressionUsedInPage();
            if (root == null || !expression.startsWith(root.substring(0, root.length() - 1) + "."))
                continue;
            String rest = expression.substring(root.length(), expression.length() - 1);
            try
            {
                if (ExpressionManagerV.getValueForProperty(bean, rest) == m_binding)
                    return true;
            }
            catch (RuntimeException ex)
            {
                // not this bean
            }
        }
        return false;
    }
}
