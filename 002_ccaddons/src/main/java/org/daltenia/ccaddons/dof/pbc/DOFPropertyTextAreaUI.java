package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;

/**
 * Multi-line text field UI for a string property.
 */
public class DOFPropertyTextAreaUI extends DOFPropertyUI
{
    public DOFPropertyTextAreaUI(IListener objectUI, DOFPropertyType propertyType)
    {
        // Adds no behaviour to DOFPropertyUI; only the class differs.
        super(objectUI, propertyType);
    }
}
