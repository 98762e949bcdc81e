/*
 * Builds the user-decision prompting tool by pairing the IPromptingToolUserDecisions interface
 * with an implementation bound to the given chat.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.toolsbyinterface.PromptingToolByInterface;

public class ToolUserDecisions
{
    CCPromptChatWithPlugins m_promptChatWithPlugins;

    public ToolUserDecisions(CCPromptChatWithPlugins promptChatWithPlugins)
    {
        m_promptChatWithPlugins = promptChatWithPlugins;
    }

    public IPromptingTool buildPromptingTool()
    {
        // Each call creates a new implementation, and all of them share the chat given to the
        // constructor.
        return new PromptingToolByInterface(IPromptingToolUserDecisions.class, new PromptingToolUserDecisionsImpl(m_promptChatWithPlugins));
    }

}
