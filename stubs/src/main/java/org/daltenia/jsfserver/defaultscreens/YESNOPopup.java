// Stand-in for the framework's yes/no question: a page bean shown in a modal popup. Its Yes and
// No actions close the popup and call the listener; closing the popup by the user is a cancel
// (a no, for listeners without cancel).
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public class YESNOPopup extends PageBeanComponent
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
    IYesNoListener m_listener;
    ModalPopup m_popup;

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        YESNOPopup result = new YESNOPopup();
        result.m_text = text;
        result.m_listener = listener;
        result.m_popup = result.openModalPopup(result, title, 0, 0, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                result.m_popup.close();
                if (listener instanceof IYesNoCancelListener)
                    ((IYesNoCancelListener) listener).reactOnCancel();
                else
                    listener.reactOnNo();
            }
        });
        return result;
    }

    public String getText()
    {
        return m_text;
    }

    public void onYesAction(ActionEvent event)
    {
        m_popup.close();
        m_listener.reactOnYes();
    }

    public void onNoAction(ActionEvent event)
    {
        m_popup.close();
        m_listener.reactOnNo();
    }
}
