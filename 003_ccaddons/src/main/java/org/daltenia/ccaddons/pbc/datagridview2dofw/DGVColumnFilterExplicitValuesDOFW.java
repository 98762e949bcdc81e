/*
 * Turns the explicit-values column filter's selected ids into a condition array for a data query.
 * prepare stores the data class, and getDOFWFilterCondition later uses it to find the column
 * property's type. Each selected id string is converted to that type, and the terms are joined by
 * OR and wrapped in parentheses. prepare must run before a condition is built, because the
 * property lookup reads m_dataClass.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.datagridview2.Configuration;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.datagridview2.DGVColumnFilterExplicitValues;
import org.daltenia.ccaddons.pbc.datagridview2.IDGVColumnFilter;
import org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.DGVColumnFilterExplicitValues}")
public class DGVColumnFilterExplicitValuesDOFW extends DGVColumnFilterExplicitValues implements IDGVColumnFilterDOFW {

    /**
     * Data class passed to prepare; the getter return type of the filtered property is read from
     * it.
     */
    Class m_dataClass;

    @Override
    public void prepare(
            IDGVColumnFilter.IListener listener,
            CCDataGridView2<?> listPageBean,
            Class<?> dataClass,
            Configuration configuration,
            ConfigurationColumn column,
            PropertyFormatData resolvedFormat) {
        super.prepare(listener, listPageBean, dataClass, configuration, column, resolvedFormat);
        m_dataClass = dataClass;
    }

    @Override
    public Object[] getDOFWFilterCondition() {
        // Returns null when the filter is not set; when it is set but no ids are selected, an
        // empty array is returned instead.
        if (isSet()) {
            List<Object> filter = new ArrayList<Object>();
            Set<String> ids = getSelectionUI().getSelectedIds();
            if (ids != null && ids.isEmpty() == false) {
                List<Object> subFilter = new ArrayList<Object>();
                for (String id : ids) {
                    // OR goes only between terms, so ids a and b give ( prop = a OR prop = b ).
                    if (subFilter.isEmpty() == false)
                        subFilter.add("OR");
                    subFilter.add(m_column.getPropertyName());
                    subFilter.add("=");
                    // The property type is looked up again for every id, and each id is converted
                    // to that same type.
                    Class propertyClass = BeanIntrospector.readProperty(m_dataClass, m_column.getPropertyName()).getGetter().getReturnType();
                    Object idObject = ValueManager.convertStringIntoObject(id, propertyClass);
                    subFilter.add(idObject);
                }

                filter.add("(");
                filter.addAll(subFilter);
                filter.add(")");
            }
            return filter.toArray(new Object[filter.size()]);
        } else
            return null;
    }
    
    @Override
    public boolean isTransientDataFilter() {
        return false;
    }

}
