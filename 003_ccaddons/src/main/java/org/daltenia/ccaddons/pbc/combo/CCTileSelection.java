/*
 * Shows the entries of a valid values binding as a grid of clickable tiles, each with text,
 * description and image. The tile whose object equals the current value gets a selection
 * background. onBeforeRendering rebuilds the tile list, one ItemsItem per valid value, only when
 * the binding instance or its change counter differs from the last pass. A tile click stores the
 * tile's object value into the value reference unless the control is explicitly disabled, and
 * fires that tile's animation trigger. Layout sizes and spacing come from string attribute
 * references with defaults.
 */
package org.daltenia.ccaddons.pbc.combo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceAny;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceValidValuesBinding;
import org.daltenia.jsfserver.util.StyleManager;

@CCGenClass(expressionBase = "#{d.CCTileSelection}")
public class CCTileSelection
    extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    // ##################################################################
    // referenced entities
    // ##################################################################
    @attributeReference
    AttributeReferenceString m_imageHeightRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_imageWidthRef = new AttributeReferenceString();

    /**
     * Defaults apply when the page does not bind these attributes; the values are kept as strings
     * and returned unparsed by the getters below.
     */
    @attributeReference
    AttributeReferenceString m_boxHeightRef = new AttributeReferenceString("125");

    @attributeReference
    AttributeReferenceString m_boxWidthRef = new AttributeReferenceString("125");

    @attributeReference
    AttributeReferenceString m_boxPaddingRef = new AttributeReferenceString("5");

    @attributeReference
    AttributeReferenceString m_boxStyleVariantRef = new AttributeReferenceString("ccexposed");

    @attributeReference
    AttributeReferenceString m_paddingRef = new AttributeReferenceString("10");

    @attributeReference
    AttributeReferenceString m_rowdistanceRef = new AttributeReferenceString("10");

    @attributeReference
    AttributeReferenceString m_coldistanceRef = new AttributeReferenceString("10");

    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    /**
     * The selection color is looked up from the style manager once, when each instance is created.
     */
    @attributeReference
    AttributeReferenceString m_selectionBackgroundRef = new AttributeReferenceString(StyleManager
            .getStyleValue("@gridSelectionColor@"));

    /**
     * Only an explicit FALSE disables clicks; a null value counts as enabled in onBoxAction and
     * getBoxInvokeEvent.
     */
    @attributeReference
    AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(Boolean.TRUE);

    @attributeReference
    AttributeReferenceValidValuesBinding m_validvaluesbindingRef = new AttributeReferenceValidValuesBinding();

    @attributeReference
    AttributeReferenceAny m_valueRef = new AttributeReferenceAny();

    // ##################################################################
    // members
    // ##################################################################
    List<ItemsItem> m_items = new ArrayList<ItemsItem>();

    /**
     * Binding instance used for the last rebuild; onBeforeRendering compares against it by
     * identity.
     */
    ValidValuesBinding m_currentValidValuesBinding = null;

    /**
     * Change counter of that binding, or -1 when there was none. Because the initial state is also
     * null and -1, a first pass with no binding does not rebuild and leaves the items empty.
     */
    long m_currentChangeCounter = -1;

    // ##################################################################
    // begin generated code
    // ##################################################################

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCTileSelection}";
    }

    // ##################################################################
    // end generated code
    // ##################################################################

    public String getImageHeight()
    {
        return (String) m_imageHeightRef.getValue();
    }

    public String getImageWidth()
    {
        return (String) m_imageWidthRef.getValue();
    }

    public String getBoxHeight()
    {
        return (String) m_boxHeightRef.getValue();
    }

    public String getBoxWidth()
    {
        return (String) m_boxWidthRef.getValue();
    }

    public String getBoxPadding()
    {
        return (String) m_boxPaddingRef.getValue();
    }

    public String getBoxStyleVariant()
    {
        return (String) m_boxStyleVariantRef.getValue();
    }

    public String getPadding()
    {
        return (String) m_paddingRef.getValue();
    }

    public String getRowdistance()
    {
        return (String) m_rowdistanceRef.getValue();
    }

    public String getColdistance()
    {
        return (String) m_coldistanceRef.getValue();
    }

    public String getHeight()
    {
        return (String) m_heightRef.getValue();
    }

    public String getWidth()
    {
        return (String) m_widthRef.getValue();
    }

    /**
     * Sets the valid values directly on the reference, bypassing any page binding.
     */
    public void junit_passValidValuesBinding(ValidValuesBinding vvb)
    {
        m_validvaluesbindingRef.setValue(vvb);
    }

    public void junit_passValue(Object value)
    {
        m_valueRef.setValue(value);
    }

    // ##################################################################
    // items
    // ##################################################################
    public List<ItemsItem> getItems()
    {
        return m_items;
    }

    /**
     * Inner class, so each tile reads the outer control's value, enabled and selection color
     * references directly.
     */
    public class ItemsItem
        implements Serializable
    {

        Trigger i_animationTrigger = new Trigger();

        /**
         * The wrapped entry; text, description, image and object value all come from it.
         */
        ValidValuesBinding.ValidValue i_vv;

        public ItemsItem(ValidValuesBinding.ValidValue _vv)
        {
            i_vv = _vv;
        }

        public String getDescription()
        {
            return i_vv.getValuecomment();
        }

        public String getImage()
        {
            return i_vv.getImage();
        }

        public String getBoxBackground()
        {
            // Compares with equals on the entry's object value, so an equal but distinct object
            // still marks this tile as selected.
            if (   i_vv != null
                && m_valueRef.getValue() != null
                && i_vv.getObjectValue().equals(m_valueRef.getValue()))
            {
                return (String) m_selectionBackgroundRef.getValue();
            }
            return null;
        }

        public String getText()
        {
            return i_vv.getText();
        }

        public void onBoxAction(ActionEvent event)
        {
            // A disabled control ignores the click: the value is not changed and no animation
            // fires.
            if (Boolean.FALSE.equals(m_enabledRef.getValue()))
            {
                return;
            }
            m_valueRef.setValue(i_vv.getObjectValue());
            i_animationTrigger.trigger();
        }

        public Trigger getAnimationTrigger()
        {
            return i_animationTrigger;
        }
    }

    public String getBoxInvokeEvent()
    {
        // Returning null leaves the tiles without a click event when disabled, matching the check
        // in onBoxAction.
        if (Boolean.FALSE.equals(m_enabledRef.getValue()))
            return null;
        return "leftclick";
    }

    // ##################################################################
    // onBeforeRendering
    // ##################################################################
    public void onBeforeRendering()
    {
        // update the contents with the value binding changes
        long currentCounter = m_currentChangeCounter;
        // Stays -1 when no binding is present, so a binding appearing or disappearing also counts
        // as a change.
        long nowCounter = -1;
        ValidValuesBinding currentVvb = m_currentValidValuesBinding;
        ValidValuesBinding vvb = (ValidValuesBinding) m_validvaluesbindingRef.getValue();
        if (vvb != null)
        {
            nowCounter = vvb.getChangeCounter();
        }
        // Stored before the comparison, so the next pass compares against this binding and the
        // counter rendered now.
        m_currentValidValuesBinding = vvb;
        m_currentChangeCounter = nowCounter;
        // Rebuilds when a different binding object is supplied or the same one reports a new
        // counter; for example, counter 3 on the last pass and 4 now triggers a rebuild.
        if (currentVvb != vvb || currentCounter != nowCounter)
        {
            updateContent(vvb);
        }
    }

    /**
     * Discards all tiles and creates new ones in the binding's iteration order. The new ItemsItem
     * objects carry fresh animation triggers, and a null binding leaves the list empty.
     */
    private void updateContent(ValidValuesBinding _vvb)
    {
        m_items.clear();
        if (_vvb != null)
        {
            Iterator<ValidValuesBinding.ValidValue> iter = _vvb.getValidValues();
            while (iter.hasNext())
            {
                ValidValuesBinding.ValidValue vv = iter.next();
                ItemsItem item = new ItemsItem(vv);
                m_items.add(item);
            }
        }
    }

}
