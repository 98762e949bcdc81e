/*
 * Base for toolbar components that edit one complex value string owned by an outside listener. The
 * listener registered through prepare supplies the string and is told about updates. Subclasses
 * change a single entry with updateValue or updateObjectValue. These decode the string into a
 * name/value map, put or remove the entry, encode the map again and write it back through the
 * listener, then optionally call its reactOnUpdate. prepare must run before any value read or
 * write, because getValue and setValue call the listener directly.
 */
package org.daltenia.ccaddons.pbc.toolbars;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Base class for toolbars that edit a complex value string
 *
 */
@CCGenClass(expressionBase = "#{d.CCToolbarFont}")

abstract public class CCToolbarBase extends PageBeanComponent implements Serializable {

	private IListener m_listener;

	private String m_title;

	/**
	 * Valid values for a font size selection, filled once by the constructor.
	 */
	private ValidValuesBinding m_sizeVVS = new ValidValuesBinding();

	public CCToolbarBase() {
		super();
		initFontSizeVVS();
	}

	/**
	 * Provides the value and is informed on updates
	 */
	public interface IListener extends Serializable {

		public String getValue();

		public void setValue(String value);

		public void reactOnUpdate();
	}

	/**
	 * Registers the listener that provides the value and gets informed on new values
	 */
	public void prepare(IListener listener) {
		m_listener = listener;
	}

	@Override
	public void initializePageBean(Map<String, String> valueStrings) {
		super.initializePageBean(valueStrings);

	}

	@Override
	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);

	}

	@Override
	public void onBeforeRendering() {

	}

	public String getValue() {
		return m_listener.getValue();
	}

	public void setValue(String value) {
		m_listener.setValue(value);
	}

	/**
	 * Only notifies, because the value has already been written through setValue by the time the
	 * action fires.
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

	protected Map<String, String> getValueMap() {
		return ValueManager.decodeComplexValue(getValue());
	}

	private void initFontSizeVVS() {
		// The upper bound is exclusive, so this adds 59 entries, "6" through "64", each using the
		// same string as key and display text.
		for (int i = 6; i < 65; i++) {
			m_sizeVVS.addValidValue("" + i, "" + i);
		}
	}

	/**
	 * A null value removes the entry named name; any other object is turned into its value string
	 * first.
	 */
	protected void updateObjectValue(String name, Object value, boolean withNotification) {
		String strValue = null;
		if (value != null) {
			strValue = ValueManager.convertObject2ValueString(value);
		}
		updateValue(name, strValue, withNotification);
	}

	protected void updateValue(String name, String value, boolean withNotification) {
		// The map is decoded fresh on every call, so each update starts from the string the
		// listener currently holds.
		Map<String, String> map = getValueMap();
		if (value != null)
			map.put(name, value);
		else
			map.remove(name);
		updateValueFromValueMap(map, withNotification);
	}

	/**
	 * With withNotification false, the new string is stored but reactOnUpdate is not called.
	 */
	protected void updateValueFromValueMap(Map<String, String> valueMap, boolean withNotification) {
		String value = ValueManager.encodeComplexValue(valueMap);
		setValue(value);
		if (withNotification)
			notifyListener();
	}

	protected void notifyListener() {
		if (m_listener != null)
			m_listener.reactOnUpdate();
	}

}
