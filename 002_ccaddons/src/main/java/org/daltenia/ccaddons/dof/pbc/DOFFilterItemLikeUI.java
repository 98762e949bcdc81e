/*
 * Exposes the text of a like filter item to the page and writes it into the item unchanged,
 * without the conversion the other item editors use.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;

/**
 * Editor of a "like" filter item: one text.
 */
public class DOFFilterItemLikeUI extends DOFFilterItemUI
{
    public DOFFilterItemLikeUI(DOFObjectFilterItemLike item, IListener listener)
    {
        super(item, listener);
    }

    public String getValue()
    {
        return ((DOFObjectFilterItemLike) m_item).getValue();
    }

    public void setValue(String value)
    {
        ((DOFObjectFilterItemLike) m_item).setValue(value);
    }
}
