/*
 * Builds a DOFW query condition from a display-string column filter. The text is split at spaces,
 * with quoted parts kept whole. Each part becomes a case-insensitive LIKE, or an equality on the
 * converted value when prefixed with "=". Parts are joined by AND.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.datagridview2.DGVColumnFilterByDisplayString;
import org.daltenia.ccee.ICCEEConstants;
import org.daltenia.ccee.db.dofw.util.QueryParameterFunction;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.DGVColumnFilterByDisplayString}")
public class DGVColumnFilterByDisplayStringDOFW extends DGVColumnFilterByDisplayString
        implements IDGVColumnFilterDOFW, ICCEEConstants {

    @Override
    public Object[] getDOFWFilterCondition() {
        try {
            if (!isSet()) {
                return null;
            }
            String filterValue = getFilterValue();
            String[] p_filterValues = ValueManager.tokenizeStringWithQuotes(filterValue, ' ');
            List<Object> result = new ArrayList<Object>();
            // Parentheses wrap only multiple parts, so two tokens yield ( cond AND cond ).
            if (p_filterValues.length > 1) {
                result.add("(");
            }
            int partCounter = 0;
            for (String part : p_filterValues) {
                if (partCounter > 0) {
                    result.add("AND");
                }
                if (!part.startsWith("=")) {
                    part = ValueManager.toLowerCaseText(part);
                    // A part Jo*n becomes %jo%n%, matching any value that contains jo followed
                    // later by n.
                    part = '%' + part.replace("*", "%") + '%';
                    boolean isStringProperty = checkIfCurrentPropertyIsString();
                    // lower() is applied only to String properties, so the lower-cased pattern
                    // matches regardless of case; other types are compared as they are.
                    if (isStringProperty)
                        result.add(new QueryParameterFunction("lower", m_column.getPropertyName()));
                    else
                        result.add(m_column.getPropertyName());
                    result.add("LIKE");
                    result.add(part);
                } else {
                    result.add(m_column.getPropertyName());
                    result.add("=");
                    // For =42 the leading = is removed and 42 is converted to the property's class
                    // before the comparison.
                    part = part.substring(1);
                    Object partObject = ValueManager.convertStringIntoObject(part,
                            m_propertyClass);
                    result.add(partObject);
                }
                partCounter++;
            }
            if (p_filterValues.length > 1) {
                result.add(")");
            }
            return result.toArray();
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF,
                    "Could not build DOFWConditions for filtering: " + t);
            return null;
        }
    }

    // When introspection fails, the property counts as String, so lower() is still applied.
    private boolean checkIfCurrentPropertyIsString() {
        try {
            BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector
                    .readProperty(m_dataClass, m_column.getPropertyName());
            if (pii.getGetter().getReturnType() != String.class) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            return true;
        }
    }

    @Override
    public boolean isTransientDataFilter() {
        return false;
    }

}
