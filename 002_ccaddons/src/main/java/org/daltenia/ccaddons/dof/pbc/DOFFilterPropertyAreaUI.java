/*
 * Edits the filter conditions of one property inside a DOFObjectFilter, as a page bean component.
 * prepare stores the filter and property type, builds the line-type choices, loads sorted distinct
 * values as checkbox lines when the property allows it, turns the filter's current items into
 * editable FilterLinesItem rows and focuses the last row. Each FilterLinesItem pairs an
 * IDOFObjectFilterItem with a UI bean chosen by the simple class name in m_lineType. The filter is
 * only changed in onApplyAction, which replaces the property's items with the non-empty line items
 * plus one Equals item per selected value and then notifies the listener.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEqualsToday;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromToToday;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.util.DOFFilterUtil;
import org.daltenia.ccaddons.dof.util.DOFLog;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.DOFFilterPropertyAreaUI}")
public class DOFFilterPropertyAreaUI extends PageBeanComponent implements
        IDOFFilterPropertyAreaUI, Serializable {

    /**
     * One editable condition row; m_lineType holds the simple class name of the item kind and
     * picks, in adaptFilterLine, which item class and UI bean are used, while m_propertyType and
     * m_lineTypes come from the outer instance, so prepare must run before rows are created.
     */
    public class FilterLinesItem implements Serializable {
        String m_lineType;
        DOFFilterItemUI m_lineFilter;
        IDOFObjectFilterItem m_filterItem;

        public FilterLinesItem() {
            // A new row starts with the first allowed type, which needs m_lineTypes to hold at
            // least one class or the array access throws.
            m_lineType = m_lineTypes[0].getSimpleName();
            adaptFilterLine(true);
        }

        /**
         * Wraps an existing item; createItem false keeps this item instead of creating a fresh
         * one, and if its simple class name is none of the five kinds handled in adaptFilterLine
         * no UI bean is built.
         */
        public FilterLinesItem(IDOFObjectFilterItem item) {
            m_filterItem = item;
            m_lineType = item.getClass().getSimpleName();
            adaptFilterLine(false);
        }

        public String getLineType() {
            return m_lineType;
        }

        public void setLineType(String value) {
            m_lineType = value;
        }

        public DOFFilterItemUI getLineFilter() {
            return m_lineFilter;
        }

        public void onRemoveLine(ActionEvent event) {
            removeFilterLine(this);
        }

        /**
         * Called after the user picks another type: the item is replaced by one of the new kind
         * with the old values carried over, then the new editor gets focus.
         */
        public void onLineTypeAction(ActionEvent event) {
            adaptFilterLine(true);
            m_lineFilter.requestFocus();
        }

        /**
         * For a matching m_lineType, creates a new item when createItem is true (or none exists)
         * and always builds a fresh UI bean around the item; when an item is replaced, the old
         * item's exportValues result is passed to the new item's importValues.
         */
        public void adaptFilterLine(boolean createItem) {
            try {
                Object[] actualValues = null;
                // Values are only captured when an existing item is being replaced; a new row or a
                // wrapped existing item has nothing to carry over.
                if (createItem && m_filterItem != null) {
                    actualValues = m_filterItem.exportValues();
                }

                if ("DOFObjectFilterItemLike".equals(m_lineType)) {
                    if (createItem || m_filterItem == null) {
                        m_filterItem = new DOFObjectFilterItemLike(m_propertyType);
                    }
                    m_lineFilter = new DOFFilterItemLikeUI((DOFObjectFilterItemLike) m_filterItem, null);
                }

                else if ("DOFObjectFilterItemEquals".equals(m_lineType)) {
                    if (createItem || m_filterItem == null) {
                        m_filterItem = new DOFObjectFilterItemEquals(m_propertyType);
                    }
                    m_lineFilter = new DOFFilterItemEqualsUI((DOFObjectFilterItemEquals) m_filterItem, null);
                }

                else if ("DOFObjectFilterItemEqualsToday".equals(m_lineType)) {
                    if (createItem || m_filterItem == null) {
                        m_filterItem = new DOFObjectFilterItemEqualsToday(m_propertyType);
                    }
                    m_lineFilter = new DOFFilterItemEqualsTodayUI((DOFObjectFilterItemEqualsToday) m_filterItem, null);
                }

                else if ("DOFObjectFilterItemFromTo".equals(m_lineType)) {
                    if (createItem || m_filterItem == null) {
                        m_filterItem = new DOFObjectFilterItemFromTo(m_propertyType);
                    }
                    m_lineFilter = new DOFFilterItemFromToUI((DOFObjectFilterItemFromTo) m_filterItem, null);
                }

                else if ("DOFObjectFilterItemFromToToday".equals(m_lineType)) {
                    if (createItem || m_filterItem == null) {
                        m_filterItem = new DOFObjectFilterItemFromToToday(m_propertyType);
                    }
                    m_lineFilter = new DOFFilterItemFromToTodayUI((DOFObjectFilterItemFromToToday) m_filterItem, null);
                }
                // If m_lineType matches no branch, m_filterItem is left as it was and the captured
                // values are imported back into it.
                if (actualValues != null) {
                    m_filterItem.importValues(actualValues);
                }
            } catch (Throwable t) {
                // Any failure, including one from importValues, is only logged at info level, and
                // the row keeps whatever item and UI bean were set before it.
                DOFLog.L.log(DOFLog.LL_INF, "Problem when adapting filter item", t);
            }
        }
    }

    /**
     * One checkbox row per distinct value; i_selected marks the values that onApplyAction turns
     * into Equals items.
     */
    public class ValueLinesItem implements Serializable {
        Object i_value;
        boolean i_selected;

        public Object getValue() {
            return i_value;
        }

        public void setValue(Object value) {
            i_value = value;
        }

        public boolean getSelected() {
            return i_selected;
        }

        public void setSelected(boolean value) {
            i_selected = value;
        }

    }

    /**
     * Allowed filter item classes, set by prepare; their simple names are the keys in
     * m_lineTypeVVS and the values of FilterLinesItem.m_lineType.
     */
    Class[] m_lineTypes = null;
    ValidValuesBinding m_lineTypeVVS = new ValidValuesBinding();
    List<FilterLinesItem> m_filterLines = new ArrayList<FilterLinesItem>();
    List<ValueLinesItem> m_valueLines = new ArrayList<ValueLinesItem>();
    private IDOFFilterPropertyAreaUI.IListener m_listener;

    DOFObjectFilter m_filter;
    DOFPropertyType m_propertyType;
    /**
     * Used to read distinct values; when null, findPersistorQuery creates a persistor for the
     * filter's object type.
     */
    IDOFObjectPersistor m_persistoryQuery = null;

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DOFFilterPropertyAreaUI}";
    }

    @Override
    public void prepare(DOFObjectFilter filter, DOFPropertyType propertyType, IDOFObjectPersistor persistorQuery,
            IListener listener) {
        m_filter = filter;
        m_propertyType = propertyType;
        m_listener = listener;
        m_lineTypes = DOFFilterUtil.getFilterTypesForPropertyType(m_propertyType);
        m_lineTypeVVS.clear();
        m_persistoryQuery = persistorQuery;
        // Each type is offered under its simple class name, with its display text looked up in the
        // literals by that same name.
        for (Class c : m_lineTypes) {
            String sn = c.getSimpleName();
            String text = getLit().get(sn);
            m_lineTypeVVS.addValidValue(sn, text);
        }
        // Order matters: value lines must exist before transferItemsFromFilterToLines can tick
        // them, the empty default row is only added when no item became a row, and focus goes to
        // the last row once all rows exist.
        createValueItemsIfRequired();
        transferItemsFromFilterToLines();
        createFirstItemIfRequired();
        requestFocus();
    }

    public String getTitleBackground() {
        return StyleManager.getStyleValue("baseColorDark");
    }

    public String getTitleForeground() {
        return StyleManager.getStyleValue("titlebarForeground");
    }

    public ValidValuesBinding getLineTypeVVS() {
        return m_lineTypeVVS;
    }

    public List<FilterLinesItem> getFilterLines() {
        return m_filterLines;
    }

    public List<ValueLinesItem> getValueLines() {
        return m_valueLines;
    }

    public boolean getRenderedValueLines() {
        return m_propertyType.getFilterByDistinctValues();
    }

    public boolean getRenderedFilterLines() {
        return m_propertyType.getFilterByQualifiedSearch();
    }

    /**
     * The separator row is shown only when both the value checkboxes and the condition rows are
     * shown.
     */
    public boolean getRenderedRowLineBetween() {
        return getRenderedValueLines() && getRenderedFilterLines();
    }

    public void onAddFilterLine(ActionEvent event) {
        FilterLinesItem fli = new FilterLinesItem();
        m_filterLines.add(fli);
        fli.getLineFilter().requestFocus();
    }

    /**
     * Clears rows and selections and then applies, so the filter ends with no items for this
     * property; no empty row is added back here.
     */
    public void onRemoveAllAction(ActionEvent event) {
        m_filterLines.clear();
        for (ValueLinesItem vli : m_valueLines) {
            vli.i_selected = false;
        }
        onApplyAction(event);
    }

    public void onApplyAction(ActionEvent event) {
        // Replaces rather than merges: removing every item of the property first makes rows
        // deleted in the UI disappear from the filter.
        m_filter.removePropertyFilterItemsForProperty(m_propertyType);
        for (FilterLinesItem fli : m_filterLines) {
            IDOFObjectFilterItem item = fli.m_filterItem;
            // Rows whose item reports isEmpty are skipped, so an untouched default row adds
            // nothing.
            if (item.isEmpty() == false) {
                m_filter.addPropertyFilterItem(m_propertyType, item);
            }
        }
        for (ValueLinesItem vli : m_valueLines) {
            if (vli.i_selected == true) {
                // Each selected value adds its own Equals item, e.g. ticking "A" and "B" adds two
                // items for the property.
                DOFObjectFilterItemEquals itemEquals = new DOFObjectFilterItemEquals(m_propertyType);
                itemEquals.setValue(vli.i_value);
                m_filter.addPropertyFilterItem(m_propertyType, itemEquals);
            }
        }
        if (m_listener != null) {
            m_listener.reactOnFilterApplied();
        }
    }

    public String getTitle() {
        if (m_propertyType.getName() != null) {
            return m_propertyType.getName();
        }
        return m_propertyType.getId();
    }

    public String getValueTimezone() {
        return m_propertyType.getTimeZone();
    }

    public String getValueFormatmask() {
        return DOFValueUtil.getFormatForProperty(m_propertyType).formatMask;
    }

    public String getValueFormat() {
        return DOFValueUtil.getFormatForProperty(m_propertyType).format;
    }

    private void removeFilterLine(FilterLinesItem fli) {
        m_filterLines.remove(fli);
    }

    /**
     * With distinct-value filtering on, items of exactly class DOFObjectFilterItemEquals become
     * ticked checkboxes instead of rows, and one whose value matches no value line becomes
     * neither; subclasses fail the exact class check and become rows.
     */
    private void transferItemsFromFilterToLines() {
        m_filterLines.clear();
        List<IDOFObjectFilterItem> items = m_filter.getFilterItems(m_propertyType);
        for (IDOFObjectFilterItem item : items) {
            if (m_propertyType.getFilterByDistinctValues() && item.getClass() == DOFObjectFilterItemEquals.class) {
                DOFObjectFilterItemEquals itemEquals = (DOFObjectFilterItemEquals) item;
                ValueLinesItem vli = findValueLinesItem(itemEquals.getValue());
                if (vli != null) {
                    vli.i_selected = true;
                }
            } else {
                // Rows hold the result of createClone, not the item held by the filter.
                item = item.createClone();
                FilterLinesItem fli = new FilterLinesItem(item);
                m_filterLines.add(fli);
            }
        }
    }

    /**
     * Matches by string form, so Integer 5 and String "5" both give "5" and a null value gives
     * "null"; returns the first match or null.
     */
    private ValueLinesItem findValueLinesItem(Object value) {
        for (ValueLinesItem vli : m_valueLines) {
            String s1 = "" + vli.i_value;
            String s2 = "" + value;
            if (ValueManager.checkIfStringsAreEqual(s1, s2)) {
                return vli;
            }
        }
        return null;
    }

    private void createFirstItemIfRequired() {
        if (m_filterLines.size() == 0) {
            FilterLinesItem fli = new FilterLinesItem();
            m_filterLines.add(fli);
        }
    }

    private void requestFocus() {
        if (m_filterLines.size() > 0) {
            FilterLinesItem fli = m_filterLines.get(m_filterLines.size() - 1);
            fli.getLineFilter().requestFocus();
        }
    }

    /**
     * Runs only for distinct-value filtering, and only then replaces the previous value lines.
     */
    private void createValueItemsIfRequired() {
        if (m_propertyType.getFilterByDistinctValues()) {
            m_valueLines.clear();
            IDOFObjectPersistor opq = findPersistorQuery();
            Set<Object> values = opq.readDistinctValues(m_filter.getObjectType(), m_propertyType);
            List<Comparable> valueList = new ArrayList<Comparable>();
            for (Object value : values) {
                // Nulls are dropped and the rest cast to Comparable and sorted, so mixed types
                // that cannot be compared throw ClassCastException in the cast or in
                // Collections.sort.
                if (value != null) {
                    valueList.add((Comparable) value);
                }
            }
            Collections.sort(valueList);
            for (Object value : valueList) {
                ValueLinesItem vli = new ValueLinesItem();
                vli.setValue(value);
                m_valueLines.add(vli);
            }
        }
    }

    private IDOFObjectPersistor findPersistorQuery() {
        if (m_persistoryQuery != null) {
            return m_persistoryQuery;
        }
        return DOFUtil.createPersistor(m_filter.getObjectType());
    }

}
