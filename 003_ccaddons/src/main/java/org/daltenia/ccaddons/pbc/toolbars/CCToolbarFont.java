/*
 * Font toolbar that stores weight, posture, underline and size as keys in the shared encoded
 * value. Each boolean setter writes a fixed marker string when true and removes the key when
 * false, then notifies at once, and the matching getter is true only for that exact marker. Size
 * is stored as a converted number and offered from 6 to 64.
 */
package org.daltenia.ccaddons.pbc.toolbars;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Declaration of control logic of UI
 * 
 */
@CCGenClass(
    expressionBase="#{d.CCToolbarFont}")
public class CCToolbarFont extends CCToolbarBase implements Serializable {

    // --------------------------------------------------------------------------------------------------
    // constructor and initialization methods (do not change)
    // ----------------------------------------------------------------------------------------------------
    public String getRootExpressionUsedInPage() {
        return "#{d.CCToolbarFont}";
    }

    public CCToolbarFont() {
        // Fills this class's own size binding; the base constructor, which runs first, fills the
        // base's private binding.
        initFontSizeVVS();
        setTitle("Font");
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {
    }

    // ---------------------------------------------------------------------------------------------------
    // Logic
    // ---------------------------------------------------------------------------------------------------
    public boolean getBold() {
        // Any other stored weight, or none, reads as not bold.
        String v = getValueMap().get("weight");
        return "bold".equals(v);
    }

    public void setBold(boolean value) {
        if (value) {
            updateValue("weight", "bold", true);
        } else {
            // False removes the key entirely, e.g. {weight=bold, size=12} becomes {size=12}.
            updateValue("weight", null, true);
        }
    }

    public boolean getItalic() {
        String v = getValueMap().get("posture");
        return "italic".equals(v);
    }

    public void setItalic(boolean value) {
        if (value) {
            updateValue("posture", "italic", true);
        } else {
            updateValue("posture", null, true);
        }
    }

    public boolean getUnderlined() {
        String v = getValueMap().get("underline");
        // The marker is the string true, compared exactly.
        return "true".equals(v);
    }

    public void setUnderlined(boolean value) {
        if (value) {
            updateValue("underline", "true", true);
        } else {
            updateValue("underline", null, true);
        }
    }

    /**
     * Returns null when no size has been set; otherwise the stored string is decoded with
     * ValueManager.decodeSize.
     */
    public Integer getSize() {
        String v = getValueMap().get("size");
        if (v == null) {
            return null;
        }
        return ValueManager.decodeSize(v);
    }

    /**
     * A null size removes the key; each call notifies the listener.
     */
    public void setSize(Integer value) {
        updateObjectValue("size", value, true);
    }

    /**
     * 59 font sizes, 6 to 64, labels equal to values.
     */
    private ValidValuesBinding m_sizeVVS = new ValidValuesBinding();

    public ValidValuesBinding getSizeVVS() {
        return m_sizeVVS;
    }

    private void initFontSizeVVS() {
        for (int i = 6; i < 65; i++) {
            m_sizeVVS.addValidValue("" + i, "" + i);
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // Listener
    // ---------------------------------------------------------------------------------------------------
    public interface IListener extends Serializable {

        /**
         * Declares a one-argument reactOnUpdate; prepare on this toolbar takes the base IListener,
         * not this one.
         */
        public void reactOnUpdate(String value);
    }

}
