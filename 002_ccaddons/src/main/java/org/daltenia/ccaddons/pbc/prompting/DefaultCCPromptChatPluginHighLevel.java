/*
 * Template plugin that stores the chat component, the chat and the prompting engine in configure
 * and then runs configureExecute. configureExecute calls four factory methods in a fixed order:
 * message extender, initial system messages, tool, and chat listener. Each non-null result is
 * installed into the prompting, the host component or the chat.
 */
package org.daltenia.ccaddons.pbc.prompting;

import java.util.Collection;

import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.IPromptingWithTools;
import org.daltenia.ccee.prompting.PromptingBase;
import org.daltenia.ccee.prompting.PromptingMessage;

public abstract class DefaultCCPromptChatPluginHighLevel extends DefaultCCPromptChatPlugin {

    protected CCPromptChatWithPlugins m_promptChatWithPlugins;
    protected CCPromptChat m_promptChat;
    protected IPromptingWithTools m_prompting;

    @Override
    public void configure(CCPromptChatWithPlugins promptChatWithPlugins, CCPromptChat promptChat, IPromptingWithTools prompting) {

        this.m_promptChatWithPlugins = promptChatWithPlugins;
        this.m_promptChat = promptChat;
        this.m_prompting = prompting;

        // Must run after the fields are set, because every install step reads them.
        configureExecute();

    }

    /**
     * Returning null from this or any other factory method skips that install step.
     */
    protected abstract CCPromptChat.IListener createPromptChatListener();

    protected abstract Collection<String> createInitialPromptingSystemMessages();

    protected abstract IPromptingTool createPromptingTool();

    protected abstract IPromptingMessageExtender createPromptingMessageExtender();

    protected void configureExecute() {
        // Extender and system messages are installed before the tool and the listener.
        configurePromptingMessageExtender();
        configureInitialPromptingSystemMessages();
        configurePrompting();
        configurePromptChatListener();
    }

    protected void configurePromptingMessageExtender() {
        IPromptingMessageExtender extender = createPromptingMessageExtender();
        if (extender != null) {
            // Only PromptingBase accepts extenders, so any other prompting engine fails with an
            // Error.
            if (!(m_prompting instanceof PromptingBase))
                throw new Error("Could not add message extender: prompting does not provide corresponding extension. " + m_prompting.getClass().getName());
            ((PromptingBase) m_prompting).addMessageExtender(extender);
        }
    }

    protected void configurePromptChatListener() {
        CCPromptChat.IListener listener = createPromptChatListener();
        if (listener != null) {
            m_promptChat.addListener(listener);
        }

    }

    protected void configureInitialPromptingSystemMessages() {
        Collection<String> messages = createInitialPromptingSystemMessages();
        if (messages != null) {
            for (String message : messages) {
                // Null entries are skipped, and each remaining one is added as a message with role
                // "system".
                if (message != null) {
                    m_prompting.addMessage(new PromptingMessage("system", message));
                }
            }
        }
    }

    protected void configurePrompting() {
        IPromptingTool createPromptingTool = createPromptingTool();
        if (createPromptingTool != null) {
            // The tool is handed to the host component rather than directly to the prompting
            // engine.
            m_promptChatWithPlugins.addPromptingTool(createPromptingTool);
        }
    }

}
