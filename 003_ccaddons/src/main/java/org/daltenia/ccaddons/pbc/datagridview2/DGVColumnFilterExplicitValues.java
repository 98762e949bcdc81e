package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccaddons.pbc.CCMultiValueSelection;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Filter implementation to be used when user shall select one of n possible
 * values.
 * <ul>
 * <li>Define possible values through addValue / clearValues
 * <li>The text displayed is the text of the selected values (or their ids if
 * no text is available), separated by blanks
 * </ul>
 * <p>
 * Concept of this UI:
 * <ul>
 * <li>A textfield is displayed
 * <li>The value help of the field opens a multi value selection popup
 * containing all values
 * <li>On changing the selection, the text of the field is updated
 * </ul>
 */
@CCGenClass(expressionBase = "#{d.DGVColumnFilterExplicitValues}")
public class DGVColumnFilterExplicitValues extends DGVColumnFilterBase implements Serializable {

    /**
     * Maps value id to its display text, used to build the field text; kept in step with the
     * selection UI by addValue and clearValues.
     */
    Map<String, String> m_values = new HashMap<>();

    CCMultiValueSelection m_selectionUI = new CCMultiValueSelection();

    String m_text;

    public DGVColumnFilterExplicitValues() {
        m_selectionUI.prepare(new CCMultiValueSelection.IListener() {
            public void reactOnSelectionUpdate(Set<String> selectedIds) {
                refreshText();
                // Unlike refreshFilter in the base class, this assumes prepare has set the
                // listener; a selection change before that would throw.
                m_listener.reactOnColumnFilterChanged();
            }
        });
        m_selectionUI.setAvailableFilterBar(true);
        m_selectionUI.setAvailableButtonBar(true);
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.DGVColumnFilterExplicitValues}";
    }

    public CCMultiValueSelection getSelectionUI() {
        return m_selectionUI;
    }

    public void onTextAction(ActionEvent event) {
        if (event instanceof BaseActionEventValueHelp) {
            // Values are loaded only when the value help opens, so subclasses can defer loading.
            lazyLoadValues();
            ModelessPopup p = openModelessPopup(m_selectionUI, "", 300, 250,
                new DefaultModelessPopupListener(this, m_selectionUI));
            p.setUndecorated(true);
            p.setCloseonclickoutside(true);
        }
    }

    public String getFilterDisplayText() {
        return this.getText();
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public void clearValues() {
        m_selectionUI.clear();
        m_values.clear();
    }

    public void addValue(String id, String text) {
        m_selectionUI.addValue(id, text);
        m_values.put(id, text);
    }

    public boolean checkIfFilterMatches(Object valueObject, String valueString) {
        String valueDataString = ValueManager.convertObject2ValueString(valueObject);
        Set<String> selectedValues = m_selectionUI.getSelectedIds();
        // No selection means the filter lets every row through.
        if (selectedValues.size() == 0)
            return true;
        for (String selectedValue : selectedValues) {
            // The row value is converted to its value string before comparing with each selected
            // id.
            if (ValueManager.checkIfStringsAreEqual(selectedValue, valueDataString))
                return true;
        }
        return false;
    }

    public String exportFilterToString() {
        Set<String> values = m_selectionUI.getSelectedIds();
        List<String> valueList = new ArrayList<>(values);
        // Selected ids are written as CSV; importFilterFromString decodes that form, with null
        // clearing the selection.
        String csv = ValueManager.encodeCSV(valueList);
        return csv;
    }

    public boolean isSet() {
        if (m_selectionUI.getSelectedIds().size() > 0)
            return true;
        return false;
    }

    public void importFilterFromString(String s) {
        if (s != null) {
            String[] values = ValueManager.decodeCSV(s);
            Set<String> valueSet = new HashSet<>();
            for (String value : values) {
                valueSet.add(value);
            }
            m_selectionUI.setSelectedIds(valueSet);
        } else {
            // Importing null clears the selection.
            m_selectionUI.setSelectedIds(null);
        }
        refreshText();
    }

    public void clearFilter() {
        m_selectionUI.setSelectedIds(null);
        refreshText();
    }

    /**
     * Hook for subclasses to load the values before the selection popup opens
     */
    protected void lazyLoadValues() {

    }

    private void refreshText() {
        StringBuffer sb = new StringBuffer();
        for (String id : m_selectionUI.getSelectedIds()) {
            String text = m_values.get(id);
            // Texts are joined with single blanks; an id with no stored text shows the id itself.
            if (sb.length() > 0)
                sb.append(" ");
            if (text != null)
                sb.append(text);
            else
                sb.append(id);
        }
        m_text = sb.toString();
    }

}
