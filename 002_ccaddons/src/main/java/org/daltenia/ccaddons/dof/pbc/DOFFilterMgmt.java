/*
 * prepare must be called with the filter before use. Save and remove both pick the stored filter
 * by name and by user. The default flag replaces the typed name with the default name, and the
 * all-users flag replaces the current user with null, the shared set. The two name lists are read
 * fresh from a new filter data manager on each call.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.IDOFObjectFilterDataManager;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.dof.util.filterdata.DOFObjectFilterDataManager;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;

/**
 * Popup to save the current filter under a name (for the current user or for all users, or as
 * default filter) and to remove saved filters.
 */
public class DOFFilterMgmt extends PageBeanComponent implements Serializable
{
    public interface IListener
    {
        public void reactOnSaved();

        public void reactOnCancel();
    }

    DOFObjectFilter m_filter;
    IListener m_listener;
    String m_filterName;
    boolean m_forAllUsers;
    boolean m_asDefault;

    public void prepare(DOFObjectFilter filter, IListener listener)
    {
        m_filter = filter;
        m_listener = listener;
    }

    public String getFilterName()
    {
        return m_filterName;
    }

    public void setFilterName(String value)
    {
        m_filterName = value;
    }

    public boolean getForAllUsers()
    {
        return m_forAllUsers;
    }

    public void setForAllUsers(boolean value)
    {
        m_forAllUsers = value;
    }

    public boolean getAsDefault()
    {
        return m_asDefault;
    }

    public void setAsDefault(boolean value)
    {
        m_asDefault = value;
    }

    /** Names of the current user's filters. */
    public List<String> getUserFilterNames()
    {
        return DOFUtil.createFilterDataManager().getFilterNamesByUser(m_filter.getObjectType(), UserAccessMgr.getCurrentUser());
    }

    /** Names of the filters for all users. */
    public List<String> getAllFilterNames()
    {
        return DOFUtil.createFilterDataManager().getFilterNamesAll(m_filter.getObjectType());
    }

    public void onSaveAction(ActionEvent event)
    {
        // With the default flag set the typed name is ignored; e.g. saving with both flags set
        // writes the default filter shared by all users.
        String name = m_asDefault ? DOFObjectFilterDataManager.DEFAULT_FILTER_NAME : m_filterName;
        if (name == null || name.trim().length() == 0)
        {
            Statusbar.outputError("Please define a name for the filter.");
            return;
        }
        // The name is trimmed, so " A " and "A" refer to the same stored filter.
        DOFUtil.createFilterDataManager().saveFilter(m_filter, findUser(), name.trim());
        if (m_listener != null)
            m_listener.reactOnSaved();
    }

    public void onRemoveAction(ActionEvent event)
    {
        String name = m_asDefault ? DOFObjectFilterDataManager.DEFAULT_FILTER_NAME : m_filterName;
        // A null name makes removal a no-op, while a blank name is passed on trimmed. Removal
        // reports to the status bar, not to the listener.
        if (name == null)
            return;
        IDOFObjectFilterDataManager fdm = DOFUtil.createFilterDataManager();
        fdm.removeFilter(m_filter.getObjectType(), findUser(), name.trim());
        Statusbar.outputSuccess("Filter was removed");
    }

    public void onCancelAction(ActionEvent event)
    {
        if (m_listener != null)
            m_listener.reactOnCancel();
    }

    /**
     * Null selects the filters shared by all users in the filter data manager.
     */
    private String findUser()
    {
        return m_forAllUsers ? null : UserAccessMgr.getCurrentUser();
    }
}
