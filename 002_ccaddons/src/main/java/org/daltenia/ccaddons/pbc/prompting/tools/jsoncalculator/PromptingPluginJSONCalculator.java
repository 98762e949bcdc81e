/*
 * Chat plugin that contributes only the JSON calculator as a prompting tool. It supplies no chat
 * listener, no initial system messages and no message extender, each returning null, so its only
 * effect on the chat comes from the tool built by the shared calculator instance.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.jsoncalculator;

import java.util.Collection;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccaddons.pbc.prompting.DefaultCCPromptChatPluginHighLevel;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.tools.jsoncalcuator.PromptingToolJSONCalculator;

public class PromptingPluginJSONCalculator extends DefaultCCPromptChatPluginHighLevel {
    @Override
    protected CCPromptChat.IListener createPromptChatListener() {
        return null;
    }

    @Override
    protected Collection<String> createInitialPromptingSystemMessages() {
        return null;
    }

    @Override
    protected IPromptingMessageExtender createPromptingMessageExtender() {
        return null;
    }

    @Override
    protected IPromptingTool createPromptingTool() {
        // A new tool is built on each call from the shared calculator singleton.
        return PromptingToolJSONCalculator.instance().buildPromptingTool();
    }

}
