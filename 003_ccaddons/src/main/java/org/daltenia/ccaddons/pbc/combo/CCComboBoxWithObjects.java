/*
 * Shows a list of arbitrary objects as a combo box, with the control's value being the selected
 * object itself rather than an index. On its first rendering pass, onBeforeRendering builds a
 * COMBOBOXNode whose value, valid values and action listener are bound back to
 * getValueInt/setValueInt, getValidValues and onValueAction. It then fills a ValidValuesBinding
 * keyed by list position. The per-instance attribute references, exposed through getArs, feed the
 * node's remaining attributes. Position numbers are translated to and from objects by looking them
 * up in the current values list.
 */
package org.daltenia.ccaddons.pbc.combo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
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

/**
 * Special version of the combo box: allows to assign entities instead of index
 * numbers and text values instead of a direct list of text.
 */
@CCGenClass(expressionBase="#{d.CCComboBoxWithObjects}")
public class CCComboBoxWithObjects
    extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance, IAttributeReferenceProvider
{
    
    /**
     * Names of the combo box attributes that are passed through unchanged, read once per class
     * load from the "comboboxwithobjects" component info. Id, binding, action, reference and macro
     * attributes are removed, as are "value" and "valueslist", which this class handles through
     * its own references.
     */
    static Set<String> s_attributes = new HashSet<String>();
    
    static
    {
        ComponentRepository repos = ComponentRepository.getInstance("tpbc");
        ComponentRepository.ComponentInfo ci = repos.getComponentInfo("comboboxwithobjects");
        s_attributes.addAll(ci.getAttributes());
        s_attributes.remove(ICCComponentProperties.ATT_ID);
        s_attributes.remove(ICCComponentProperties.ATT_pagebeanbinding);
        s_attributes.remove(ICCComponentProperties.ATT_shownullcontent);
        s_attributes.remove(ICCComponentProperties.ATT_ACTIONLISTENER);
        s_attributes.remove(ICCComponentProperties.ATT_REFERENCE);
        s_attributes.remove(ICCComponentProperties.ATT_attributemacro);
        s_attributes.remove("value");
        s_attributes.remove("valueslist");
    }
 
    /**
     * One reference per pass-through attribute, filled in the constructor so each name in
     * s_attributes has an entry.
     */
    Map<String, AttributeReferenceAny> m_attributeReferences = new HashMap<String, AttributeReferenceAny>();
    
    @attributeReference
    AttributeReferenceList m_valueslistRef = new AttributeReferenceList();
    
    @attributeReference
    AttributeReferenceAny m_valueRef = new AttributeReferenceAny();

    /**
     * Stays null until the first onBeforeRendering, which is how that method detects its first
     * pass.
     */
    ValidValuesBinding m_validValues;

    /**
     * Hash code of the values list seen on the last rebuild, used to detect changes to the list
     * between passes.
     */
    int m_currentListInfo = -1;
    
    DYNAMICCONTENTBinding m_dynContent;
    
    public CCComboBoxWithObjects()
    {
        for (String attribute : s_attributes)
        {
            m_attributeReferences.put(attribute, new AttributeReferenceAny());
        }    
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCComboBoxWithObjects}";
    }

    
    public Set<String> getAttributesWithAttributeReference()
    {
        return s_attributes;
    }
    
    /**
     * Returns null for an attribute that is not in s_attributes, because the map only holds those
     * names.
     */
    public AttributeReference<?> getAttributeReference(String attribute)
    {
        return (AttributeReference<?>)m_attributeReferences.get(attribute); 
    }
    
    // ##################################################################
    // begin generated code
    // ##################################################################

    public Map<String, AttributeReferenceAny> getArs()
    {
        return m_attributeReferences;
    }

    public DYNAMICCONTENTBinding getDynContent()
    {
        return m_dynContent;
    }

    // ##################################################################
    // end generated code
    // ##################################################################


    
    @Override
    public void onBeforeRendering()
    {
        // On the first pass the dynamic content is built and values are always transferred. On
        // later passes values are transferred only if the list's hash code differs from the one
        // stored.
        boolean transferValues = false;
        if (m_validValues == null)
        {
            renderContent();
            transferValues = true;
        }
        else
        {
            List<?> values = (List<?>)m_valueslistRef.getValue();
            // List hash codes follow element equality, so a new list with equal elements, such as
            // [a, b] replaced by another [a, b], does not cause a rebuild.
            int currentListInfo = values.hashCode();
            if (currentListInfo != m_currentListInfo)
            {
                transferValues=true;
                m_currentListInfo = currentListInfo;
            }
        }
        if (transferValues)
        {
            if (m_validValues == null)
            {
                m_validValues = new ValidValuesBinding();
            }
            else
            {
                // The existing binding is reused and emptied, so the object handed out by
                // getValidValues stays the same.
                m_validValues.clear();
            }
            List<?> os = (List<?>)m_valueslistRef.getValue();
            int counter = 0;
            // Each entry's key is its position: for [x, y], x becomes 0 and y becomes 1, which is
            // what getValueInt and setValueInt rely on.
            for (Object o : os)
            {
                if (o instanceof IComboObjectInfoProvider)
                {
                    IComboObjectInfoProvider coip = (IComboObjectInfoProvider)o;
                    m_validValues.addValidValue(counter, coip.getText(), coip.getValueComment(), coip.getImage());
                }
                else
                {
                    // Objects without IComboObjectInfoProvider show only their toString() text,
                    // with no comment or image.
                    m_validValues.addValidValue(counter, o.toString());
                }
                counter++;
            }
        }
    }
    
    public ValidValuesBinding getValidValues()
    {
        return m_validValues;
    }
    
    /**
     * Maps the selected object back to its position using indexOf, which compares by equals. The
     * result is -1 if the object is not in the list and null if nothing is selected.
     */
    public Integer getValueInt()
    {
        Object selectedObject = m_valueRef.getValue();
        if (selectedObject == null)
            return null;
        List<?> objects = (List<?>)m_valueslistRef.getValue();
        return objects.indexOf(selectedObject);
    }
    
    public void setValueInt(Integer value)
    {
        if (value == null)
        {
            m_valueRef.setValue(null);
            return;
        }
        // The index comes from the key given in onBeforeRendering, so it addresses the same list
        // position that produced the entry.
        Object selectedObject = ((List<?>)m_valueslistRef.getValue()).get(value.intValue());
        m_valueRef.setValue(selectedObject);
    }
    
    public void onValueAction(ActionEvent event)
    {
        // The event is assumed to be a BaseActionEvent; its event info is passed on through
        // delegateActionEvent.
        BaseActionEvent bae = (BaseActionEvent)event;
        delegateActionEvent(bae.getEventInfo());
    }
    
    /**
     * Creates the content node once. Value, valid values and action use this class's own
     * properties, so the combo works with positions while callers see objects.
     */
    private void renderContent()
    {
        m_dynContent = new DYNAMICCONTENTBinding();
        COMBOBOXNode cn = new COMBOBOXNode()
                        .setValue(pbx("valueInt"))
                        .setValidvaluesbinding(pbx("validValues"))
                        .setActionListener(pbx("onValueAction"));
        for (String attribute : s_attributes)
        {
            // Each pass-through attribute is bound to its entry in the getArs map, for example
            // "ars.xyz.value".
            cn.addAttribute(attribute, pbx("ars." + attribute + ".value"));
        }
        m_dynContent.setContentNode(cn);
    }
}
