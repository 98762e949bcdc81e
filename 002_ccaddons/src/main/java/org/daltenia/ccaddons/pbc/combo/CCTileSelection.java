/*
 * Shows the entries of an optional ValidValuesBinding as selectable tiles and keeps the selected
 * object value in m_valueRef. onBeforeRendering compares the binding's change counter with the one
 * seen on the previous call; when they differ, updateContent rebuilds the ItemsItem list. Each
 * ItemsItem is an inner instance that reads the outer control's value, enabled and
 * selection-background references. Clicking a tile therefore stores its object value in shared
 * state, and every tile then derives its own background from that value. Layout attributes are
 * plain strings handed out unchanged by the read accessors.
 */
package org.daltenia.ccaddons.pbc.combo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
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

 @CCGenClass(expressionBase="#{d.CCTileSelection}")
public class CCTileSelection  extends PageBeanComponentAsControlWithAction 
   implements java.io.Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

      
   //<editor-fold defaultstate="collapsed" desc="mandatory implementation - required when implementing IPageBeanComponentAsControlImplicitlyCreateInstance">   
   @Override
   public String getRootExpressionUsedInPage()
   {
      return "#{d.CCTileSelection}";
   }
   //</editor-fold>
   
   public class ItemsItem implements java.io.Serializable {
      
      /**
       * Fired on each accepted click of this tile; every ItemsItem creates its own, so a rebuild
       * by updateContent replaces all triggers.
       */
      Trigger i_animationTrigger = new Trigger();
      
      ValidValuesBinding.ValidValue i_vv;
      
      public ItemsItem(ValidValuesBinding.ValidValue vv)
      {
         i_vv = vv;
      }

      public String getDescription()
      {
         return i_vv.getValuecomment();
      }
      
      public String getImage()
      {
         return i_vv.getImage();
      }
      
      /**
       * Only the tile whose object value equals the current selection gets the selection
       * background; all other tiles, and every tile when nothing is selected, return null.
       */
      public String getBoxBackground()
      {
         if (i_vv != null && m_valueRef.getValue() != null)
         {
            if (i_vv.getObjectValue().equals(m_valueRef.getValue()))
            {
               return (String)m_selectionBackgroundRef.getValue();
            }
         }
         return null;
      }
      
      public String getText()
      {
         return i_vv.getText();
      }
      
      public void onBoxAction(ActionEvent event)
      {
         // The click is ignored only when enabled is exactly Boolean.FALSE, so a null enabled
         // value counts as enabled, matching getBoxInvokeEvent.
         if (!Boolean.FALSE.equals(m_enabledRef.getValue()))
         {
            // Stores getObjectValue(), which getBoxBackground compares against.
            m_valueRef.setValue(i_vv.getObjectValue());
            i_animationTrigger.trigger();
         }
      }
      
      public Trigger getAnimationTrigger()
      {
         return i_animationTrigger;
      }
   }
   
   //<editor-fold defaultstate="collapsed" desc="model">
   @attributeReference
   AttributeReferenceString                  m_imageHeightRef = new AttributeReferenceString();
   
   @attributeReference
   AttributeReferenceString                  m_imageWidthRef = new AttributeReferenceString();
   
   /**
    * Box size starts at "125" by "125" with padding "5"; these strings go to the page unchanged
    * through the accessors below.
    */
   @attributeReference
   AttributeReferenceString                  m_boxHeightRef = new AttributeReferenceString("125");
   
   @attributeReference
   AttributeReferenceString                  m_boxWidthRef = new AttributeReferenceString("125");
   
   @attributeReference
   AttributeReferenceString                  m_boxPaddingRef = new AttributeReferenceString("5");
   
   @attributeReference
   AttributeReferenceString                  m_boxStyleVariantRef = new AttributeReferenceString("ccexposed");
   
   @attributeReference
   AttributeReferenceString                  m_paddingRef = new AttributeReferenceString("10");
   
   @attributeReference
   AttributeReferenceString                  m_rowdistanceRef = new AttributeReferenceString("10");
   
   @attributeReference
   AttributeReferenceString                  m_coldistanceRef = new AttributeReferenceString("10");
   
   @attributeReference
   AttributeReferenceString                  m_heightRef = new AttributeReferenceString("100%");
   
   @attributeReference
   AttributeReferenceString                  m_widthRef = new AttributeReferenceString("100%");
   
   /**
    * The default selection color is read from StyleManager once, when the instance is created.
    */
   @attributeReference
   AttributeReferenceString                  m_selectionBackgroundRef = new AttributeReferenceString(StyleManager.getStyleValue("@gridSelectionColor@"));
   
   /**
    * Starts as true; both checks against it test only for Boolean.FALSE.
    */
   @attributeReference
   AttributeReferenceBoolean                 m_enabledRef = new AttributeReferenceBoolean(true);
   
   /**
    * When this resolves to null, updateContent leaves the tile list empty.
    */
   @attributeReference
   AttributeReferenceValidValuesBinding      m_validvaluesbindingRef = new AttributeReferenceValidValuesBinding(); // may be optionally passed
   
   @attributeReference
   AttributeReferenceAny                     m_valueRef = new AttributeReferenceAny();
               
   //</editor-fold>

   //<editor-fold defaultstate="collapsed" desc="read accessors">
   public String getImageHeight() {
      return (String)m_imageHeightRef.getValue();
   }

   public String getImageWidth() {
      return (String)m_imageWidthRef.getValue();
   }

   public String getBoxHeight() {
      return (String)m_boxHeightRef.getValue();
   }

   public String getBoxWidth() {
      return (String)m_boxWidthRef.getValue();
   }
   
   public String getBoxPadding() {
      return (String)m_boxPaddingRef.getValue();
   }
   
   public String getBoxStyleVariant() {
      return (String)m_boxStyleVariantRef.getValue();
   }

   public String getPadding() {
      return (String)m_paddingRef.getValue();
   }

   public String getRowdistance() {
      return (String)m_rowdistanceRef.getValue();
   }

   public String getColdistance() {
      return (String)m_coldistanceRef.getValue();
   }

   public String getHeight() {
      return (String)m_heightRef.getValue();
   }

   public String getWidth() {
      return (String)m_widthRef.getValue();
   }
   
   /**
    * Sets the binding directly; the next onBeforeRendering picks it up exactly like a binding
    * supplied by the page.
    */
   public void junit_passValidValuesBinding(ValidValuesBinding vvb)
   {
      m_validvaluesbindingRef.setValue(vvb);
   }
   
   public void junit_passValue(Object value)
   {
      m_valueRef.setValue(value);
   }
   //</editor-fold>
   
   List<ItemsItem>               m_items = new ArrayList<ItemsItem>();
   
   public List<ItemsItem> getItems()
   {
      return m_items;
   }
   
   /**
    * A disabled control returns null, so the tiles get no click event; otherwise they react to a
    * left click.
    */
   public String getBoxInvokeEvent()
   {
      if (!Boolean.FALSE.equals(m_enabledRef.getValue()))
         return "leftclick";
      return null;
   }
  //<editor-fold defaultstate="collapsed" desc="onBeforeRendering">
   ValidValuesBinding            m_currentValidValuesBinding = null;
   
   @Override
   public void onBeforeRendering()
   {
      // The value -1 stands for no binding. A rebuild happens when the counter moves, for example
      // from 3 to 4, or when a binding appears or disappears (3 against -1). When neither call has
      // a binding, -1 equals -1 and nothing is rebuilt.
      long currentCounter = -1;
      long nowCounter = -1;
      ValidValuesBinding currentVvb = m_currentValidValuesBinding;
      ValidValuesBinding vvb = (ValidValuesBinding)m_validvaluesbindingRef.getValue();
      if (currentVvb != null)
         currentCounter = currentVvb.getChangeCounter();
      if (vvb != null)
         nowCounter = vvb.getChangeCounter();
      // Stored on every call, whether or not a rebuild follows, so the next comparison starts from
      // the binding seen now.
      m_currentValidValuesBinding = vvb;
      if (currentCounter != nowCounter)
      {
         updateContent(vvb);
      }
   }
   //</editor-fold>

   private void updateContent(ValidValuesBinding vvb) 
   {
      // Items are rebuilt from scratch rather than matched to old ones, so no previous ItemsItem
      // survives a change.
      m_items.clear();
      if (vvb != null)
      {
         Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues();
         while (iter.hasNext())
         {
            ValidValuesBinding.ValidValue vv = iter.next();
            ItemsItem item = new ItemsItem(vv);
            m_items.add(item);
         }
      }
   }

}
