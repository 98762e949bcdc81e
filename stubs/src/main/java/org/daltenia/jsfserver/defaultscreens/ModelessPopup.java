// Stand-in for the framework's modeless popup (see BasePopup).
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

import org.daltenia.jsfserver.pagebean.IPageBean;

public class ModelessPopup extends BasePopup
{
    public interface IModelessPopupListener extends Serializable
    {
        void reactOnPopupClosedByUser();
    }

    IModelessPopupListener m_listener;

    public ModelessPopup(IPageBean content, String title, int width, int height, IModelessPopupListener listener)
    {
        super(content, title, width, height);
        m_listener = listener;
    }

    protected void reactOnPopupClosedByUser()
    {
        if (m_listener != null)
            m_listener.reactOnPopupClosedByUser();
    }

    public void setPopupListener(IModelessPopupListener listener)
    {
        m_listener = listener;
    }
}
