/*
 * Editors of this kind keep one encoded string of name/value pairs in m_valueRef and show each
 * entry as its own bean property. getContainedValue decodes the whole string on every read and
 * returns one entry. setContainedValue decodes it, changes or removes one entry, re-encodes the
 * pairs and writes the result back. Subclasses fill m_sequence in their constructors, and that
 * list fixes the order in which entries come out of the encoded string.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.util.valuemgmt.ValueManager.NameValue;

/**
 * This is the base class for all kind of editors which have in their base the
 * handling of the value which is given (and returned) as one complex value
 * of name value pairs.
 */
public abstract class EditorBase extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance  {
	
	/**
	 * Entry names in the order they are written when re-encoding; names not in this list sort
	 * after all listed names.
	 */
	protected List<String> m_sequence = new ArrayList<String>();
	
	@attributeReference
	protected AttributeReferenceString m_widthRef = new AttributeReferenceString("100%;100");
	
	@attributeReference
	protected AttributeReferenceString m_valueRef = new AttributeReferenceString(null);
	
	@attributeReference
	protected AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);
	
	@attributeReference
	protected AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean(false);
	
	public String getWidth() {
		return (String) m_widthRef.getValue();
	}
	
	public boolean getEnabled() {
		return (Boolean) m_enabledRef.getValue();
	}
	
	/**
	 * Delegates the flush only when the flush attribute is true; otherwise the event is ignored.
	 */
	public void onFlushAction ( ActionEvent event ) {
		if ( Boolean.TRUE.equals(m_flushRef.getValue())) {
			delegateActionEvent("flush(false)");
		}
	}
	
	@Override
	public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams) {
		super.initializePageBean(fixParams, dynParams);
	}

	protected String getContainedValue ( String name )
	{
		String value = (String) m_valueRef.getValue();
		// With no value at all there is nothing to decode, so every entry reads as null.
		if ( value == null )
			return null;
		Map<String,String> map = ValueManager.decodeComplexValue(value);
		return map.get(name);
	}
	
	protected void setContainedValue ( String name, String newValue )
	{
		// An empty string is treated like null, so clearing a field removes its entry instead of
		// storing an empty one.
		if ( newValue != null && newValue.isEmpty() )
			newValue = null;
		String value = (String) m_valueRef.getValue();
		// Leaves the value null rather than writing an encoded empty value when nothing is set and
		// nothing is being added.
		if ( value == null && newValue == null )
			return;
		Map<String,String> map = ValueManager.decodeComplexValue(value);
		if (newValue != null)
			map.put (name, newValue);
		else
			map.remove(name);
		List<NameValue> nvList = transferMapIntoNameValueList ( map );
		String complexValue = ValueManager.encodeComplexValue(nvList, true);
		m_valueRef.setValue(complexValue);
	}
	
	protected List<NameValue> transferMapIntoNameValueList ( Map<String,String> map )
	{
		List<NameValue> result = new ArrayList<NameValue>();
		for ( String key : map.keySet() )
		{
			String value = map.get(key);
			NameValue nameValue = new NameValue ( key, value );
			result.add(nameValue);
		}
		// Unlisted names get Integer.MAX_VALUE, so the subtraction never overflows: positions are
		// small non-negative numbers or MAX_VALUE. Two unlisted names compare equal, and
		// Collections.sort is stable, so they keep the map's iteration order. With m_sequence
		// [color, top] and entries x, top and color, the ranks are MAX, 1 and 0, which gives
		// color, top, x.
		Collections.sort(result, new Comparator<NameValue> (){
			public int compare(NameValue o1, NameValue o2) {
				int pos1 = m_sequence.indexOf(o1.name);
				int pos2 = m_sequence.indexOf(o2.name);
				if ( pos1 < 0 )
					pos1 = Integer.MAX_VALUE;
				if ( pos2 < 0 )
					pos2 = Integer.MAX_VALUE;
				return pos1-pos2;
			}} );
		return result;
		
	}
}
