// Stand-in for the framework's yes/no question: createInstance opens a modal popup with the
// question; its buttons (onYes, onNo) close it and call the listener.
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

    String m_text;
    IYesNoListener m_listener;
    ModalPopup m_modalPopup;

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        YESNOPopup result = new YESNOPopup();
        result.m_text = text;
        result.m_listener = listener;
        // closing by the window controls counts as "no"
        result.m_modalPopup = new ModalPopup(result, title, 300, 150, () -> result.onNo(null));
        result.m_modalPopup.open();
        return result;
    }

    public ModalPopup getModalPopup()
    {
        return m_modalPopup;
    }

    public String getText()
    {
        return m_text;
    }

    public void onYes(ActionEvent event)
    {
        m_modalPopup.close();
        m_listener.reactOnYes();
    }

    public void onNo(ActionEvent event)
    {
        m_modalPopup.close();
        m_listener.reactOnNo();
    }
}
