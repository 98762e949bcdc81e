/*
 * Lets a page bind a combo box to a list of arbitrary objects and to one selected object. The
 * static block fixes which combo attributes are passed through, and the constructor gives each of
 * them an AttributeReferenceAny, reachable through getArs. onBeforeRendering builds the combo node
 * on the first call and refills the valid values from the bound list whenever that list changes,
 * using each object's list index as its value. getValueInt and setValueInt translate between that
 * index and the selected object.
 */
package org.daltenia.ccaddons.pbc.combo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.ComponentRepository;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.componentnodes.COMBOBOXNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IAttributeReferenceProvider;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceAny;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceList;

 @CCGenClass(expressionBase="#{d.CCComboBoxWithObjects}")
public class CCComboBoxWithObjects  extends PageBeanComponentAsControlWithAction 
   implements java.io.Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance, IAttributeReferenceProvider {

   /**
    * Attribute names shared by all instances, filled once by the static block and walked by the
    * constructor and by renderContent.
    */
   static Set<String>                  s_attributes = new HashSet<String>();
   
   /**
    * Keyed by attribute name; the node binds each attribute to ars.<name>.value, which resolves
    * through getArs into this map.
    */
   Map<String,AttributeReferenceAny>   m_attributeReferences = new HashMap();
   
   static 
   {
      // get attributes available for this component
      ComponentRepository repos = ComponentRepository.getInstance("tpbc");
      ComponentRepository.ComponentInfo ci = repos.getComponentInfo("comboboxwithobjects");
      s_attributes.addAll(ci.getAttributes());
      // remove all attributes we do not want to support
      s_attributes.remove(ICCComponentProperties.ATT_ID);
      s_attributes.remove(ICCComponentProperties.ATT_pagebeanbinding);
      s_attributes.remove(ICCComponentProperties.ATT_shownullcontent);
      s_attributes.remove(ICCComponentProperties.ATT_ACTIONLISTENER);
      s_attributes.remove(ICCComponentProperties.ATT_REFERENCE);
      s_attributes.remove(ICCComponentProperties.ATT_attributemacro);
      s_attributes.remove("value");
      s_attributes.remove("valueslist");
   }
   
   public CCComboBoxWithObjects()
   {
      // Every name left in s_attributes gets an entry here, so getAttributeReference and the ars
      // expressions find a reference for each of them.
      for (String attribute: s_attributes)
         m_attributeReferences.put(attribute,new AttributeReferenceAny());
   }
   
   //<editor-fold defaultstate="collapsed" desc="mandatory implementation - required when implementing IPageBeanComponentAsControlImplicitlyCreateInstance">   
   @Override
   public String getRootExpressionUsedInPage()
   {
      return "#{d.CCComboBoxWithObjects}";
   }
   //</editor-fold>
   
   public Set<String> getAttributesWithAttributeReference()
   {
      return s_attributes;
   }
   
   public AttributeReference<?> getAttributeReference(String attribute)
   {
      return m_attributeReferences.get(attribute);
   }
   
   public Map<String,AttributeReferenceAny> getArs()
   {
      return m_attributeReferences;
   }
           
   //<editor-fold defaultstate="collapsed" desc="model">
   @attributeReference
   AttributeReferenceList              m_valueslistRef = new AttributeReferenceList();
   
   @attributeReference
   AttributeReferenceAny               m_valueRef = new AttributeReferenceAny();
   //</editor-fold>
   
   //<editor-fold defaultstate="collapsed" desc="onBeforeRendering">
   ValidValuesBinding                  m_validValues;
   int                                 m_currentListInfo = -1;
   
   @Override
   public void onBeforeRendering()
   {
      boolean transferValues = false;
      // A null m_validValues marks the first call: the combo node is built only then, and the
      // valid values are always filled on that call.
      if (m_validValues == null)
      {
         renderContent();
         transferValues = true;
      }
      else 
      {
         // Later calls detect a changed list through List.hashCode, which depends on the elements
         // and their order, so adding an element to [a, b] normally changes the hash and causes a
         // refill.
         List<?> values = (List<?>)m_valueslistRef.getValue();
         int currentListInfo = values.hashCode();
         if (currentListInfo != m_currentListInfo)
         {
            transferValues = true;
            m_currentListInfo = currentListInfo;
         }
      }
      if (transferValues)
      {
         if (m_validValues == null)
            m_validValues = new ValidValuesBinding();
         else
            m_validValues.clear();
         List<?> os = (List<?>)m_valueslistRef.getValue();
         // Each entry's value is its list index, so [a, b, c] gives values 0, 1 and 2; getValueInt
         // and setValueInt rely on the same positions.
         int counter = 0;
         for (Object o: os)
         {
            // Objects implementing IComboObjectInfoProvider supply text, comment and image; any
            // other object is shown by its toString().
            if (o instanceof IComboObjectInfoProvider)
            {
               IComboObjectInfoProvider coip = (IComboObjectInfoProvider)o;
               m_validValues.addValidValue(counter, coip.getText(), coip.getValueComment(), coip.getImage());
            }
            else
               m_validValues.addValidValue(counter, o.toString());
            counter++;
         }
      }
   }
   //</editor-fold>
   
   public ValidValuesBinding getValidValues() 
   {
      return m_validValues;
   }

   /**
    * List.indexOf compares with equals: with list [a, b, c] and selection b this returns 1, a
    * selection not in the list gives -1, and no selection gives null.
    */
   public Integer getValueInt()
   {
      Object selectedObject = m_valueRef.getValue();
      if (selectedObject == null)
         return null;
      List<?> objects = (List<?>)m_valueslistRef.getValue();
      return objects.indexOf(selectedObject);
   }
         
   /**
    * The index chosen in the combo is looked up in the current list, so 2 on [a, b, c] stores c as
    * the selected value.
    */
   public void setValueInt(Integer value)
   {
      Object selectedObject = ((List<?>)m_valueslistRef.getValue()).get(value);
      m_valueRef.setValue(selectedObject);
   }
   
   public void onValueAction(ActionEvent event)
   {
      BaseActionEvent bae = (BaseActionEvent)event;
      delegateActionEvent(bae.getEventInfo());
   }
   
   //<editor-fold defaultstate="collapsed" desc="render content">
   DYNAMICCONTENTBinding   m_dynContent;
   
   public DYNAMICCONTENTBinding getDynContent()
   {
      return m_dynContent;
   }
   
   /**
    * Value, valid values and action listener point back at this bean's valueInt, validValues and
    * onValueAction, and each name in s_attributes is bound to its entry in the ars map.
    */
   private void renderContent()
   {
      m_dynContent = new DYNAMICCONTENTBinding();
      COMBOBOXNode cn = new COMBOBOXNode()
                              .setValue(pbx("valueInt"))
                              .setValidvaluesbinding(pbx("validValues"))
                              .setActionListener(pbx("onValueAction"));
      for (String attribute: s_attributes)
         cn.addAttribute(attribute,pbx("ars."+attribute+".value"));
      m_dynContent.setContentNode(cn);
   }
   //</editor-fold>
}
