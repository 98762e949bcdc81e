// Stand-in for the language-model service's interim message: a note shown while the response is
// being built (see PromptingBase).
package org.daltenia.ccee.prompting;

import java.io.Serializable;

public class InterimMessage implements Serializable
{
    String m_message;

    public InterimMessage(String message)
    {
        m_message = message;
    }

    public String getMessage()
    {
        return m_message;
    }
}
