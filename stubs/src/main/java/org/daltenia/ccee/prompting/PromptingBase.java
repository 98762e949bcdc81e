// Stand-in for the language-model service (an outside service, not reachable here): no model is called. The answer is
// computed from the input: the text of the last user message (of the prompt for an isolated
// prompt). A caller may queue answers and tool calls (queueAnswer, queueToolCall); they are used
// in order before the computed answer. A queued tool call runs the registered tools for real;
// their result goes into the conversation as a "tool" message, and a tool that answers null
// holds the response until its call context gets sendToolResponseAfterInterrupt. Everything runs
// in the caller's thread.
package org.daltenia.ccee.prompting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class PromptingBase implements IPromptingWithTools, Serializable
{
    static class QueuedToolCall implements Serializable
    {
        String i_toolName;
        String i_arguments;
    }

    List<PromptingMessage> m_messages = new ArrayList<PromptingMessage>();
    List<IPromptingListener> m_listeners = new ArrayList<IPromptingListener>();
    List<IPromptingMessageExtender> m_extenders = new ArrayList<IPromptingMessageExtender>();
    List<IPromptingTool> m_tools = new ArrayList<IPromptingTool>();
    LinkedList<Object> m_queue = new LinkedList<Object>();
    PromptingToolCallContext m_pendingToolCall;

    /** The next answer of the model is this text. */
    public void queueAnswer(String text)
    {
        m_queue.add(text);
    }

    /** The model's next step is a call of the tool with these JSON arguments. */
    public void queueToolCall(String toolName, String jsonArguments)
    {
        QueuedToolCall c = new QueuedToolCall();
        c.i_toolName = toolName;
        c.i_arguments = jsonArguments;
        m_queue.add(c);
    }

    /** The conversation so far. */
    public List<PromptingMessage> getMessages()
    {
        return m_messages;
    }

    public void addMessageExtender(IPromptingMessageExtender extender)
    {
        m_extenders.add(extender);
    }

    public void addPromptingListener(IPromptingListener listener)
    {
        m_listeners.add(listener);
    }

    public void initializeTool(IPromptingTool tool)
    {
        m_tools.add(tool);
    }

    public void addMessage(PromptingMessage message)
    {
        m_messages.add(message);
    }

    public String postIsolatedPrompt(String prompt)
    {
        Object next = m_queue.peek() instanceof String ? m_queue.poll() : null;
        return next != null ? (String) next : prompt;
    }

    public void startNewMessage(String text, boolean flag)
    {
        startNewMessage(new PromptingMessage("user", text), flag);
    }

    public void startNewMessage(PromptingMessage message, boolean flag)
    {
        for (IPromptingMessageExtender extender : m_extenders)
            extender.extendMessage(message);
        m_messages.add(message);
        m_pendingToolCall = null;
        respond();
    }

    /** Keeps the system messages, drops the rest of the conversation. */
    public void reset()
    {
        m_messages.removeIf(m -> !"system".equals(m.getRole()));
        m_pendingToolCall = null;
    }

    public void cancelCurrentRequest()
    {
        m_pendingToolCall = null;
    }

    void continueAfterToolResponse(PromptingToolCallContext toolCall, String response)
    {
        if (toolCall != m_pendingToolCall)
            return;
        m_pendingToolCall = null;
        m_messages.add(new PromptingMessage("tool", response));
        respond();
    }

    void respond()
    {
        while (m_queue.peek() instanceof QueuedToolCall)
        {
            QueuedToolCall c = (QueuedToolCall) m_queue.poll();
            for (IPromptingListener listener : new ArrayList<IPromptingListener>(m_listeners))
                listener.onInterimMessage(new InterimMessage("Calling tool " + c.i_toolName));
            PromptingToolCallContext context = new PromptingToolCallContext(this, c.i_toolName, c.i_arguments);
            m_pendingToolCall = context;
            String result = callTool(context);
            if (result == null)
                return; // the answer comes through sendToolResponseAfterInterrupt
            m_pendingToolCall = null;
            m_messages.add(new PromptingMessage("tool", result));
        }
        String text = m_queue.peek() instanceof String ? (String) m_queue.poll() : computeAnswer();
        List<IPromptingListener> listeners = new ArrayList<IPromptingListener>(m_listeners);
        for (IPromptingListener listener : listeners)
            listener.onReponseStarted();
        for (IPromptingListener listener : listeners)
            listener.onResponseTextUpdated(text, text);
        for (IPromptingListener listener : listeners)
            listener.onResponseUpdated(toHtml(text));
        m_messages.add(new PromptingMessage("assistant", text));
        for (IPromptingListener listener : listeners)
            listener.onResponseCompleted();
    }

    String callTool(PromptingToolCallContext context)
    {
        try
        {
            for (IPromptingTool tool : m_tools)
                if (tool.getToolNames().contains(context.getToolName()))
                    return tool.processToolCall(context);
            return "Unknown tool: " + context.getToolName();
        }
        catch (Exception ex)
        {
            return "Error: " + ex;
        }
    }

    /** The deterministic answer: the text of the last user message. */
    protected String computeAnswer()
    {
        for (int i = m_messages.size() - 1; i >= 0; i--)
            if ("user".equals(m_messages.get(i).getRole()))
                return m_messages.get(i).getContent();
        return "";
    }

    static String toHtml(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
