/*
 * Shows one encoded string value as an editable grid of from/to pairs and keeps the two in step.
 * On each render, onBeforeRendering compares the value's hash with m_lastValueHash and, when they
 * differ, decodes the value into fresh GridItem rows. Any row edit, add or remove re-encodes every
 * row back into the value through transferGridIntoValue, which also records the new hash. That way
 * the next render does not rebuild the grid from its own output. When the flush attribute is TRUE,
 * each re-encode also delegates a "flush()" action.
 */
package org.daltenia.ccaddons.pbc.complexvalue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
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

/**
 * Component to allow entry of complex values, i.e. sequence comprising of multiple (name/value) pairs.
 */
@CCGenClass (expressionBase="#{d.CCComplexValueEditor}")
public class CCComplexValueEditor
       extends PageBeanComponentAsControlWithAction
       implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    @attributeReference
    AttributeReferenceString m_valueRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean();

    @attributeReference
    AttributeReferenceValidValuesBinding m_vvsToRef = new AttributeReferenceValidValuesBinding();

    @attributeReference
    AttributeReferenceValidValuesBinding m_vvsFromRef = new AttributeReferenceValidValuesBinding();

    @attributeReference
    AttributeReferenceBoolean m_showemptyrowsRef = new AttributeReferenceBoolean();
    
    @attributeReference
    AttributeReferenceString m_titleToRef = new AttributeReferenceString("To");

    @attributeReference
    AttributeReferenceString m_titleFromRef = new AttributeReferenceString("From");

    @attributeReference
    AttributeReferenceString m_stylevariantGridRef = new AttributeReferenceString("default");
    
    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_buttonAddTextRef;


    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean (false);

    @attributeReference
    AttributeReferenceBoolean m_editableToRef = new AttributeReferenceBoolean (false);

    @attributeReference
    AttributeReferenceBoolean m_editableFromRef = new AttributeReferenceBoolean (false);

    @attributeReference
    AttributeReferenceBoolean m_reversedColumnSequence = new AttributeReferenceBoolean (false);
    
    public CCComplexValueEditor ()
    {
        // The add-button text defaults to the literal looked up under "addItem"; a bound attribute
        // value takes its place.
        m_buttonAddTextRef = new AttributeReferenceString (getLit().get("addItem"));
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCComplexValueEditor}";
    }
    
    public String getValue ()
    {
        return (String) m_valueRef.getValue();
    }

    public Boolean getEnabled ()
    {
        return (Boolean) m_enabledRef.getValue();
    }
    public ValidValuesBinding getVvsTo ()
    {
        return (ValidValuesBinding) m_vvsToRef.getValue();
    }
    public ValidValuesBinding getVvsFrom ()
    {
        return (ValidValuesBinding) m_vvsFromRef.getValue();
    }
    
    public Boolean getShowemptyrows ()
    {
        return (Boolean) m_showemptyrowsRef.getValue();
    }

    public String getTitleTo ()
    {
        return (String) m_titleToRef.getValue();
    }
    
    public String getTitleFrom ()
    {
        return (String) m_titleFromRef.getValue();
    }
    
    public String getStylevariantGrid ()
    {
        return (String) m_stylevariantGridRef.getValue();
    }
    
    public String getWidth ()
    {
        return (String) m_widthRef.getValue();
    }
    
    public String getHeight ()
    {
        return (String) m_heightRef.getValue();
    }
    
    public String getButtonAddText ()
    {
        return (String) m_buttonAddTextRef.getValue();
    }
    
    public Boolean getFlush ()
    {
        return (Boolean) m_flushRef.getValue();
    }
    

    public Boolean getEditableTo ()
    {
        return (Boolean) m_editableToRef.getValue();
    }
    
    public Boolean getEditableFrom ()
    {
        return (Boolean) m_editableFromRef.getValue();
    }

    
    // The item list is the editable copy of the value; row order is the order of the pairs in the
    // encoded string.
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding ();
    // One pair in the grid. It is an inner class so its setters and remove action can reach m_grid
    // and transferGridIntoValue directly; i_valueFrom becomes the pair's name and i_valueTo its
    // value.
    public class GridItem
           extends FIXGRIDItem
           implements Serializable
    {
        String i_valueTo;
        String i_valueFrom;

        @Override
        public void onRowSelect ()
        {
        }
        
        /**
         * The row is removed before re-encoding, so the written value no longer contains this
         * pair.
         */
        public void onRemoveAction (ActionEvent event)
        {
            m_grid.getItems().remove (this);
            transferGridIntoValue ();
        }
        
        public void onRowExecute () 
        {

        }
        
        public String getValueTo ()
        {
            return i_valueTo;
        }

        /**
         * Every cell change re-encodes the whole grid, so the bound value is current after each
         * single edit, not only at submit.
         */
        public void setValueTo (String value)
        {
            i_valueTo = value;
            transferGridIntoValue();
        }

        /**
         * Nulls map to "" so encoding always gets strings; a row just added by onAddItemAction
         * encodes as a pair of two empty strings.
         */
        public String getValueToNotNull ()
        {
            return i_valueTo!=null ? i_valueTo : "";
        }

        public String getValueFrom ()
        {
            return i_valueFrom;
        }

        public void setValueFrom (String value)
        {
            i_valueFrom = value;
            transferGridIntoValue();
        }

        public String getValueFromNotNull ()
        {
            return i_valueFrom!=null ? i_valueFrom : "";
        }

    }
    
    public FIXGRIDListBinding<GridItem> getGrid ()
    {
        return m_grid;
    }
    
    
    // Hash of the value last read or written, 0 for null. "".hashCode() is also 0, so with the
    // initial 0 an empty or null value on the first render does not trigger a rebuild; the grid
    // simply stays empty.
    int m_lastValueHash = 0;
    
    @Override
    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams) {
        super.initializePageBean(fixParams, dynParams);

        
    }

    @Override
    public void onBeforeRendering ()
    {
        // check if the value in m_valueRef has changed
        String value = getValue ();
        // A value set outside this component between roundtrips changes the hash, so only that
        // case reaches transferValueIntoGrid.
        int nowHash = value==null ? 0 : value.hashCode();
        if (nowHash!=m_lastValueHash)
        {
            // if it has changed externally (i.e. between roundtrips) --> we need
            // to transfer the value back into the grid!
            m_lastValueHash = nowHash;
            transferValueIntoGrid (value);
        }
        
        // handling of column sequence
        if (Boolean.TRUE.equals (m_reversedColumnSequence.getValue()))
        {
            // Reversed order swaps the first two columns ("1;0;2"); the third column stays last in
            // both orders. The sequence is reapplied on every render, so toggling the attribute
            // takes effect at the next render.
            m_grid.setColumnsequence("1;0;2");
        }
        else
        {
            m_grid.setColumnsequence("0;1;2");
        }
        
    }
    
    // The new row is encoded at once, so the value already holds the empty pair before the user
    // types anything.
    public void onAddItemAction (ActionEvent event)
    {
        GridItem gi = new GridItem();
        m_grid.getItems().add (gi);
        transferGridIntoValue();
    }
    
    protected void transferGridIntoValue ()
    {
        List<ValueManager.NameValue> nvs = new ArrayList ();
        for (GridItem gi: m_grid.getItems())
        {
            // Pairs are built with name = from column and value = to column, in grid order.
            nvs.add (new ValueManager.NameValue (gi.getValueFromNotNull(), gi.getValueToNotNull()));
        }
        String value = ValueManager.encodeComplexValue (nvs, true);
        m_valueRef.setValue (value);
        // Recording the hash here is what stops the next onBeforeRendering from replacing the
        // GridItem objects with freshly decoded ones.
        m_lastValueHash = value!=null ? value.hashCode () : 0;
        // Only an explicit TRUE triggers the flush; a null attribute counts as off.
        if (Boolean.TRUE.equals (getFlush()))
        {
            delegateActionEvent ("flush()");
        }
    }
    
    protected void transferValueIntoGrid (String value)
    {
        // Clearing first makes the decode replace the rows instead of appending to them.
        m_grid.getItems().clear();

        List<ValueManager.NameValue> nvs = ValueManager.decodeComplexValueIntoList (value);
        for (ValueManager.NameValue nv: nvs)
        {
            GridItem gi = new GridItem();
            gi.i_valueFrom = nv.name;
            gi.i_valueTo = nv.value;
            m_grid.getItems().add (gi);
        }
        // The hash is stored here too, so a direct call leaves the change detection consistent
        // with the grid.
        m_lastValueHash = value!=null ? value.hashCode() : 0;
    }
    
}
