/*
 * Base for property editors that keep several named settings packed into one string attribute. A
 * read decodes that string into a map and looks up one name. A write decodes it, changes one
 * entry, sorts the entries by m_sequence and encodes them back into the same attribute. Subclasses
 * fill m_sequence and build typed getters and setters on getContainedValue and setContainedValue.
 * Width, enabled state and the flush flag are further attribute references read by the page.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.util.valuemgmt.ValueManager.NameValue;

/**
 * Base class for all property editors which keep value internally
 * using a name/value list and provide the values as text superposition
 *
 */
public abstract class EditorBase extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

	/**
	 * Names listed here are written first, in list order; names not in the list follow after them.
	 */
	protected List<String> m_sequence = new ArrayList<String>(); // defines sequence of the attributes on POSC view

	/*
	 * width of the surrounding super position field
	 */
	@attributeReference
	protected AttributeReferenceString m_widthRef = new AttributeReferenceString("100%;100");
	public String getWidth() {
		return (String)m_widthRef.getValue();
	}
	
	/*
	 * value of the containing information (complex name/value string)
	 */
	@attributeReference
	protected AttributeReferenceString m_valueRef = new AttributeReferenceString(null);
	
	/*
	 * enabled/disabled status
	 */
	@attributeReference
	protected AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);
    public boolean getEnabled() {
    	return (Boolean)m_enabledRef.getValue();
    }

	/*
	 * flush flag
	 */
	@attributeReference
	protected AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean(false);
    /**
     * Forwards a flush(false) action only when the flush attribute is true; otherwise the event is
     * ignored.
     */
    public void onFlushAction(ActionEvent event){
    	if (Boolean.TRUE.equals(m_flushRef.getValue())){
    		delegateActionEvent("flush(false)");
    	}
    }

	@Override
	public void initializePageBean(Map<String,String> fixParams, Map<String,IValueDelegation<?>> dynParams ) {
		super.initializePageBean(fixParams, dynParams);
	}


	/*********************************************************************************
	 * Handling of the complex values transferred into name value list
	 */

	protected String getContainedValue(String name) {
		// A null attribute means nothing is stored, so every name yields null without decoding.
		String value = (String)m_valueRef.getValue();
		if (value == null){
			return null;
		}
		// Decoded again on every call, so the result always reflects the current attribute value.
		Map<String,String> m = ValueManager.decodeComplexValue(value);
		return m.get(name);
	}
	protected void setContainedValue(String name, String newValue) {
		// An empty string is treated like null, so it removes the entry instead of storing an
		// empty value.
		if (newValue != null && newValue.isEmpty()){
			newValue = null;
		}
		String value = (String)m_valueRef.getValue();
		// Clearing a name while nothing is stored leaves the attribute null rather than writing an
		// encoded empty list.
		if (value == null && newValue == null){
			return;
		}
		Map<String,String> m = ValueManager.decodeComplexValue(value);
		if (newValue != null) {
			m.put(name, newValue);
		} else {
			m.remove(name);
		}
		// Sorting before encoding keeps the written string independent of the map's iteration
		// order.
		List<NameValue>  nvList = transferMapIntoNameValueList(m);
		String cv = ValueManager.encodeComplexValue(nvList, true);
		m_valueRef.setValue(cv);
	}
	
	/**
	 * Builds one NameValue per map entry and orders them by their position in m_sequence.
	 */
	protected List<NameValue> transferMapIntoNameValueList(Map<String,String> m) {
		List<NameValue> result = new ArrayList<>();
		for (String key : m.keySet()){
			String value = m.get(key); 
			NameValue nv = new NameValue(key, value);
			result.add(nv);
		}
		Collections.sort(result, new Comparator<NameValue>() {
			@Override
			public int compare(NameValue o1, NameValue o2) {
				// Unlisted names get Integer.MAX_VALUE; real positions are never negative, so the
				// difference cannot overflow and unlisted names sort last. Example: sequence
				// family, size with keys weight, family, size gives family, size, weight.
				int pos1 = m_sequence.indexOf(o1.name);
				int pos2 = m_sequence.indexOf(o2.name);
				if (pos1 < 0){
					pos1 = Integer.MAX_VALUE;
				}
				if (pos2 < 0){
					pos2 = Integer.MAX_VALUE;
				}
				return pos1 - pos2;
			}});
		
		return result;
	}


}
