/*
 * Shared state and behaviour for the data grid column filters. prepare must run first, because the
 * getters dereference the configuration, column and resolved format it stores. Subclasses
 * implement isSet and exportFilterToString, which decide the filter image and text, and they call
 * refreshFilter after a change to notify the listener.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import org.daltenia.jsfserver.pagebean.component.IPageBeanComponent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;

public abstract class DGVColumnFilterBase extends PageBeanComponent implements IDGVColumnFilter, IPageBeanComponent {

    protected IListener m_listener;

    protected CCDataGridView2<?> m_dataGridView;

    protected Class<?> m_dataClass;

    protected Configuration m_configuration;

    protected ConfigurationColumn m_column;

    protected PropertyFormatData m_resolvedFormat;

    protected Class<?> m_propertyClass;

    /**
     * Prepares the component
     */
    public void prepare(IListener listener, CCDataGridView2<?> listPageBean, Class<?> dataClass,
                        Configuration configuration,
                        ConfigurationColumn column, PropertyFormatData resolvedFormat) {
        m_listener = listener;
        m_dataGridView = listPageBean;
        m_dataClass = dataClass;
        m_configuration = configuration;
        m_column = column;
        m_resolvedFormat = resolvedFormat;
        // Dereferences column and listPageBean, so neither may be null; the property class comes
        // from the grid, looked up by property name.
        m_propertyClass = listPageBean.findPropertyClass(m_column.getPropertyName());
    }

    /**
     * Returns the filter image, depending on whether the filter is set
     */
    public String getFilterImage() {
        if (isSet())
            return m_configuration.getFilterImage();
        else
            return m_configuration.getFilterImageInactive();
    }

    public String getFilterText() {
        return exportFilterToString();
    }

    public String getAlign() {
        return m_resolvedFormat.getAlign();
    }

    public String getTooltip() {
        return m_column.getTitle();
    }

    String m_requestFocus = null;

    public String getRequestFocus() {
        return m_requestFocus;
    }

    /**
     * For example, data class a.B with property name gives COLFILTER_a.B_name, so two filters on
     * the same class and property get the same name.
     */
    public String getClientName() {
        return "COLFILTER_" + m_dataClass.getName() + "_" + m_column.getPropertyName();
    }

    public void focus() {
        // Stores a new counter value from RequestFocusManager as a string, so each call changes
        // what getRequestFocus returns.
        m_requestFocus = RequestFocusManager.getNewRequestFocusCounter() + "";
    }

    public String getFilterDisplayText() {
        return getFilterText();
    }

    protected void refreshFilter() {
        // With no listener, a change is not reported.
        if (m_listener != null)
            m_listener.reactOnColumnFilterChanged();
    }

    public boolean isTransientDataFilter() {
        return true;
    }

}
