// Stand-in for the framework's yes/no question popup: opens as a modal popup in the session;
// the yes and no buttons close it and tell the listener.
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

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        YESNOPopup result = new YESNOPopup();
        result.m_text = text;
        result.m_listener = listener;
        result.openModalPopup(result, title, 0, 0, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                result.onNo(null);
            }
        });
        return result;
    }

    public String getText()
    {
        return m_text;
    }

    public void onYes(ActionEvent event)
    {
        closePopup(this);
        m_listener.reactOnYes();
    }

    public void onNo(ActionEvent event)
    {
        closePopup(this);
        m_listener.reactOnNo();
    }
}
