/*
 * Three-state column filter on a boolean value, where null means no filter and true or false keeps
 * only matching rows. The UI sets the value through setFilterValue, and onFilterAction notifies
 * the listener. checkIfFilterMatches then tests each row. exportFilterToString and
 * importFilterFromString carry the state as text.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.DGVColumnFilterBoolean}")
public class DGVColumnFilterBoolean extends DGVColumnFilterBase implements Serializable {

    Boolean m_filterValue;

    public DGVColumnFilterBoolean() {
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.DGVColumnFilterBoolean}";
    }

    /**
     * Prepares the component
     */
    public void prepare(IListener listener, CCDataGridView2<?> listPageBean, Class<?> dataClass, Configuration configuration,
                        ConfigurationColumn column, PropertyFormatData resolvedFormat) {
        super.prepare(listener, listPageBean, dataClass, configuration, column, resolvedFormat);
    }

    public String getFilterDisplayText() {
        // Formats the value through ValueManager as a boolean display string rather than the raw
        // export text.
        return ValueManager.convertObject2ClientDisplayString(m_filterValue, "boolean", null, null, false, true);
    }

    /**
     * The filter value
     */
    public Boolean getFilterValue() {
        return m_filterValue;
    }

    public void setFilterValue(Boolean filterValue) {
        // switching from false to true resets the filter
        if (Boolean.TRUE.equals(filterValue)) {
            // From null, true is stored, and from true it stays true. Only a current false turns
            // an incoming true into null. Incoming false or null is stored as given.
            if (m_filterValue != null) {
                if (m_filterValue == false)
                    filterValue = null;
            }
        }
        m_filterValue = filterValue;

    }

    public void onFilterAction(ActionEvent event) {
        refreshFilter();
    }

    public boolean checkIfFilterMatches(Object valueObject, String valueString) {
        if (m_filterValue == null)
            return true;
        // A row matches on either its object, which must be an actual Boolean, or its string,
        // which must be exactly "true" or "false". For example, with filter true, a row with
        // object null and string "true" still matches.
        if (m_filterValue && Boolean.TRUE.equals(valueObject))
            return true;
        if (!m_filterValue && Boolean.FALSE.equals(valueObject))
            return true;
        if (m_filterValue && "true".equals(valueString))
            return true;
        if (!m_filterValue && "false".equals(valueString))
            return true;
        return false;
    }

    public String exportFilterToString() {
        // Null exports as null, and importing null restores the unset state, so the text
        // round-trips.
        if (m_filterValue == null)
            return null;
        return m_filterValue + "";
    }

    public boolean isSet() {
        if (m_filterValue != null)
            return true;
        return false;
    }

    public void importFilterFromString(String s) {
        if (s == null)
            m_filterValue = null;
        else
            m_filterValue = ValueManager.decodeBoolean(s, false);
    }

    public void clearFilter() {
        m_filterValue = null;
    }

}
