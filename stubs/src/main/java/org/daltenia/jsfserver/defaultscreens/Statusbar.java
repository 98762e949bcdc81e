// Stand-in for the framework's status bar: messages are kept in the session, readable through
// FacesContext.getMessages() as "TYPE: text"; without a session they go to standard error.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class Statusbar
{
    static void output(String type, String text)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getMessages().add(type + ": " + text);
        else
            System.err.println(type + ": " + text);
    }

    public static void outputMessage(String text)
    {
        output("MESSAGE", text);
    }

    public static void outputSuccess(String text)
    {
        output("SUCCESS", text);
    }

    public static void outputError(String text)
    {
        output("ERROR", text);
    }

    public static void outputError(String text, String detail)
    {
        output("ERROR", text);
    }

    public static void outputAlert(String text)
    {
        output("ALERT", text);
    }

    public static void outputAlert(String text, String title, String detail)
    {
        output("ALERT", text);
    }

    public static void outputWarning(String text)
    {
        output("WARNING", text);
    }

    public static void outputSuccessWithPopup(String text)
    {
        output("SUCCESS", text);
    }

    String m_text;

    /** Shows the error in this status bar (one placed in a page), not in the session's. */
    public void writeError(String text)
    {
        m_text = "ERROR: " + text;
    }

    public String getText()
    {
        return m_text;
    }
}
