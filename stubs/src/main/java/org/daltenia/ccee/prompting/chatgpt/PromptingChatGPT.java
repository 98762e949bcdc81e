// Stand-in for the language-model service's chat API client: the deterministic model of PromptingBase.
package org.daltenia.ccee.prompting.chatgpt;

import org.daltenia.ccee.prompting.PromptingBase;

public class PromptingChatGPT extends PromptingBase
{
}
