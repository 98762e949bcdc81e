/*
 * Package-private message that pairs a reference object with a tool call context.
 * PageBeanToolAdapter publishes it on the dialog message bus, and its listener only handles
 * messages whose reference is that same adapter instance.
 */
package org.daltenia.ccaddons.pbc.prompting.tooladapter;

import org.daltenia.ccee.prompting.PromptingToolCallContext;

class MessagePageBeanToolCall {

    Object m_reference;

    PromptingToolCallContext m_toolCallContext;

    public MessagePageBeanToolCall(Object o_reference, PromptingToolCallContext toolCall) {
        m_reference = o_reference;
        m_toolCallContext = toolCall;
    }

    public Object getReference() {
        return m_reference;
    }

    public PromptingToolCallContext getToolCallContext() {
        return m_toolCallContext;
    }

}
