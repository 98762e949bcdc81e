// Stand-in for the framework's message popup with one OK button: opens as a modal popup in the
// session and keeps title, text and icon readable.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

public class OKPopup extends PageBeanComponent
{
    String m_text;
    String m_icon;

    public static OKPopup createInstance(String title, String text)
    {
        OKPopup result = new OKPopup();
        result.m_text = text;
        result.openModalPopup(result, title, 0, 0, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                result.closePopup(result);
            }
        });
        return result;
    }

    public String getText()
    {
        return m_text;
    }

    public String getIcon()
    {
        return m_icon;
    }

    public void setIcon(String icon)
    {
        m_icon = icon;
    }

    public void onOK(ActionEvent event)
    {
        closePopup(this);
    }
}
