// Stand-in for the language-model service's tool call: the tool's name, its JSON arguments and
// the way back for an answer given later (after the call returned null).
package org.daltenia.ccee.prompting;

import java.io.Serializable;

public class PromptingToolCallContext implements Serializable
{
    PromptingBase m_prompting;
    String m_toolName;
    String m_arguments;

    public PromptingToolCallContext(PromptingBase prompting, String toolName, String arguments)
    {
        m_prompting = prompting;
        m_toolName = toolName;
        m_arguments = arguments;
    }

    public String getToolName()
    {
        return m_toolName;
    }

    /** The arguments as a JSON object. */
    public String getArguments()
    {
        return m_arguments;
    }

    /** The answer of a call that returned null; the model then goes on with the conversation. */
    public void sendToolResponseAfterInterrupt(String response)
    {
        if (m_prompting != null)
            m_prompting.continueAfterToolResponse(this, response);
    }
}
