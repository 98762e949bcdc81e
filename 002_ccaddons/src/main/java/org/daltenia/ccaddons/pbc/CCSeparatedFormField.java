package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * This component reflects ONE value separated into different areas. It is defined by a configuration.
 * In the diagram below an example of a flight number is shown:
 * <br/>
 * ------------------<br/>
 * | LG1234/01ABCD   <br/>
 * ------------------<br/>
 * <br/>
 * The corresponding configuration could look like this:<br/>
 * <br/>
 * c.addItem(new FormFieldConfigurationItemField("AIRLINE", 2));<br/>
 * c.addItem(new FormFieldConfigurationItemField("FLIGHTNO", 4));<br/>
 * c.addItem(new FormFieldConfigurationItemLabel("SEPARATOR", "/"));<br/>
 * c.addItem(new FormFieldConfigurationItemField("DAYNO", 2));<br/>
 * c.addItem(new FormFieldConfigurationItemField("DEPSTATION", 4));<br/>
 * <br/>
 * The usage is as follows:<br/>
 * <br/>
 * <i>Configuration creation:</i><br/>
 * <br/>
 * CCSeparatedFormField.FormFieldConfiguration c = new CCSeparatedFormField.FormFieldConfiguration();<br/>
 * c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemField("AIRLINE", 2));<br/>
 * c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemField("FLIGHTNO", 4));<br/>
 * c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemLabel("SEPARATOR", "/"));<br/>
 * c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemField("DAYNO", 2));<br/>
 * c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemField("DEPSTATION", 4));<br/>
 * <br/>
 * setValue("LG1234/01ABCD");<br/>
 *
 * 
 *  Note: only one value is defined and returned.
 */
@CCGenClass (expressionBase="#{d.CCSeparatedFormField}")
public class CCSeparatedFormField extends PageBeanComponent implements Serializable {

    // **********************************************************************************
    // listener methods
    // **********************************************************************************

    public static class DefaultListener implements IListener {

        public void updateLabelNode(FormFieldConfigurationItemLabel item, LABELNode node) {
        }

        public void updateFieldNode(FormFieldConfigurationItemField item, FIELDNode field) {
        }

        public void reactOnValueUpdate(String value) {
        }
    }

    // The listener is kept in a field of this Serializable component, so it has to be serializable
    // as well, or serializing the component fails.
    public static interface IListener extends Serializable {

        /**
         * This method can be used to modify the label node. For example labels
         * can get some tooltips depending on their text
         * 
         * @param item
         * @param node
         */
        public void updateLabelNode(FormFieldConfigurationItemLabel item, LABELNode node);

        /**
         * This method can be used to modify the field node. For example fields
         * can get some tooltips depending on their item
         * 
         * @param item
         * @param field
         */
        public void updateFieldNode(FormFieldConfigurationItemField item, FIELDNode field);

        /**
         * This method is called whenever the value changes. The value might be
         * incomplete - meaning that there also might be fields not having been
         * filled with any value. Depending on that situation the report of the
         * value has to checked upon.
         * 
         * @param value
         */
        public void reactOnValueUpdate(String value);
    }

    // **********************************************************************************
    // configuration-methods
    // **********************************************************************************

    public static class FormFieldConfiguration {

        /**
         * The list order is the order used on screen, when parsing in setValue() and when
         * composing in getValue().
         */
        List<FormFieldConfigurationItem> i_items = new ArrayList<FormFieldConfigurationItem>();

        public List<FormFieldConfigurationItem> getItems() {
            return i_items;
        }

        /**
         * Ids must be unique across labels and fields. Field values are stored by id, so two
         * fields sharing an id would share one value. A duplicate throws an Error, not a checked
         * exception.
         */
        public void addItem(FormFieldConfigurationItem item) {
            // check if there already is an item with that name
            for (FormFieldConfigurationItem existItem : i_items) {
                if (ValueManager.checkIfStringsAreEqual(existItem.getId(), item.getId()))
                    throw new Error("Item with this id already is defined in form field configuration: " + item.getId());
            }
            i_items.add(item);
        }
    }

    public static class FormFieldConfigurationItem {

        String i_id;

        Map<String, String> i_attributes = new HashMap<String, String>();

        /**
         * A null id throws an Error, because the id is the key for the field value and for the
         * uniqueness check.
         */
        public FormFieldConfigurationItem(String id) {
            if (id == null)
                throw new Error("Item must have id.");
            i_id = id;
        }

        public String getId() {
            return i_id;
        }

        public Map<String, String> getAttributes() {
            return i_attributes;
        }

