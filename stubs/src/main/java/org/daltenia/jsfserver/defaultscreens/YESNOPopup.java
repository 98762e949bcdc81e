// Stand-in for the framework's yes/no question popup: kept in the session's popups with its
// title and text until the user answers; the answer closes it and calls the listener.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

public class YESNOPopup extends ModalPopup
{
    public interface IYesNoListener extends Serializable
    {
        void reactOnYes();

        void reactOnNo();
    }

    public interface IYesNoCancelListener extends IYesNoListener
    {
        void reactOnCancel();
    }

    String m_text;
    IYesNoListener m_yesNoListener;

    YESNOPopup(String title, String text, IYesNoListener listener)
    {
        super(null, title, 300, 150, null);
        m_text = text;
        m_yesNoListener = listener;
    }

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        return (YESNOPopup) new YESNOPopup(title, text, listener).open();
    }

    public String getText()
    {
        return m_text;
    }

    public void onYesAction(ActionEvent event)
    {
        close();
        if (m_yesNoListener != null)
            m_yesNoListener.reactOnYes();
    }

    public void onNoAction(ActionEvent event)
    {
        close();
        if (m_yesNoListener != null)
            m_yesNoListener.reactOnNo();
    }

    protected void reactOnPopupClosedByUser()
    {
        close();
        if (m_yesNoListener instanceof IYesNoCancelListener)
            ((IYesNoCancelListener) m_yesNoListener).reactOnCancel();
    }

    /** The popup that shows the question (this popup itself). */
    public ModalPopup getModalPopup()
    {
        return this;
    }
}
