/*
 * Sets up a plain chat component for preview by giving it a ChatGPT Responses API backend and a
 * listener that keeps every default reaction.
 */
package org.daltenia.ccaddons.pbc.prompting.preview;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChat;
import org.daltenia.ccee.prompting.IPrompting;
import org.daltenia.ccee.prompting.IPromptingChat;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPTResponsesAPI;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCPromptChat_PREV implements IPreviewInstanceConfigurator<CCPromptChat> {

    @Override
    public void configureForPreview(String s_BeanName, CCPromptChat i_ComponentInstance) {
        IPrompting p = new PromptingChatGPTResponsesAPI();
        
        // The cast needs the backend to implement IPromptingChat, otherwise it throws
        // ClassCastException.
        i_ComponentInstance.prepare((IPromptingChat) p, new CCPromptChat.DefaultListener() {
        });
        
    }
}
