package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;

/**
 * Popup that edits the filter items of one property of a filter.
 */
public interface IDOFFilterPropertyAreaUI
{
    /**
     * Call before the popup is shown. The listener is told when the user applies the filter.
     */
    public void prepare(DOFObjectFilter filter, DOFPropertyType propertyType, IDOFObjectPersistor persistorQuery, IListener listener);

    public interface IListener
    {
        /**
         * In DOFFilterComboUI, the listener closes the popup and then reports the update.
         */
        public void reactOnFilterApplied();
    }
}
