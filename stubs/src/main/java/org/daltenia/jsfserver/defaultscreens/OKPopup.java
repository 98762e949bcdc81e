// Stand-in for the framework's message popup with an OK button (see BasePopup): opened at once,
// closed by OK.
package org.daltenia.jsfserver.defaultscreens;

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

    public void onOK()
    {
        close();
    }
}