        public void setComponentAttribute(String attributeName, String attributeValue) {
            i_attributes.put(attributeName, attributeValue);
        }

    }

    public static class FormFieldConfigurationItemLabel extends FormFieldConfigurationItem {

        String i_text;

        public FormFieldConfigurationItemLabel(String id, String text) {
            super(id);
            i_text = text;
        }

        public String getText() {
            return i_text;
        }

    }

    public static class FormFieldConfigurationItemField extends FormFieldConfigurationItem {

        int i_length;

        /**
         * The length is used as the input maxlength and as the chunk width when parsing. Zero or a
         * negative length throws an Error.
         */
        public FormFieldConfigurationItemField(String id, int length) {
            super(id);
            if (length <= 0)
                throw new Error("Length must not be defined as > 0");
            i_length = length;
        }

        public int getLength() {
            return i_length;
        }

    }

    // **********************************************************************************
    // instance-methods
    // **********************************************************************************

    public class ParseException extends Exception {

        /**
         * This is a non-static inner class, so each instance belongs to a component instance.
         */
        public ParseException(String message) {
            super(message);
        }

        public ParseException(String message, Throwable cause) {
            super(message, cause);
        }

    }

    String m_width = "100%";

    String m_bgpaint;

    String m_background;

    // The map is keyed by field item id and holds only field items. Values may be shorter than the
    // field length while the user is typing; they are padded or cut when the value is composed.
    Map<String, String> m_fieldValues = new HashMap<String, String>();

    FormFieldConfiguration m_configuration;

    private IListener m_listener;

    DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

    int m_minPixelSize = 30;

    int m_pixelsPerCharacter = 15;

    String m_defaultFieldAlign = "center";

    int m_colDistance = 5;

    char m_emptySpaceChar = ' ';

    boolean m_withAutoTab = true;

    boolean m_fillWithEmptySpacesAtEnd = true;

    /**
     * flag for rendering of component
     */
    boolean m_dirty = true;
    
    String m_title;

    public CCSeparatedFormField() {
    }

