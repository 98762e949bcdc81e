// Stand-in for the language-model service's prompting (see PromptingBase).
package org.daltenia.ccee.prompting;

public interface IPrompting
{
    /** One prompt without the conversation; the answer is returned. */
    String postIsolatedPrompt(String prompt);

    /** A user message added to the conversation; the response goes to the listeners. */
    void startNewMessage(String text, boolean flag);
}
