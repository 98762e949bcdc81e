/*
 * Builds a range condition for a from/to column filter. An optional lower bound uses >=, an
 * optional upper bound uses <=, and the two are joined by AND and wrapped in parentheses. Each
 * bound string is converted to the property class, and date formats are preprocessed first.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.datagridview2.DGVColumnFilterFromTo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.DGVColumnFilterFromTo}")

public class DGVColumnFilterFromToDOFW extends DGVColumnFilterFromTo implements IDGVColumnFilterDOFW {

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DGVColumnFilterFromTo}";
    }

    @Override
    public Object[] getDOFWFilterCondition() {
        if (isSet()) {
            List<Object> filter = new ArrayList<Object>();
            List<Object> subFilter = new ArrayList<Object>();
            // Either bound may be missing; with only a to value the result is ( prop <= to ), with
            // no AND.
            if (m_fromValue != null) {
                Object from = null;
                // Date formats pass through preprocessSpecialDateValueStrings before conversion;
                // other formats convert the raw string.
                if (ValueManager.checkIfFormatIsDate(m_resolvedFormat.getFormat()) == false)
                    from = ValueManager.convertStringIntoObject(m_fromValue, m_propertyClass);
                else
                    from = ValueManager.convertStringIntoObject(preprocessSpecialDateValueStrings(m_fromValue), m_propertyClass);
                subFilter.add(m_column.getPropertyName());
                subFilter.add(">=");
                subFilter.add(from);
            }
            if (m_toValue != null) {
                // AND is added only when a from term already exists.
                if (subFilter.isEmpty() == false)
                    subFilter.add("AND");
                Object to = null;
                if (ValueManager.checkIfFormatIsDate(m_resolvedFormat.getFormat()) == false)
                    to = ValueManager.convertStringIntoObject(m_toValue, m_propertyClass);
                else
                    to = ValueManager.convertStringIntoObject(preprocessSpecialDateValueStrings(m_toValue), m_propertyClass);
                subFilter.add(m_column.getPropertyName());
                subFilter.add("<=");
                subFilter.add(to);
            }
            // If the filter is set but both bounds are null, the result is an empty array rather
            // than null.
            if (subFilter.isEmpty() == false) {
                filter.add("(");
                filter.addAll(subFilter);
                filter.add(")");
            }

            return filter.toArray(new Object[filter.size()]);
        }
        else
            return null;
    }
    
    @Override
    public boolean isTransientDataFilter() {
        return false;
    }
    

}
