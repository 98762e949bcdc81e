/*
 * Combo field for a property whose display text comes from a valid values provider: the value in
 * string form is matched against the provider's values to find its label, which is computed once
 * and cached. On a value help event it fills an IdTextSelection popup with the valid values, adds
 * an empty choice for optional properties that lack one, and preselects the current value.
 * Choosing an entry writes its id as the new value and its text into the cache.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFValidValuesProvider;
import org.daltenia.ccaddons.dof.util.DOFFactoryValidValuesProvider;
import org.daltenia.ccaddons.dof.util.DOFValidValue;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.jsfserver.defaultscreens.ISetIdText;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.util.valuemgmt.ValueManager;

public class DOFPropertyComboFieldUI extends DOFPropertyUI
{
    /**
     * Marks the cached text as computed; getTextValue fills it once, and the selection callback
     * sets both fields directly.
     */
    private boolean m_textValueIsRead = false;
    private String  m_textValue;

    public DOFPropertyComboFieldUI(DOFPropertyUI.IListener objectUI, DOFPropertyType propertyType)
    {
        super(objectUI, propertyType);
    }

    public void setTextValue(String value)
    {
        // The text is derived from the value, so setting it throws an Error.
        throw new Error("Must never be called!");
    }

    @Override
    public String getTextValue()
    {
        if (!m_textValueIsRead)
        {
            // With a null value, no provider or no matching entry, the cached text stays null.
            m_textValue = null;
            if (getValue() != null)
            {
                IDOFValidValuesProvider vvp = DOFFactoryValidValuesProvider.instance().getValdiValuesProvider(m_objectUI.getInstance(),
                                                                                                              m_propertyType);
                if (vvp != null)
                {
                    List<DOFValidValue> vvs = vvp.findValidValues(m_objectUI.getInstance(), m_propertyType);
                    // The value is compared in its string form with each valid value; the first
                    // match supplies the text.
                    String valueAsText = DOFValueUtil.toString(m_propertyType, getValue());
                    for (DOFValidValue vv : vvs)
                    {
                        if (ValueManager.checkIfStringsAreEqual(valueAsText, vv.getValue()) == true)
                        {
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

    @Override
    public void onAction(ActionEvent event)
    {
        // Base handling runs first; the selection popup opens only for value help events.
        super.onAction(event);
        if (event instanceof BaseActionEventValueHelp)
        {
            BaseActionEventValueHelp e = (BaseActionEventValueHelp)event;
            IDOFValidValuesProvider vvp = DOFFactoryValidValuesProvider.instance().getValdiValuesProvider(m_objectUI.getInstance(),
                                                                                                          m_propertyType);
            if (vvp != null)
            {
                boolean oneTextExists = false;
                boolean nullWasFound = false;
                List<DOFValidValue> vvs = vvp.findValidValues(m_objectUI.getInstance(), m_propertyType);
                IdTextSelection idts = IdTextSelection.createInstance();
                idts.setRenderFilterText(true);
                for (DOFValidValue vv : vvs)
                {
                    idts.addLine(vv.getValue(), vv.getText());
                    // If every entry's text equals its value, the id column is hidden because it
                    // would only repeat the text.
                    if (ValueManager.checkIfStringsAreEqual(vv.getValue(), vv.getText()) == false)
                        oneTextExists = true;
                    // A null or empty value counts as an existing empty choice.
                    if (vv.getValue() == null || vv.getValue().equals(""))
                        nullWasFound = true;
                }
                // Optional properties get a blank line with a null id so the value can be cleared,
                // unless such a line already exists.
                if (nullWasFound == false && m_propertyType.isMandatory() == false)
                    idts.addLine(null, "");
                idts.setCallBack(new ISetIdText()
                {
                    public void setIdText(String id, String value)
                    {
                        // Setting the value and the cached text together avoids a provider lookup
                        // on the next getTextValue.
                        DOFPropertyComboFieldUI.this.setValue(id);
                        m_textValue = value;
                        m_textValueIsRead = true;
                    }
                });
                if (oneTextExists == false)
                    idts.setRenderIdColumn(false);
                // The popup is widened to the combo field width only when that width exceeds 250.
                if(e.getComboFieldWidth() > 250)
                {
                    idts.getPopup().setWidth(e.getComboFieldWidth());
                }
                // The current value, converted to a value string, is preselected in the list.
                if (getValue() != null)
                    idts.preselect(ValueManager.convertObject2ValueString(getValue()));
            }
        }
    }

}
