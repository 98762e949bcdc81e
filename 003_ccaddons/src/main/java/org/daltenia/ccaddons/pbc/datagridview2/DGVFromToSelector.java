/*
 * Backs the popup that edits a pair of bound strings for DGVColumnFilterFromTo. prepare must run
 * first: it stores the format, bounds and listener. For date formats it also moves any special
 * token into m_specialValueFrom or m_specialValueTo and puts the token's resolved date into the
 * plain field for editing. The page then edits concrete values or picks special ones, and OK or
 * Clear reports the result through IListener.reactOnUpdate.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.datagridview2.util.SpecialFilterValueManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.DGVFromToSelector}")
public class DGVFromToSelector extends PageBeanComponent implements Serializable {

    public interface IListener extends Serializable {
        public void reactOnUpdate(String from, String to);
    }

    /**
     * Set by prepare; when it is null, OK does nothing and Clear only resets local state.
     */
    private IListener m_listener;

    PropertyFormatData m_format;
    String m_fromValue;
    String m_toValue;
    /**
     * Chosen special tokens; while non-null they take precedence over the concrete values when OK
     * reports.
     */
    String m_specialValueFrom;
    String m_specialValueTo;
    ValidValuesBinding m_specialValuesVVS = new ValidValuesBinding();

    /**
     * The special-value choices are filled once per instance, independent of the format.
     */
    public DGVFromToSelector() {
        SpecialFilterValueManager.instance().fillSpecialValuesVVS(m_specialValuesVVS);
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DGVFromToSelector}";
    }

    /**
     * The special values are reset before the date check, so a reused selector carries no old
     * tokens into a non-date format.
     */
    public void prepare(PropertyFormatData format, String fromValue, String toValue, IListener listener) {
        m_fromValue = fromValue;
        m_toValue = toValue;
        m_format = format;
        m_listener = listener;
        m_specialValueFrom = null;
        m_specialValueTo = null;
        if (ValueManager.checkIfFormatIsDate(m_format.getFormat())) {
            if (SpecialFilterValueManager.instance().isSpecialDateValue(m_fromValue)) {
                m_specialValueFrom = m_fromValue;
                m_fromValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_fromValue, m_format.getTimezone());
            }
            if (SpecialFilterValueManager.instance().isSpecialDateValue(m_toValue)) {
                m_specialValueTo = m_toValue;
                m_toValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_toValue, m_format.getTimezone());
            }
        }
    }

    public String getSpecialValueFrom() {
        return m_specialValueFrom;
    }

    public void setSpecialValueFrom(String value) {
        m_specialValueFrom = value;
    }

    public String getSpecialValueTo() {
        return m_specialValueTo;
    }

    public void setSpecialValueTo(String specialValueTo) {
        this.m_specialValueTo = specialValueTo;
    }

    public ValidValuesBinding getSpecialValuesVVS() {
        return m_specialValuesVVS;
    }

    public String getToValue() {
        return m_toValue;
    }

    public void setToValue(String value) {
        m_toValue = value;
    }

    public String getFromValue() {
        return m_fromValue;
    }

    public void setFromValue(String value) {
        m_fromValue = value;
    }

    /**
     * These format getters need prepare to have set m_format.
     */
    public String getTimezone() {
        return m_format.getTimezone();
    }

    public String getFormatmask() {
        return m_format.getFormatmask();
    }

    public String getFormat() {
        return m_format.getFormat();
    }

    public boolean getRenderedAsDate() {
        return ValueManager.checkIfFormatIsDate(m_format.getFormat());
    }

    /**
     * Entering a concrete to-value drops the special to-token, and an empty from-bound takes the
     * same value, so the range starts as a single value.
     */
    public void onToAction(ActionEvent event) {
        if (m_fromValue == null) {
            m_fromValue = m_toValue;
        }
        m_specialValueTo = null;
    }

    public void onFromAction(ActionEvent event) {
        if (m_toValue == null) {
            m_toValue = m_fromValue;
        }
        m_specialValueFrom = null;
    }

    /**
     * Tokens are reported in preference to concrete values, so the filter stores the token itself
     * rather than the date it resolved to when selected.
     */
    public void onOKAction(ActionEvent event) {
        if (m_listener != null) {
            String fromValue = m_fromValue;
            if (m_specialValueFrom != null) {
                fromValue = m_specialValueFrom;
            }
            String toValue = m_toValue;
            if (m_specialValueTo != null) {
                toValue = m_specialValueTo;
            }
            m_listener.reactOnUpdate(fromValue,
                    toValue);
        }

    }

    /**
     * Clears everything and reports two nulls, which leaves the column filter unset.
     */
    public void onClearAction(ActionEvent event) {
        m_fromValue = null;
        m_toValue = null;
        m_specialValueFrom = null;
        m_specialValueTo = null;
        if (m_listener != null) {
            m_listener.reactOnUpdate(null,
                    null);
        }

    }

    /**
     * Shows the date the chosen token resolves to now, while the token itself stays in
     * m_specialValueFrom for OK.
     */
    public void onSpecialValueFromAction(ActionEvent event) {
        m_fromValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_specialValueFrom, m_format.getTimezone());
    }

    public void onSpecialValueToAction(ActionEvent event) {
        m_toValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_specialValueTo, m_format.getTimezone());
    }
}
