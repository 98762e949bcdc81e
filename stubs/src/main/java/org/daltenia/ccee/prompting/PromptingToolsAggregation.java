// Stand-in for the language-model service's tool set: several tools offered as one; tools may be
// added and removed while the set is in use.
package org.daltenia.ccee.prompting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PromptingToolsAggregation implements IPromptingTool
{
    List<IPromptingTool> m_tools = new CopyOnWriteArrayList<IPromptingTool>();

    public PromptingToolsAggregation(IPromptingTool[] tools)
    {
        m_tools.addAll(Arrays.asList(tools));
    }

    public void addPromptingTool(IPromptingTool tool)
    {
        m_tools.add(tool);
    }

    public void removePromptingTool(IPromptingTool tool)
    {
        m_tools.remove(tool);
    }

    public List<String> getToolNames()
    {
        List<String> result = new ArrayList<String>();
        for (IPromptingTool tool : m_tools)
            result.addAll(tool.getToolNames());
        return result;
    }

    public String processToolCall(PromptingToolCallContext toolCall) throws Exception
    {
        for (IPromptingTool tool : m_tools)
            if (tool.getToolNames().contains(toolCall.getToolName()))
                return tool.processToolCall(toolCall);
        return "Unknown tool: " + toolCall.getToolName();
    }
}
