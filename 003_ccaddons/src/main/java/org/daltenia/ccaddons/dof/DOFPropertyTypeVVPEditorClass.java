/*
 * Supplies the fixed list of editor classes a property may use: a null entry for no editor, then
 * the fully qualified names of seven property UI classes. A stored choice is what
 * DOFPropertyType.readEditorClass later loads with Class.forName.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.pbc.DOFPropertyCalendarFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyCheckBoxUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyComboFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyFormattedFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyHtmlEditorUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyTextAreaUI;
import org.daltenia.ccaddons.dof.util.DOFValidValue;

/**
 * creates valid values for editor classes
 */
public class DOFPropertyTypeVVPEditorClass implements IDOFValidValuesProvider
{
    
    /**
     * Both arguments are ignored, and a new list is built on every call.
     */
    @Override
    public List<DOFValidValue> findValidValues(DOFObject instance, DOFPropertyType propertyType)
    {
        List<DOFValidValue> result = new ArrayList<DOFValidValue>();
        // The null entry comes first so that no editor can be chosen; readEditorClass then returns
        // null.
        result.add(new DOFValidValue(null));
        result.add(new DOFValidValue(DOFPropertyFieldUI.class.getName()));
        result.add(new DOFValidValue(DOFPropertyCalendarFieldUI.class.getName()));
        result.add(new DOFValidValue(DOFPropertyCheckBoxUI.class.getName()));
        result.add(new DOFValidValue(DOFPropertyComboFieldUI.class.getName()));
        result.add(new DOFValidValue(DOFPropertyFormattedFieldUI.class.getName()));
        result.add(new DOFValidValue(DOFPropertyTextAreaUI.class.getName()));
        result.add(new DOFValidValue(DOFPropertyHtmlEditorUI.class.getName()));
        return result;
    }
    
}
