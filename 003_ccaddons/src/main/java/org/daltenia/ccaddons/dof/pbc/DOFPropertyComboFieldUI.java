/*
 * Shows a property whose value is picked from the valid values of a provider found by
 * DOFFactoryValidValuesProvider. The displayed text is looked up lazily: the value is turned into
 * text and matched against the provider's values, and the matching entry's text is cached. A
 * value-help action opens an IdTextSelection popup listing all valid values, whose callback sets
 * both the value and the cached text.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.util.List;

import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.ccaddons.dof.util.DOFFactoryValidValuesProvider;
import org.daltenia.ccaddons.dof.util.DOFValidValue;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ISetIdText;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Combo field that selects the value from the valid values of the property.
 */
public class DOFPropertyComboFieldUI extends DOFPropertyUI {
	
	/**
	 * Set once the text has been resolved, even when it came out null; afterwards getTextValue
	 * returns the cached text without asking the provider again.
	 */
	private boolean m_textValueIsRead = false;
	private String m_textValue;
	
	public DOFPropertyComboFieldUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
	}
	
	/*******************************************************************************************************************
	 * The text value is derived from the value and is never set directly.
	 ******************************************************************************************************************/
	public void setTextValue(String value) {
		// Throws an Error on any call, so a binding must treat the text as read-only.
		throw new Error("Must never be called!");
	}
	
	/*******************************************************************************************************************
	 * @see org.daltenia.ccaddons.dof.pbc.DOFPropertyUI#getTextValue()
	 ******************************************************************************************************************/
	public String getTextValue() {
		// The lookup runs only on the first call; only the selection callback in onAction updates
		// the cache after that.
		if ( !m_textValueIsRead ) {
			m_textValue = null;
			if ( getValue() != null) {
				IDOFValidValuesProvider vvp = DOFFactoryValidValuesProvider.instance().getValdiValuesProvider(m_objectUI.getInstance(), m_propertyType);
				if ( vvp != null) {
					List<DOFValidValue> vvs = vvp.findValidValues(m_objectUI.getInstance(), m_propertyType); 
					// The value is compared as text, because valid values carry string values.
					String valueAsText = DOFValueUtil.toString(m_propertyType, getValue());
					for ( DOFValidValue vv: vvs) {
						// The first valid value with an equal string wins; with no match the text
						// stays null.
						if ( ValueManager.checkIfStringsAreEqual(valueAsText, vv.getValue())) {
							m_textValue = vv.getText();
							break;
						}
					}
				}
			}
			m_textValueIsRead = true;
		}
		return m_textValue;
	}
	
	/*******************************************************************************************************************
	 * @see org.daltenia.ccaddons.dof.pbc.DOFPropertyUI#onAction(org.daltenia.jsfserver.base.faces.event.ActionEvent)
	 ******************************************************************************************************************/
	public void onAction(ActionEvent event) {
		super.onAction(event);
		// Only value-help events open the selection; other events get only the base handling.
		if ( (Object)event instanceof BaseActionEventValueHelp) {
			final BaseActionEventValueHelp e = (BaseActionEventValueHelp)(Object)event;
			IDOFValidValuesProvider vvp = DOFFactoryValidValuesProvider.instance().getValdiValuesProvider(m_objectUI.getInstance(), m_propertyType);
			if ( vvp != null) {
				boolean oneTextExists = false;
				boolean nullWasFound = false;
				List<DOFValidValue> vvs = vvp.findValidValues(m_objectUI.getInstance(), m_propertyType);
				IdTextSelection idts = IdTextSelection.createInstance();
				idts.setRenderFilterText(true);
				for ( DOFValidValue vv: vvs) {
					idts.addLine(vv.getValue(), vv.getText());
					// Tracks whether any entry shows text that differs from its value; if none
					// does, the id column is hidden.
					if ( !ValueManager.checkIfStringsAreEqual(vv.getValue(), vv.getText())) {
						oneTextExists = true;
					}
					// A null or empty value counts as an existing blank entry.
					if ( vv.getValue() == null || vv.getValue().equals(""))
						nullWasFound = true;
				}
				// A non-mandatory property without a blank entry gets an extra line with a null id
				// and empty text, so the user can clear the value.
				if ( !nullWasFound && !m_propertyType.isMandatory()) {
					idts.addLine(null, "");
				}
				// The selection sets the value and caches its text directly, so getTextValue skips
				// the provider lookup.
				idts.setCallBack(new ISetIdText() {
					public void setIdText(String id, String value) {
						setValue(id);
						m_textValue = value;
						m_textValueIsRead = true;
					}
				});
				if ( !oneTextExists) {
					idts.setRenderIdColumn(false);
				}
				// The popup is widened to the combo field's width only when that width is above
				// 250.
				if ( e.getComboFieldWidth() > 250) {
					idts.getPopup().setWidth(e.getComboFieldWidth());
				}
				// Preselects the line whose id equals the current value as a value string; nothing
				// is preselected when the value is null.
				if ( getValue() != null) {
					idts.preselect(ValueManager.convertObject2ValueString(getValue()));
				}
			}
		}
	}
	
}
