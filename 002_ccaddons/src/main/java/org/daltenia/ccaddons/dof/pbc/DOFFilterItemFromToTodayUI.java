/*
 * Exposes the before and after day counts of a filter item relative to today to the page; the
 * values are written straight into the item, with no conversion or range check.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromToToday;

/**
 * Editor of a filter item relative to today: days before and days after today.
 */
public class DOFFilterItemFromToTodayUI extends DOFFilterItemUI
{
    public DOFFilterItemFromToTodayUI(DOFObjectFilterItemFromToToday item, IListener listener)
    {
        super(item, listener);
    }

    public int getBeforeDays()
    {
        return ((DOFObjectFilterItemFromToToday) m_item).getBeforeDays();
    }

    public void setBeforeDays(int value)
    {
        ((DOFObjectFilterItemFromToToday) m_item).setBeforeDays(value);
    }

    public int getAfterDays()
    {
        return ((DOFObjectFilterItemFromToToday) m_item).getAfterDays();
    }

    public void setAfterDays(int value)
    {
        ((DOFObjectFilterItemFromToToday) m_item).setAfterDays(value);
    }
}
