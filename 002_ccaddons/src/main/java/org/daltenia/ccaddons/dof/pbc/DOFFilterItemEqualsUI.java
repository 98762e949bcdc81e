/*
 * Exposes the value of an equals filter item to the page; a value typed as text is converted into
 * the property's data class before it is stored in the item.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;

/**
 * Editor of an "equals" filter item: one value.
 */
public class DOFFilterItemEqualsUI extends DOFFilterItemUI
{
    public DOFFilterItemEqualsUI(DOFObjectFilterItemEquals item, IListener listener)
    {
        super(item, listener);
    }

    public Object getValue()
    {
        return ((DOFObjectFilterItemEquals) m_item).getValue();
    }

    public void setValue(Object value)
    {
        ((DOFObjectFilterItemEquals) m_item).setValue(convertInput(value));
    }
}
