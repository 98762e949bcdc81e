// Stand-in for the framework's modal popup (see BasePopup).
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

import org.daltenia.jsfserver.pagebean.IPageBean;

public class ModalPopup extends BasePopup
{
    public interface IModalPopupListener extends Serializable
    {
        void reactOnPopupClosedByUser();
    }

    IModalPopupListener m_listener;

    public ModalPopup(IPageBean content, String title, int width, int height, IModalPopupListener listener)
    {
        super(content, title, width, height);
        m_listener = listener;
    }

    protected void reactOnPopupClosedByUser()
    {
        if (m_listener != null)
            m_listener.reactOnPopupClosedByUser();
    }

    public void setPopupListener(IModalPopupListener listener)
    {
        m_listener = listener;
    }
}
