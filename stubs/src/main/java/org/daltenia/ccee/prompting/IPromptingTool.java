// Stand-in for the language-model service's tool: named functions that the model calls with JSON
// arguments. A call answered with null waits for PromptingToolCallContext.sendToolResponseAfterInterrupt.
package org.daltenia.ccee.prompting;

import java.io.Serializable;
import java.util.List;

public interface IPromptingTool extends Serializable
{
    List<String> getToolNames();

    String processToolCall(PromptingToolCallContext toolCall) throws Exception;
}
