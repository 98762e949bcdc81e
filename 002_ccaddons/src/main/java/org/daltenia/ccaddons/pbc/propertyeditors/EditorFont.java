/*
 * Font editor that stores family, size, weight, posture, underline and strikethrough as entries of
 * the single complex value kept by EditorBase. Each boolean setter writes a fixed keyword when
 * true and removes the entry when false, so only properties that are set appear in the string. The
 * constructor fixes the entry order and the size choices. The family value help draws on a static
 * list shared by all instances.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Superposition property editor for font parameters.
 *
 */
@CCGenClass(expressionBase = "#{d.EditorFont}")
public class EditorFont extends EditorBase implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

    /**
     * Static, so it is shared by every editor instance and changed for all of them by
     * updateAvailableFontFamilies.
     */
    private static List<String> s_families = new ArrayList<>();

    static {
        s_families.add("Arial");
        s_families.add("Helvetica");
        s_families.add("Courier New");
        s_families.add("Times New Roman");
    }

    /**
     * Replaces the whole list rather than adding to it; null entries are skipped, and an empty
     * array leaves no families to offer.
     */
    public static void updateAvailableFontFamilies(String[] fontFamilies) {
        s_families.clear();
        for (String fontFamily : fontFamilies) {
            if(fontFamily != null){
                s_families.add(fontFamily);
            }
        }            
    }
    
    /*
     * valid value sets
     */
    ValidValuesBinding m_sizeVVS = new ValidValuesBinding();
    public ValidValuesBinding getSizeVVS() {
        return m_sizeVVS;
    }

    public EditorFont() {
        // m_sequence must be filled before any setter runs, because setContainedValue sorts the
        // entries by it.
        initializeSequenceOfCSVAttributes();
        initializeSizeVVS();
    }

    /*
     * comfort interfaces to value via attribute reference
     */
    public boolean getItalic() {
        // Italic is true only when posture holds exactly "italic"; any other stored text reads as
        // false.
        return "italic".equals(getContainedValue("posture"));
    }

    public void setItalic(boolean value) {
        String v = null;
        if (value) {
            v = "italic";
        }
        setContainedValue("posture", v);
    }

    public boolean getStrikethrough() {
        return "true".equals(getContainedValue("strikethrough"));
    }

    public void setStrikethrough(boolean value) {
        String v = null;
        if (value) {
            v = "true";
        }
        setContainedValue("strikethrough", v);
    }

    public boolean getUnderlined() {
        return "true".equals(getContainedValue("underline"));
    }

    public void setUnderlined(boolean value) {
        String v = null;
        if (value) {
            v = "true";
        }
        setContainedValue("underline", v);
    }

    public Integer getSize() {
        // Returns null when no size entry is stored; otherwise the text is decoded by
        // ValueManager.decodeInt, with 13 passed as its second argument.
        String v = getContainedValue("size");
        if (v == null) {
            return null;
        }
        return ValueManager.decodeInt(v, 13);
    }

    public void setSize(Integer value) {
        if (value != null) {
            // Example: setSize(12) stores "12"; passing null removes the entry.
            setContainedValue("size", "" + value);
        } else {
            setContainedValue("size", null);
        }
    }

    public boolean getBold() {
        return "bold".equals(getContainedValue("weight"));
    }

    /**
     * Example: setBold(true) followed by setFamily("Arial") stores family before weight, following
     * m_sequence.
     */
    public void setBold(boolean value) {
        String v = null;
        if (value) {
            v = "bold";
        }
        setContainedValue("weight", v);
    }

    public String getFamily() {
        return getContainedValue("family");
    }

    public void setFamily(String value) {
        setContainedValue("family", value);

    }

    public String getRootExpressionUsedInPage() {
        // generated code - do not change manually
        return "#{d.EditorFont}";
    }

    /*
     * delivers the whole complex value
     */
    public String getFontValue() {
        return (String)m_valueRef.getValue();
    }

    /*
     * actions
     */
    public void onFamilyAction(ActionEvent event) {
        if (event instanceof BaseActionEventValueHelp) {
            IdTextSelection idts = IdTextSelection.createInstance();
            // This first line has a null id, so choosing "(default)" calls setFamily(null) and
            // removes the family entry.
            idts.addLine(null, "(default)");
            for (String family : s_families) {
                idts.addLine(family, family);
            }
            idts.setRenderIdColumn(false);
            // The callback writes the chosen id straight into the family entry; each id equals the
            // name shown.
            idts.setCallBack(new ISetId() {
                @Override
                public void setId(String id) {
                    setFamily(id);
                }
            });
        } else if (event instanceof BaseActionEventFlush) {
            // Flush events go to onFlushAction, which forwards them only when the flush attribute
            // is set.
            onFlushAction(event);
        }
    }

    private void initializeSizeVVS() {
        // Offers sizes 6 through 30 inclusive, 25 entries in all, each shown as its number.
        for (int i = 6; i <= 30; i++) {
            m_sizeVVS.addValidValue(i, "" + i);
        }
    }

    private void initializeSequenceOfCSVAttributes() {
        m_sequence.add("family");
        m_sequence.add("size");
        m_sequence.add("weight");
        m_sequence.add("posture");
        m_sequence.add("underline");
        m_sequence.add("strikethrough");
    }

}
