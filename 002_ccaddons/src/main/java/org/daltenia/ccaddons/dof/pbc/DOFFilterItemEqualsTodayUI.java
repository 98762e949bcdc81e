package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFObjectFilterItemEqualsToday;

/**
 * Editor of a "today" filter item: nothing to enter, the page shows the item's text.
 */
public class DOFFilterItemEqualsTodayUI extends DOFFilterItemUI
{
    public DOFFilterItemEqualsTodayUI(DOFObjectFilterItemEqualsToday item, IListener listener)
    {
        super(item, listener);
    }

    public String getText()
    {
        // Read only: there is no setter, as the item has no value to enter.
        return m_item.toFilterString();
    }
}
