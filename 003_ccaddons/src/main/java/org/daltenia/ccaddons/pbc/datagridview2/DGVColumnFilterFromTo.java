/*
 * Implements a from/to range filter for one grid column. The two bound strings are edited in a
 * DGVFromToSelector popup opened by onAction. The popup's callback stores the new bounds, rebuilds
 * the display text in m_text and calls refreshFilter. checkIfFilterMatches compares each cell
 * value against the inclusive range, but only for numeric and date formats; other formats always
 * match. The bounds round-trip as an ExportData XML string through JAXB, and every path here that
 * changes them (callback, import, clear) calls refreshText afterwards so m_text stays in step.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.daltenia.ccaddons.pbc.datagridview2.util.SpecialFilterValueManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.util.valuemgmt.JAXBManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.DGVColumnFilterFromTo}")
public class DGVColumnFilterFromTo extends DGVColumnFilterBase implements Serializable {

    /**
     * JAXB root element used only to marshal and unmarshal the two raw bound strings; JAXB reaches
     * them through the public getter and setter pairs.
     */
    @XmlRootElement
    public static class ExportData {

        String from;
        String to;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

    }

    /**
     * Subtracted from the lower bound and added to the upper one for float and double formats, so
     * values whose binary floating representation lands slightly off a decimal bound still match.
     */
    static final BigDecimal FLOATDOUBLE_CORRECTION = new BigDecimal("0.0000002");

    /**
     * Display text of the current range, rebuilt by refreshText; null until refreshText first
     * runs.
     */
    String m_text;

    /**
     * Raw bound strings as entered or imported; for date formats they may hold special tokens that
     * are resolved only when used. If only one is set, the filter matches that single value.
     */
    protected String m_fromValue;
    protected String m_toValue;

    public DGVColumnFilterFromTo() {
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.DGVColumnFilterFromTo}";

    }

    /**
     * Reacts only to value-help events. The popup is seeded with the current format and bounds,
     * shown borderless at position 0,0 with an empty title, and closes on a click outside it.
     */
    public void onAction(ActionEvent event) {
        if (event instanceof BaseActionEventValueHelp) {
            DGVFromToSelector ui = new DGVFromToSelector();
            ui.prepare(m_resolvedFormat, m_fromValue, m_toValue, new DGVFromToSelector.IListener() {
                @Override
                public void reactOnUpdate(String fromValue, String toValue) {
                    // The bounds are assigned first because refreshText reads them to build the
                    // display text.
                    m_fromValue = fromValue;
                    m_toValue = toValue;
                    refreshText();
                    refreshFilter();
                }
            });
            ModelessPopup p = openModelessPopup(ui,
                    "",
                    0,
                    0,
                    new DefaultModelessPopupListener(this, ui));
            p.setUndecorated(true);
            p.setCloseonclickoutside(true);
        }
    }

    public String getFilterDisplayText() {
        return getText();
    }

    public String getText() {
        return m_text;
    }

    /**
     * valueString is not used. Bounds are re-parsed from their strings on every call, and the row
     * value goes to its value string and back so it compares as the same type as the bounds.
     */
    public boolean checkIfFilterMatches(Object valueObject, String valueString) {
        if (ValueManager.checkIfFormatIsNumeric(m_resolvedFormat.getFormat())) {
            if (m_fromValue == null && m_toValue == null) {
                return true;
            }
            // Once any bound is set, an empty cell never matches.
            if (valueObject == null) {
                return false;
            }
            // The correction is added after the bounds are filled in from each other, so a single
            // bound of 5.0 becomes the range 4.9999998 to 5.0000002.
            boolean applyDoubleCorrection = checkIfToApplyFloatDoubleCorrection();
            BigDecimal from = (BigDecimal) ValueManager.convertStringIntoObject(m_fromValue, BigDecimal.class);
            BigDecimal to = (BigDecimal) ValueManager.convertStringIntoObject(m_toValue, BigDecimal.class);
            String s = ValueManager.convertObject2ValueString(valueObject);
            BigDecimal value = (BigDecimal) ValueManager.convertStringIntoObject(s, BigDecimal.class);
            // A single bound turns into an exact-value match: from 10 with no to becomes 10 to 10,
            // so only 10 passes.
            if (from == null && to != null) {
                from = to;
            }
            if (to == null && from != null) {
                to = from;
            }
            if (applyDoubleCorrection && from != null) {
                from = from.subtract(FLOATDOUBLE_CORRECTION);
            }
            if (applyDoubleCorrection && to != null) {
                to = to.add(FLOATDOUBLE_CORRECTION);
            }
            // Both ends are inclusive: with bounds 10 and 20, the values 10 and 20 pass, while 9
            // and 21 fail.
            if (from.compareTo(value) > 0
                    || to.compareTo(value) < 0) {
                return false;
            }
        }
        // Special date tokens are resolved with the format's timezone on each check, not when they
        // were stored.
        if (ValueManager.checkIfFormatIsDate(m_resolvedFormat.getFormat())) {
            if (m_fromValue == null && m_toValue == null) {
                return true;
            }
            if (valueObject == null) {
                return false;
            }
            Date from = (Date) ValueManager.convertStringIntoObject(preprocessSpecialDateValueStrings(m_fromValue), Date.class);
            Date to = (Date) ValueManager.convertStringIntoObject(preprocessSpecialDateValueStrings(m_toValue), Date.class);
            String s = ValueManager.convertObject2ValueString(valueObject);
            Date value = (Date) ValueManager.convertStringIntoObject(s, Date.class);
            if (from == null && to != null) {
                from = to;
            }
            if (to == null && from != null) {
                to = from;
            }
            if (from.compareTo(value) > 0
                    || to.compareTo(value) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for the float and double formats, which Util assigns to float and double
     * properties; bigdecimal and integer formats compare exactly.
     */
    private boolean checkIfToApplyFloatDoubleCorrection() {
        if ("float".equals(m_resolvedFormat.getFormat())) {
            return true;
        }
        if ("double".equals(m_resolvedFormat.getFormat())) {
            return true;
        }
        return false;
    }

    /**
     * Special date tokens are stored unresolved, since the raw strings are serialized.
     */
    public String exportFilterToString() {
        ExportData e = new ExportData();
        e.setFrom(m_fromValue);
        e.setTo(m_toValue);
        String result = JAXBManager.marshal(e);
        return result;
    }

    /**
     * An empty string still counts as set; only two null bounds mean no filter.
     */
    public boolean isSet() {
        if (m_fromValue == null && m_toValue == null) {
            return false;
        }
        return true;
    }

    /**
     * A null string clears the filter instead of being unmarshalled.
     */
    public void importFilterFromString(String filter) {
        if (filter == null) {
            m_fromValue = null;
            m_toValue = null;
        } else {
            ExportData e = (ExportData) JAXBManager.unmarshal(filter, ExportData.class);
            m_fromValue = e.getFrom();
            m_toValue = e.getTo();
        }
        refreshText();
    }

    public void clearFilter() {
        m_fromValue = null;
        m_toValue = null;
        refreshText();
    }

    protected String preprocessSpecialDateValueStrings(String value) {
        return SpecialFilterValueManager.instance().convertSpecialDateValue(value, m_resolvedFormat.getTimezone());
    }

    /**
     * Converts each non-empty bound to an object of the column's class, or of the class preferred
     * for the format when no property class is known. It then formats that object with the
     * column's format, mask and timezone.
     */
    private void refreshText() {
        PropertyFormatData pfd = m_resolvedFormat;
        Class c = m_propertyClass;
        if (c == null) {
            c = ValueManager.getPreferredClassForFieldFormat(pfd.getFormat(), pfd.getTimezone());
        }
        String fromValue = m_fromValue;
        String toValue = m_toValue;
        // Special tokens are resolved so the text shows concrete dates.
        if (ValueManager.checkIfFormatIsDate(m_resolvedFormat.getFormat())) {
            fromValue = preprocessSpecialDateValueStrings(fromValue);
            toValue = preprocessSpecialDateValueStrings(toValue);
        }
        Object oFrom = null;
        if (!ValueManager.isEmpty(fromValue)) {
            oFrom = ValueManager.convertStringIntoObject(fromValue, c);
        }
        Object oTo = null;
        if (!ValueManager.isEmpty(toValue)) {
            oTo = ValueManager.convertStringIntoObject(toValue, c);
        }
        String from = ValueManager.convertObject2ClientDisplayString(oFrom,
                pfd.getFormat(),
                pfd.getFormatmask(),
                pfd.getTimezone(),
                false,
                false);
        String to = ValueManager.convertObject2ClientDisplayString(oTo,
                pfd.getFormat(),
                pfd.getFormatmask(),
                pfd.getTimezone(),
                false,
                false);
        // When both bounds display the same, only one value is shown. Otherwise the text is from,
        // a dash and to, e.g. 1.00 - 5.00.
        if (ValueManager.checkIfStringsAreEqual(from, to)) {
            m_text = from;
        } else {
            m_text = from + " - " + to;
        }
    }
}
