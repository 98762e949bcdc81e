package org.daltenia.ccaddons.pbc.prompting.tools;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.toolsbyinterface.PromptingToolByInterface;

/**
 * Here we build the prompting tool - which is NOT a static factory but an object
 * factory in this case to handle the user input and provide interrupt for prompting
 * processing.
 */
public class ToolUserDecisions {

    CCPromptChatWithPlugins m_promptChatWithPlugins;

    public ToolUserDecisions(
            CCPromptChatWithPlugins promptChatWithPlugins)
    {
        m_promptChatWithPlugins = promptChatWithPlugins;
    }
    
    /**
     * Each call builds a new implementation bound to the stored chat.
     */
    public IPromptingTool buildPromptingTool() {

        // here we can simply use the PromptingToolByInterface
        return new PromptingToolByInterface(
                IPromptingToolUserDecisions.class, 
                new PromptingToolUserDecisionsImpl(m_promptChatWithPlugins));
    }

}
