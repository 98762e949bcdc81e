// Stand-in for the language-model service's chat with tools: the model may call the tools (see PromptingBase).
package org.daltenia.ccee.prompting;

public interface IPromptingWithTools extends IPromptingChat
{
    void initializeTool(IPromptingTool tool);
}
