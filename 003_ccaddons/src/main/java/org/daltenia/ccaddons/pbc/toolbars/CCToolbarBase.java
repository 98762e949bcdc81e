/*
 * Shared base for toolbar page beans whose whole state is one encoded string held by an outside
 * listener. Reads go through getValueMap, which decodes the listener's current string into a
 * key-value map. Writes go through updateValue, which changes one key in that map, re-encodes it
 * and hands it back through setValue, then may call reactOnUpdate. The toolbar keeps no copy of
 * the value, so each read and write reaches the listener, and prepare must be called before any of
 * them.
 */
package org.daltenia.ccaddons.pbc.toolbars;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Declaration of control logic of UI
 * 
 */
@CCGenClass(
    expressionBase="#{d.CCToolbarFont}")
public abstract class CCToolbarBase extends PageBeanComponent implements Serializable {

    // listener
    private IListener m_listener;

    private String m_title;

    private ValidValuesBinding m_sizeVVS = new ValidValuesBinding();

    // --------------------------------------------------------------------------------------------------
    // constructor and initialization methods (do not change)
    // ----------------------------------------------------------------------------------------------------
    public CCToolbarBase() {
        initFontSizeVVS();
    }

    public void prepare(IListener listener) {
        m_listener = listener;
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
    // Listener
    // ---------------------------------------------------------------------------------------------------
    public interface IListener extends Serializable {

        /**
         * Getter and setter for the encoded string the toolbar edits; the toolbar itself holds no
         * copy.
         */
        String getValue();

        void setValue(String value);

        /**
         * Called after a change has been written back, when the write asked for notification, and
         * on the value action.
         */
        void reactOnUpdate();
    }

    public String getValue() {
        return m_listener.getValue();
    }

    public void setValue(String value) {
        m_listener.setValue(value);
    }

    /**
     * Action handler: the value is not changed here, only the listener is told to react.
     */
    public void onValueAction(ActionEvent event) {
        notifyListener();
    }

    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    /**
     * Decodes the listener's current string on every call; subclasses read single keys from the
     * result.
     */
    protected Map<String, String> getValueMap() {
        return ValueManager.decodeComplexValue(getValue());
    }

    private void initFontSizeVVS() {
        // Fills the base binding with sizes 6 through 64, 59 entries, each label equal to its
        // value.
        for (int i = 6; i < 65; i++) {
            m_sizeVVS.addValidValue("" + i, "" + i);
        }
    }

    /**
     * A null value removes the key; otherwise the object is first converted to a value string,
     * e.g. Integer 12 under key size becomes the entry size=12.
     */
    protected void updateObjectValue(String name, Object value, boolean withNotification) {
        String strValue = null;
        if (value != null) {
            strValue = ValueManager.convertObject2ValueString(value);
        }
        updateValue(name, strValue, withNotification);
    }

    /**
     * Read-modify-write on the whole encoded value: with a stored map {color=red},
     * updateValue("weight", "bold", true) stores the encoding of {color=red, weight=bold} and then
     * calls reactOnUpdate; a null value would remove weight instead.
     */
    protected void updateValue(String name, String value, boolean withNotification) {
        Map<String, String> map = getValueMap();
        if (value != null) {
            map.put(name, value);
        } else {
            map.remove(name);
        }
        updateValueFromValueMap(map, withNotification);
    }

    /**
     * The new string is set before notifying, so the listener already sees it when reactOnUpdate
     * runs.
     */
    protected void updateValueFromValueMap(Map<String, String> valueMap, boolean withNotification) {
        String value = ValueManager.encodeComplexValue(valueMap);
        setValue(value);
        if (withNotification) {
            notifyListener();
        }
    }

    protected void notifyListener() {
        // Unlike getValue and setValue, this step tolerates a listener that was never set.
        if (m_listener != null) {
            m_listener.reactOnUpdate();
        }
    }

}
