/*
 * Contract for column filters. prepare wires a filter to the grid, the column configuration and
 * the format, and checkIfFilterMatches tests single cell values. The export and import methods
 * round-trip the filter as a string, and IListener gets notified when the filter changes.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import org.daltenia.jsfserver.pagebean.component.IPageBeanComponent;

public interface IDGVColumnFilter extends IPageBeanComponent {

    void prepare(IListener listener, CCDataGridView2<?> dgv, Class<?> propertyClass, Configuration configuration, ConfigurationColumn column, PropertyFormatData format);

    boolean checkIfFilterMatches(Object valueObject, String valueString);

    boolean isSet();

    String exportFilterToString();

    void importFilterFromString(String filter);

    void clearFilter();

    String getFilterDisplayText();

    void focus();

    boolean isTransientDataFilter();

    public interface IListener extends Serializable {

        void reactOnColumnFilterChanged();

    }
}
