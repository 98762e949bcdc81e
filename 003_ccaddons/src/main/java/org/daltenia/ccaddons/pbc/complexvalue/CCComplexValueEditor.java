/*
 * Edits a string value that encodes a list of name/value pairs, showing each pair as a grid row
 * with a from column (the name) and a to column (the value). Before each render the value is
 * decoded into rows, but only when its hash differs from the one last synced. Any row edit,
 * addition or removal re-encodes the whole grid back into the value and records the new hash, so
 * the next render does not rebuild the grid from its own output. When the flush attribute is true,
 * each re-encoding also delegates a flush() action. The other attribute references carry page
 * attributes, with defaults given at their fields.
 */
package org.daltenia.ccaddons.pbc.complexvalue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceValidValuesBinding;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCComplexValueEditor}")

public class CCComplexValueEditor extends PageBeanComponentAsControlWithAction
        implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

    public CCComplexValueEditor() {
        super();
        // The add button text defaults to the literal looked up under "addItem".
        m_buttonAddTextRef = new AttributeReferenceString(getLit().get("addItem"));
    }

    /**
     * Returns the same expression as the expressionBase in the class annotation.
     */
    public String getRootExpressionUsedInPage() {
        return "#{d.CCComplexValueEditor}";
    }

    @attributeReference
    AttributeReferenceString m_valueRef = new AttributeReferenceString();

    public String getValue() {
        return (String) m_valueRef.getValue();
    }

    @attributeReference
    AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean();

    public Boolean getEnabled() {
        return (Boolean) m_enabledRef.getValue();
    }

    @attributeReference
    AttributeReferenceValidValuesBinding m_vvsToRef = new AttributeReferenceValidValuesBinding();

    public ValidValuesBinding getVvsTo() {
        return (ValidValuesBinding) m_vvsToRef.getValue();
    }

    @attributeReference
    AttributeReferenceValidValuesBinding m_vvsFromRef = new AttributeReferenceValidValuesBinding();

    public ValidValuesBinding getVvsFrom() {
        return (ValidValuesBinding) m_vvsFromRef.getValue();
    }

    @attributeReference
    AttributeReferenceBoolean m_showemptyrowsRef = new AttributeReferenceBoolean();

    public Boolean getShowemptyrows() {
        return (Boolean) m_showemptyrowsRef.getValue();
    }

    @attributeReference
    AttributeReferenceString m_titleToRef = new AttributeReferenceString("To");

    public String getTitleTo() {
        return (String) m_titleToRef.getValue();
    }

    @attributeReference
    AttributeReferenceString m_titleFromRef = new AttributeReferenceString("From");

    public String getTitleFrom() {
        return (String) m_titleFromRef.getValue();
    }

    @attributeReference
    AttributeReferenceString m_stylevariantGridRef = new AttributeReferenceString("default");

    public String getStylevariantGrid() {
        return (String) m_stylevariantGridRef.getValue();
    }

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    public String getWidth() {
        return (String) m_widthRef.getValue();
    }

    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");

    public String getHeight() {
        return (String) m_heightRef.getValue();
    }

    @attributeReference
    AttributeReferenceString m_buttonAddTextRef;

    public String getButtonAddText() {
        return (String) m_buttonAddTextRef.getValue();
    }

    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean(Boolean.valueOf(false));

    public Boolean getFlush() {
        return (Boolean) m_flushRef.getValue();
    }

    @attributeReference
    AttributeReferenceBoolean m_editableToRef = new AttributeReferenceBoolean(Boolean.valueOf(false));

    public Boolean getEditableTo() {
        return (Boolean) m_editableToRef.getValue();
    }

    @attributeReference
    AttributeReferenceBoolean m_editableFromRef = new AttributeReferenceBoolean(Boolean.valueOf(false));

    public Boolean getEditableFrom() {
        return (Boolean) m_editableFromRef.getValue();
    }

    /**
     * Has no getter; onBeforeRendering reads it directly to decide whether the from and to columns
     * swap places.
     */
    @attributeReference
    AttributeReferenceBoolean m_reversedColumnSequence = new AttributeReferenceBoolean(Boolean.valueOf(false));

    /**
     * One editable pair row: i_valueFrom becomes the pair's name and i_valueTo its value when the
     * grid is encoded.
     */
    public class GridItem extends FIXGRIDItem implements Serializable {

        String i_valueTo;

        String i_valueFrom;

        /**
         * Removing the row re-encodes at once, so the value drops this pair and the stored hash
         * stays in step.
         */
        public void onRemoveAction(ActionEvent event) {
            m_grid.getItems().remove(this);
            transferGridIntoValue();
        }

        public void onRowSelect() {
        }

        public void onRowExecute() {
        }

        public String getValueTo() {
            return i_valueTo;
        }

        /**
         * Each setter re-encodes the full grid, so a single cell edit rewrites the whole value.
         */
        public void setValueTo(String value) {
            i_valueTo = value;
            transferGridIntoValue();
        }

        /**
         * These null-safe getters are used during encoding, so a row never filled in is written as
         * two empty strings.
         */
        public String getValueToNotNull() {
            return i_valueTo != null ? i_valueTo : "";
        }

        public String getValueFrom() {
            return i_valueFrom;
        }

        public void setValueFrom(String value) {
            i_valueFrom = value;
            transferGridIntoValue();
        }

        public String getValueFromNotNull() {
            return i_valueFrom != null ? i_valueFrom : "";
        }

    }

    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();

    public FIXGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    @Override
    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams) {
        super.initializePageBean(fixParams, dynParams);

    }

    /**
     * Hash of the value last synced with the grid, with 0 standing for null. Both transfer methods
     * update it.
     */
    int m_lastValueHash = 0;

    @Override
    public void onBeforeRendering() {
        String value = getValue();
        int nowHash = value == null ? 0 : value.hashCode();
        // Rebuilds the grid only when the value changed from outside. Example: a cell edit encodes
        // to string s and stores s.hashCode(). On the next render getValue() returns s, the hashes
        // match, and the edited rows stay as they are.
        if (nowHash != m_lastValueHash) {
            m_lastValueHash = nowHash;
            transferValueIntoGrid(value);
        }
        // Sequence "1;0;2" shows the second column first and the first second, keeping the third
        // last. Otherwise the natural order is used.
        if (Boolean.TRUE.equals(m_reversedColumnSequence.getValue()))
            m_grid.setColumnsequence("1;0;2");
        else
            m_grid.setColumnsequence("0;1;2");
    }

    public void onAddItemAction(ActionEvent event) {
        GridItem gi = new GridItem();
        // A new row starts empty and is encoded right away, so the value gains an empty name/value
        // pair.
        m_grid.getItems().add(gi);
        transferGridIntoValue();
    }

    protected void transferGridIntoValue() {
        // Pairs follow grid row order.
        List<ValueManager.NameValue> nvs = new ArrayList<ValueManager.NameValue>();
        for (GridItem gi : m_grid.getItems()) {
            nvs.add(new ValueManager.NameValue(gi.getValueFromNotNull(), gi.getValueToNotNull()));
        }
        String value = ValueManager.encodeComplexValue(nvs, true);
        m_valueRef.setValue(value);
        // Storing the hash here keeps onBeforeRendering from decoding this same value back into
        // fresh rows.
        m_lastValueHash = value != null ? value.hashCode() : 0;
        if (Boolean.TRUE.equals(getFlush()))
            delegateActionEvent("flush()");
    }

    /**
     * Replaces all rows with the decoded pairs. Fields are assigned directly instead of through
     * the setters, which would re-encode the grid after every row.
     */
    protected void transferValueIntoGrid(String value) {
        m_grid.getItems().clear();
        List<ValueManager.NameValue> nvs = ValueManager.decodeComplexValueIntoList(value);
        for (ValueManager.NameValue nv : nvs) {
            GridItem gi = new GridItem();
            gi.i_valueFrom = nv.name;
            gi.i_valueTo = nv.value;
            m_grid.getItems().add(gi);
        }
        m_lastValueHash = value != null ? value.hashCode() : 0;
    }
}
