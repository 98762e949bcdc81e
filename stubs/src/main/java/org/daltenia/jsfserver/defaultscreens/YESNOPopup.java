// Stand-in for the framework's yes/no question popup (see BasePopup): yes() and no() do what the
// user's click does: close the popup and call the listener.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

public class YESNOPopup extends BasePopup
{
    public interface IYesNoListener extends Serializable
    {
        void reactOnYes();

        void reactOnNo();
    }

    String m_text;
    IYesNoListener m_listener;

    YESNOPopup(String title, String text, IYesNoListener listener)
    {
        super(null, title, 0, 0);
        m_text = text;
        m_listener = listener;
    }

    public static YESNOPopup createInstance(String title, String text, IYesNoListener listener)
    {
        return (YESNOPopup) new YESNOPopup(title, text, listener).open();
    }

    public String getText()
    {
        return m_text;
    }

    public void yes()
    {
        close();
        m_listener.reactOnYes();
    }

    public void no()
    {
        close();
        m_listener.reactOnNo();
    }

    protected void reactOnPopupClosedByUser()
    {
        close();
    }
}
