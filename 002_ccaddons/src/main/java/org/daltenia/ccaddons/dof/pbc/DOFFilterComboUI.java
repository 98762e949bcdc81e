/*
 * Builds a column header that shows the filter text of one property and, on action, opens a popup
 * that edits that property's filter items. Applying the filter closes the popup and reports the
 * property to the listener, while a close by the user only closes it.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;

import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Header cell of a list column: shows the column's filter text and opens the column's filter
 * popup.
 */
public class DOFFilterComboUI extends PageBeanComponent implements Serializable
{
    public interface IListener
    {
        public void reactOnFilterUpdate(DOFPropertyType pt);
    }

    DOFObjectFilter m_filter;
    DOFPropertyType m_propertyType;
    IDOFObjectPersistor m_persistor;
    IListener m_listener;

    public DOFFilterComboUI(DOFObjectFilter filter, DOFPropertyType propertyType, IDOFObjectPersistor persistor, IListener listener)
    {
        m_filter = filter;
        m_propertyType = propertyType;
        m_persistor = persistor;
        m_listener = listener;
    }

    public String getFilterText()
    {
        return m_filter.getFilterText(m_propertyType);
    }

    public void onOpenFilterAction(ActionEvent event)
    {
        // The editor class comes from DOFUtil per property type; it must also be an IPageBean, as
        // the casts below require.
        final IDOFFilterPropertyAreaUI ui = DOFUtil.createFilterPropertyAreaUI(m_propertyType);
        ui.prepare(m_filter, m_propertyType, m_persistor, new IDOFFilterPropertyAreaUI.IListener()
        {
            public void reactOnFilterApplied()
            {
                // The popup is closed first; then the listener, which may be null, is told which
                // property's filter changed.
                closePopup((IPageBean) ui);
                if (m_listener != null)
                    m_listener.reactOnFilterUpdate(m_propertyType);
            }
        });
        ModalPopup p = openModalPopup((IPageBean) ui, "", 300, 400, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                closePopup((IPageBean) ui);
            }
        });
        // The popup is shown without a frame and closes on a click outside it.
        p.setUndecorated(true);
        p.setCloseonclickoutside(true);
    }
}
