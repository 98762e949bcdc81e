/*
 * Border toolbar whose single size control drives four keys, left, top, right and bottom, in the
 * shared encoded value, next to a color key. Size choices come from this class's own binding of 0
 * to 9.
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
    expressionBase="#{d.CCToolbarBorder}")
public class CCToolbarBorder extends CCToolbarBase implements Serializable {

    /**
     * Holds the ten border sizes 0 to 9; getSizeVVS returns this binding, not the font-size one
     * filled by the base constructor.
     */
    ValidValuesBinding m_sizeVVS = new ValidValuesBinding();

    // --------------------------------------------------------------------------------------------------
    // constructor and initialization methods (do not change)
    // ----------------------------------------------------------------------------------------------------
    public String getRootExpressionUsedInPage() {
        return "#{d.CCToolbarBorder}";
    }

    public CCToolbarBorder() {
        initSizeVVS();
        setTitle("Border");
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
    public ValidValuesBinding getSizeVVS() {
        return m_sizeVVS;
    }

    /**
     * Only left is read; setSize writes the same value to all four sides, so left stands for them
     * when the size was set here. Returns null when left is absent.
     */
    public Integer getSize() {
        String value = getValueMap().get("left");
        if (value == null) {
            return null;
        }
        return ValueManager.decodeInt(value, 0);
    }

    /**
     * Each side is written without notification and the listener is told once at the end, so one
     * size change triggers a single reactOnUpdate even though the value is set four times; a null
     * size removes all four keys.
     */
    public void setSize(Integer value) {
        updateObjectValue("left", value, false);
        updateObjectValue("top", value, false);
        updateObjectValue("right", value, false);
        updateObjectValue("bottom", value, false);
        notifyListener();
    }

    public String getColor() {
        return getValueMap().get("color");
    }

    /**
     * Notifies immediately; a null color removes the key.
     */
    public void setColor(String value) {
        updateValue("color", value, true);
    }

    private void initSizeVVS() {
        for (int i = 0; i < 10; i++) {
            m_sizeVVS.addValidValue("" + i, "" + i);
        }
    }

}
