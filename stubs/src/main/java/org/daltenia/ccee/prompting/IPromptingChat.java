// Stand-in for the language-model service's chat: a conversation with listeners (see PromptingBase).
package org.daltenia.ccee.prompting;

public interface IPromptingChat extends IPrompting
{
    void addPromptingListener(IPromptingListener listener);

    void startNewMessage(PromptingMessage message, boolean flag);

    void addMessage(PromptingMessage message);

    void reset();

    void cancelCurrentRequest();
}
