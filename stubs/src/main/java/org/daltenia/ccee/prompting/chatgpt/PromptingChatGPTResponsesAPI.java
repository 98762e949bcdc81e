// Stand-in for the language-model service's responses API client: the deterministic model of PromptingBase.
package org.daltenia.ccee.prompting.chatgpt;

import org.daltenia.ccee.prompting.PromptingBase;

public class PromptingChatGPTResponsesAPI extends PromptingBase
{
}
