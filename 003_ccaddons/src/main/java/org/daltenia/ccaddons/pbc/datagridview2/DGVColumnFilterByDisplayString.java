package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;

/**
 * Filter implementation that does a filter based on the property displaystring
 * that is used also for the rendering of the property's value in the table.
 */
@CCGenClass(expressionBase = "#{d.DGVColumnFilterByDisplayString}")
public class DGVColumnFilterByDisplayString extends DGVColumnFilterBase implements Serializable {

    /**
     * Hides the field of the same name in the base class; prepare sets both.
     */
    protected Class m_dataClass;

    protected String m_filterValue;

    String m_placeHolder;

    public DGVColumnFilterByDisplayString() {
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.DGVColumnFilterByDisplayString}";
    }

    /**
     * Prepares the component
     */
    public void prepare(IListener listener, CCDataGridView2<?> listPageBean, Class<?> dataClass, Configuration configuration,
                        ConfigurationColumn column, PropertyFormatData resolvedFormat) {
        super.prepare(listener, listPageBean, dataClass, configuration, column, resolvedFormat);

        m_placeHolder = m_column.getSearchFieldPlaceHolder();
        m_dataClass = dataClass;
        // An explicit column placeholder wins; only a missing one is proposed.
        if (m_placeHolder == null)
            m_placeHolder = Util.instance().proposeSearchFieldPlaceHolder(m_dataClass, m_column.getPropertyName());
    }

    public void onFilterAction(ActionEvent event) {
        refreshFilter();
    }

    /**
     * Returns tooltip as defined in column information
     */
    public String getTooltip() {
        return m_column.getSearchFieldTooltip();
    }

    /**
     * Returns text that shall be displayed in search field when textfield is
     * empty
     */
    public String getPlaceHolder() {
        return m_placeHolder;
    }

    public int getFlushTimer() {
        return m_configuration.getFlushTimer();
    }

    public String getFilterDisplayText() {
        return this.getFilterValue();
    }

    /**
     * The filter value
     */
    public String getFilterValue() {
        return m_filterValue;
    }

    public void setFilterValue(String value) {
        m_filterValue = value;
    }

    public boolean checkIfFilterMatches(Object valueObject, String valueString) {
        // Matching is delegated, with every part of the search string having to match (AND).
        return Util.instance().checkIfStringMatchesSearchStringAND(valueObject, valueString, m_filterValue);
    }

    public String exportFilterToString() {
        return m_filterValue;
    }

    public boolean isSet() {
        // An empty string counts as unset, same as null.
        if (m_filterValue != null && m_filterValue.length() > 0)
            return true;
        return false;
    }

    public void importFilterFromString(String s) {
        m_filterValue = s;
    }

    public void clearFilter() {
        m_filterValue = null;
    }

}
