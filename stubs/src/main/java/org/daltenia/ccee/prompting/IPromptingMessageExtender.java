// Stand-in for the language-model service's message extender: changes each message before it is sent.
package org.daltenia.ccee.prompting;

import java.io.Serializable;

public interface IPromptingMessageExtender extends Serializable
{
    void extendMessage(PromptingMessage message);
}
