/*
 * Exposes the two bounds of a range filter item to the page; each bound set as text is converted
 * into the property's data class, and other values are stored as given.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;

/**
 * Editor of a "from - to" filter item: two bounds.
 */
public class DOFFilterItemFromToUI extends DOFFilterItemUI
{
    public DOFFilterItemFromToUI(DOFObjectFilterItemFromTo item, IListener listener)
    {
        super(item, listener);
    }

    public Object getFrom()
    {
        return ((DOFObjectFilterItemFromTo) m_item).getFrom();
    }

    public void setFrom(Object value)
    {
        ((DOFObjectFilterItemFromTo) m_item).setFrom(convertInput(value));
    }

    public Object getTo()
    {
        return ((DOFObjectFilterItemFromTo) m_item).getTo();
    }

    public void setTo(Object value)
    {
        ((DOFObjectFilterItemFromTo) m_item).setTo(convertInput(value));
    }
}
