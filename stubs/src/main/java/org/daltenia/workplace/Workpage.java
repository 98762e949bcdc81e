// Stand-in for the framework's workpage: what was started, under which id, in which container.
// Nothing is rendered.
package org.daltenia.workplace;

import java.io.Serializable;

public class Workpage implements IWorkpage, Serializable
{
    String m_id;
    IWorkpageStartInfo m_startInfo;

    public Workpage(String id, IWorkpageStartInfo startInfo)
    {
        m_id = id;
        m_startInfo = startInfo;
    }

    public String getId()
    {
        return m_id;
    }

    public IWorkpageStartInfo getStartInfo()
    {
        return m_startInfo;
    }

    java.util.List<WorkpageDefaultLifecycleListener> m_lifecycleListeners = new java.util.ArrayList<WorkpageDefaultLifecycleListener>();

    public void addLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(WorkpageDefaultLifecycleListener listener)
    {
        m_lifecycleListeners.remove(listener);
    }

    /** Closing the workpage: its life cycle listeners are told. */
    public void destroy()
    {
        for (WorkpageDefaultLifecycleListener listener : new java.util.ArrayList<WorkpageDefaultLifecycleListener>(m_lifecycleListeners))
            listener.reactOnDestroyed();
    }

    String m_title;
    String m_uniqueTechnicalId = "wp" + org.daltenia.util.valuemgmt.UniqueIdCreator.createCounter();
    java.util.Map<String, String> m_params = new java.util.LinkedHashMap<String, String>();
    boolean m_popupDecorated = true;
    boolean m_openedAsPopup;

    /** The title set, else the text of the start info. */
    public String getTitle()
    {
        if (m_title != null)
            return m_title;
        return m_startInfo != null ? m_startInfo.getText() : null;
    }

    public void setTitle(String value)
    {
        m_title = value;
    }

    WorkpageStartInfo fullStartInfo()
    {
        return m_startInfo instanceof WorkpageStartInfo ? (WorkpageStartInfo) m_startInfo : null;
    }

    /** The selector title of the start info, else the title. */
    public String getSelectorTitle()
    {
        if (fullStartInfo() != null && fullStartInfo().getSelectorTitle() != null)
            return fullStartInfo().getSelectorTitle();
        return getTitle();
    }

    public String getSelectorBgpaint()
    {
        return fullStartInfo() != null ? fullStartInfo().getSelectorBgpaint() : null;
    }

    public String getIconURL()
    {
        return fullStartInfo() != null ? fullStartInfo().getImage() : null;
    }

    public boolean isCloseSupported()
    {
        return fullStartInfo() == null || fullStartInfo().getCloseSupported();
    }

    public boolean isPopupSupported()
    {
        return fullStartInfo() == null || fullStartInfo().getPopupSuppoted();
    }

    public String getUniqueTechnicalId()
    {
        return m_uniqueTechnicalId;
    }

    public String getParam(String name)
    {
        return m_params.get(name);
    }

    public void setParam(String name, String value)
    {
        m_params.put(name, value);
    }

    public IWorkpageStartInfo getWorkpageStartInfo()
    {
        return m_startInfo;
    }

    /** With false, the popup of the workpage has no title bar of its own (the page brings one). */
    public void setPopupDecorated(boolean value)
    {
        m_popupDecorated = value;
    }

    public boolean isPopupDecorated()
    {
        return m_popupDecorated;
    }

    /** Drag info of the workpage, as a workpage selector's tab sends it. */
    public String getDragsend()
    {
        return "CCWORKPAGE:" + getUniqueTechnicalId();
    }

    public boolean isOpenedAsPopup()
    {
        return m_openedAsPopup;
    }

    void setOpenedAsPopup(boolean value)
    {
        m_openedAsPopup = value;
    }

    /** Asks the life cycle listeners whether the workpage may close. */
    boolean confirmClose()
    {
        for (WorkpageDefaultLifecycleListener listener : new java.util.ArrayList<WorkpageDefaultLifecycleListener>(m_lifecycleListeners))
            if (!listener.close())
                return false;
        return true;
    }
}
