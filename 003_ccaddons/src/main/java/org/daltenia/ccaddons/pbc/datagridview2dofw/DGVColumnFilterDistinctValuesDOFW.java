/*
 * A value-list column filter that fills its choices from the database. After the inherited
 * preparation it queries the distinct values of the column's property and adds each one as a
 * selectable value. The query runs in the grid view's context when the view is a DOFW grid, and
 * otherwise in a fixed default context.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.util.List;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.datagridview2.Configuration;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.datagridview2.IDGVColumnFilter;
import org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData;
import org.daltenia.ccee.ICCEEConstants;
import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.ccee.util.PojoUtil;
import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass (expressionBase="#{d.DGVColumnFilterExplicitValues}")
public class DGVColumnFilterDistinctValuesDOFW extends DGVColumnFilterExplicitValuesDOFW
        implements IDGVColumnFilterDOFW, ICCEEConstants {

    @Override
    public void prepare(IDGVColumnFilter.IListener p_listener, CCDataGridView2<?> p_dataGridView, Class<?> p_dataClass,
            Configuration p_configuration, ConfigurationColumn p_column,
            PropertyFormatData p_resolvedFormat) {
        super.prepare(p_listener, p_dataGridView, p_dataClass, p_configuration, p_column,
                p_resolvedFormat);
        // Loading must follow super.prepare, because loadValues reads m_dataGridView, m_dataClass
        // and m_column.
        loadValues();
    }

    @Override
    public boolean isTransientDataFilter() {
        return false;
    }

    private void loadValues() {
        String contextName = "CCEE_DEFAULTCONTEXT";
        if (m_dataGridView instanceof CCDataGridView2DOFW) {
            contextName = ((CCDataGridView2DOFW) m_dataGridView).getContextName();
        }
        List<?> beans = DOFWSql.queryColumnDataDistinct(contextName, m_dataClass,
                new Object[] { m_column.getPropertyName() }, null, new Object[] { m_column.getPropertyName() });
        // A null query result adds no values.
        if (beans != null) {
            for (Object fund : beans) {
                Object value = PojoUtil.getPropertyValue(fund, m_column.getPropertyName());
                // A null value is offered with the label -empty- and a null key; others use
                // toString as both key and label, so 42 gives key and label "42".
                if (value == null) {
                    addValue(null, "-empty-");
                } else {
                    addValue(value.toString(), value.toString());
                }
            }
        }
    }
}
