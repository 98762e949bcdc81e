// Stand-in for the framework's message popup with an OK button: kept in the session's popups with
// its title and text until it is confirmed.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

public class OKPopup extends ModalPopup
{
    String m_text;

    OKPopup(String title, String text)
    {
        super(null, title, 300, 150, null);
        m_text = text;
    }

    public static OKPopup createInstance(String title, String text)
    {
        return (OKPopup) new OKPopup(title, text).open();
    }

    public String getText()
    {
        return m_text;
    }

    public void onOKAction(ActionEvent event)
    {
        close();
    }

    String m_icon;

    public String getIcon()
    {
        return m_icon;
    }

    public void setIcon(String icon)
    {
        m_icon = icon;
    }
}
