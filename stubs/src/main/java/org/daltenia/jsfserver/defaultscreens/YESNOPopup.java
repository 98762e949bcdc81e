// Stand-in for the framework's yes/no question popup: a modal popup kept in the session; yes()
// and no() answer it as the user's buttons do.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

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
    ModalPopup m_popup;

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        YESNOPopup result = new YESNOPopup();
        result.m_text = text;
        result.m_listener = listener;
        result.m_popup = result.openModalPopup(result, title, 400, 200, null);
        return result;
    }

    public String getText()
    {
        return m_text;
    }

    public void onYes(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
        closePopup(this);
        m_listener.reactOnYes();
    }

    public void onNo(org.daltenia.jsfserver.base.faces.event.ActionEvent event)
    {
        closePopup(this);
        m_listener.reactOnNo();
    }
}
