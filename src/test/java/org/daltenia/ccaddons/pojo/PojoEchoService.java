/*
 * Reply adds nothing to Request, so both carry only the text. echo returns a new Reply whose text
 * is "echo: " before the request's text, so "hi" gives "echo: hi" and a null text gives "echo:
 * null".
 */
package org.daltenia.ccaddons.pojo;

/** Service of the tests: answers the request's text. */
public class PojoEchoService
{
    public static class Request
    {
        String m_text;

        public String getText()
        {
            return m_text;
        }

        public void setText(String text)
        {
            m_text = text;
        }
    }

    public static class Reply extends Request
    {
    }

    public Reply echo(Request request)
    {
        Reply result = new Reply();
        result.setText("echo: " + request.getText());
        return result;
    }
}