    // Value layout: "47-" (3) + "01" (2) + "-" (1) + "1234" (4) + "-5533" (5) gives 15 characters,
    // for example "47-01-1234-5533".
    private void prepareTest() {
        setTitle("Warehouse location");
        FormFieldConfiguration c = new FormFieldConfiguration();
        c.addItem(new FormFieldConfigurationItemLabel("PRE", "47-"));
        c.addItem(new FormFieldConfigurationItemField("FIRST", 2));
        c.addItem(new FormFieldConfigurationItemLabel("DASH", "-"));
        c.addItem(new FormFieldConfigurationItemField("SECOND", 4));
        c.addItem(new FormFieldConfigurationItemLabel("POST", "-5533"));
        prepare(c, new DefaultListener() {
            public void reactOnValueUpdate(String value) {
                System.out.println("==>" + value + "<==");
            }
        });
        try {
            setValue("47-01-1234-5533");
        } catch (ParseException exc) {
            exc.printStackTrace();
        }
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCSeparatedFormField}";
    }

    /**
     * This method defines the configuration to be used by this component. Must be
     * called before the setValue() method is called.<br/>
     * <br/>
     * 
     * @param configuration
     * @param listener
     */
    public void prepare(FormFieldConfiguration configuration, IListener listener) {
        // The configuration and listener are stored before render(), because render() reads both.
        // A null configuration fails in render().
        m_configuration = configuration;
        m_listener = listener;
        render();
    }

    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Init data is written into this bean's properties. The flag is set afterwards, so the
        // next onBeforeRendering() rebuilds the nodes with those properties.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
        m_dirty = true;
    }

    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    // The nodes are rebuilt only when the flag is set, and render() clears it again.
    public void onBeforeRendering() {
        if (m_dirty)
            render();
    }

    public DYNAMICCONTENTBinding getDynContent() {
        return m_dynContent;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public String getTitle() {
        return m_title;
    }

    /**
     * The value contains all values of the defined fields concatenated together
     * with the texts of the defined labels.
     * 
     * @return
     */
    public String getValue() {
        // Fields without input appear as the empty space character, so the result always has the
        // full configured length.
        return calculateCurrentValue();
    }

    /**
     * This method is used to provide the field values to this component. The
     * value has to have exactly the length as the composition of the
     * configuration that was provided through the prepare-method. The setValue-
     * method therefore cuts the provided String in the appropriate string chunks and
     * makes them available through the respective fields.<br/>
     * <br/>
     * 
     * @param value
     */
    public void setValue(String value) throws ParseException {
        // This replaces all field values. The configuration must already be passed through
        // prepare(), otherwise a ParseException is thrown.
        parseCurrentValue(value);
    }

    public String getWidth() {
        return m_width;
    }

    public void setWidth(String value) {
        m_width = value;
    }

    public String getBgpaint() {
        return m_bgpaint;
    }

    public void setBgpaint(String value) {
        m_bgpaint = value;
    }

    public String getBackground() {
        return m_background;
    }

    public void setBackground(String value) {
        m_background = value;
    }

    public int getMinPixelSize() {
        return m_minPixelSize;
    }

    public void setMinPixelSize(int minPixelSize) {
        m_minPixelSize = minPixelSize;
    }

    public int getPixelsPerCharacter() {
        return m_pixelsPerCharacter;
    }

    public void setPixelsPerCharacter(int pixelsPerCharacter) {
        m_pixelsPerCharacter = pixelsPerCharacter;
    }

    public String getDefaultFieldAlign() {
        return m_defaultFieldAlign;
    }

    public void setDefaultFieldAlign(String defaultFieldAlign) {
        m_defaultFieldAlign = defaultFieldAlign;
    }

    public int getColDistance() {
        return m_colDistance;
    }

    public void setColDistance(int colDistance) {
        m_colDistance = colDistance;
    }

    public char getEmptySpaceChar() {
        return m_emptySpaceChar;
    }

    public void setEmptySpaceChar(char emptySpaceChar) {
        m_emptySpaceChar = emptySpaceChar;
    }

    public boolean getWithAutoTab() {
        return m_withAutoTab;
    }

    public void setWithAutoTab(boolean withAutoTab) {
        m_withAutoTab = withAutoTab;
    }

    public boolean getFillWithEmptySpacesAtEnd() {
        return m_fillWithEmptySpacesAtEnd;
    }

    public void setFillWithEmptySpacesAtEnd(boolean fillWithEmptySpacesAtEnd) {
        m_fillWithEmptySpacesAtEnd = fillWithEmptySpacesAtEnd;
    }

    /**
     * renders the content of the dynamic content
     */
    protected void render() {
        // A new pane is built on every call. Nodes are added in configuration order, so labels and
        // fields keep the order of the value.
        PANENode p = new PANENode();
        ROWNode r = new ROWNode().setColdistance(m_colDistance);
        p.addSubNode(r);
        List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        for (FormFieldConfigurationItem item : m_configuration.getItems()) {
            renderItem(nodes, item);
        }
        for (ROWDYNAMICCONTENTBinding.ComponentNode node : nodes) {
            r.addSubNode(node);
        }
        m_dynContent.setContentNode(p);
        m_dirty = false;
    }

    // Items that are neither a label nor a field produce no node. Parsing and composing skip them
    // in the same way.
    protected void renderItem(List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes, FormFieldConfigurationItem item) {
        if (item instanceof FormFieldConfigurationItemLabel) {
            renderLabelItem(nodes, (FormFieldConfigurationItemLabel) item);
        } else if (item instanceof FormFieldConfigurationItemField) {
            renderFieldItem(nodes, (FormFieldConfigurationItemField) item);
        }
    }

    protected void renderFieldItem(List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes, final FormFieldConfigurationItemField item) {
        // Width example with 15 pixels per character and a 30-pixel minimum: length 1 gives 15,
        // raised to 30. Length 4 gives 60.
        int pixelLength = item.getLength() * m_pixelsPerCharacter;
        if (pixelLength < m_minPixelSize)
            pixelLength = m_minPixelSize;
        // The field reads and writes m_fieldValues directly under the item id, so user input and
        // setValue() share one store.
        FIELDNode field = new FIELDNode().bindText(new StringDelegation() {
            public String getValue() {
                return m_fieldValues.get(item.getId());
            }

            public void setValue(String value) {
                m_fieldValues.put(item.getId(), value);
            }
        }).bindActionListener(new IActionListenerDelegation() {
            public void onAction(ActionEvent event) {
                reactOnFieldUpdate(event);
            }
        }).setMaxlength(item.getLength()).setWidth(pixelLength).setAlign(m_defaultFieldAlign).setFlush(true);
        if (m_withAutoTab)
            field.setMaxlengthautotab(true);
        // Item attributes are added after the default settings and before the listener hook, so
        // the listener sees the final node.
        addItemAttributesToComponent(field, item);
        if (m_listener != null)
            m_listener.updateFieldNode(item, field);
        nodes.add(field);
    }

    protected void reactOnFieldUpdate(ActionEvent event) {
        // Only flush events report the composed value; other action events are ignored.
        if (event instanceof BaseActionEventFlush) {
            if (m_listener != null)
                m_listener.reactOnValueUpdate(calculateCurrentValue());
        }
    }

    protected void renderLabelItem(List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes, FormFieldConfigurationItemLabel item) {
        LABELNode label = new LABELNode().setText(item.getText());
        addItemAttributesToComponent(label, item);
        if (m_listener != null)
            m_listener.updateLabelNode(item, label);
        nodes.add(label);
    }

    /**
     * This method sets the value of the fields depending on the passed value.
     * 
     * @param value
     * @throws ParseException
     */
    protected void parseCurrentValue(String value) throws ParseException {
        // The map is cleared before parsing. If parsing fails, the fields keep only the chunks
        // read before the failure.
        try {
            int currentPos = 0;
            m_fieldValues.clear();
            if (m_configuration == null)
                throw new Exception("Configuration not yet passed. First call prepare()-method then call setValue().");
            for (FormFieldConfigurationItem item : m_configuration.getItems()) {
                if (item instanceof FormFieldConfigurationItemLabel) {
                    FormFieldConfigurationItemLabel l = (FormFieldConfigurationItemLabel) item;
                    // Every fixed label must appear literally at its position. A value that is too
                    // short raises an index exception, and a null value raises a
                    // NullPointerException; the catch below wraps both.
                    String token = value.substring(currentPos, currentPos + l.getText().length());
                    if (!ValueManager.checkIfStringsAreEqual(token, l.getText()))
                        throw new Exception("Fix label cannot be found in value: " + l.getId() + ", " + l.getText());
                    currentPos += l.getText().length();
                } else if (item instanceof FormFieldConfigurationItemField) {
                    FormFieldConfigurationItemField f = (FormFieldConfigurationItemField) item;
                    String token = value.substring(currentPos, currentPos + f.getLength());
                    m_fieldValues.put(f.getId(), token);
                    currentPos += f.getLength();
                }
            }
        } catch (Throwable t) {
            // without configuration there is no format to report
            String format = m_configuration != null ? calculateCurrentValue(new HashMap(), '_') : null;
            throw new ParseException("Problem parsing: " + value + ", format: " + format, t);
        }
    }

    /**
     * This method calculates the total current value of all. As some of the
     * fields might not be filled, it might not be the entire value - when the
     * value is taken for report it therefore has to be proofread for containing
     * any unfilled fields or not. In any case the empty space character is shown
     * within the value where there is no input at the moment
     * 
     * @return
     */
    protected String calculateCurrentValue() {
        return calculateCurrentValue(m_fieldValues, m_emptySpaceChar);
    }

    // This needs a passed configuration. Missing field values count as empty and are padded to the
    // field length.
    protected String calculateCurrentValue(Map<String, String> fieldValues, char emptySpaceChar) {
        StringBuffer result = new StringBuffer();
        for (FormFieldConfigurationItem item : m_configuration.getItems()) {
            if (item instanceof FormFieldConfigurationItemLabel) {
                FormFieldConfigurationItemLabel l = (FormFieldConfigurationItemLabel) item;
                result.append(l.getText());
            } else if (item instanceof FormFieldConfigurationItemField) {
                FormFieldConfigurationItemField f = (FormFieldConfigurationItemField) item;
                String value = fieldValues.get(f.getId());
                value = updateValueToFieldLength(value, f.getLength(), emptySpaceChar);
                result.append(value);
            }
        }
        return result.toString();
    }

    // Pads with the given character, or cuts, to exactly the given length; null counts as empty.
    // Length 4 with '_': "7" becomes "7___", or "___7" when padding at the start, and "12345"
    // becomes "1234".
    private String updateValueToFieldLength(String value, int length, char emptySpaceChar) {
        if (value == null)
            value = "";
        int maxi = length - value.length();
        for (int i = 0; i < maxi; i++) {
            if (m_fillWithEmptySpacesAtEnd) {
                value += emptySpaceChar;
            } else {
                value = emptySpaceChar + value;
            }
        }
        if (value.length() > length)
            value = value.substring(0, length);
        return value;
    }

    // Attributes whose value is null are skipped, so setting null through setComponentAttribute
    // keeps that attribute off the node.
    private void addItemAttributesToComponent(ROWDYNAMICCONTENTBinding.ComponentNode node, FormFieldConfigurationItem item) {
        for (String attributeName : item.getAttributes().keySet()) {
            String attributeValue = item.getAttributes().get(attributeName);
            if (attributeValue != null)
                node.addAttribute(attributeName, attributeValue);
        }
    }
}
