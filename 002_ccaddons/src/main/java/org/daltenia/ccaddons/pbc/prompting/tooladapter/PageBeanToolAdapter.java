package org.daltenia.ccaddons.pbc.prompting.tooladapter;

import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.prompting.IPromptingWithTools;
import org.daltenia.ccee.prompting.PromptingToolCallContext;
import org.daltenia.ccee.prompting.toolsbyinterface.PromptingToolByInterface;
import org.daltenia.jsfserver.messages.DefaultDialogMessageBusListener;
import org.daltenia.jsfserver.messages.DialogMessageBus;

/**
 * This code can be used to implement the functionality of a prompting tool on
 * a given pagebean. The prompting software (e.g. ChatGPT) is not calling the
 * method directly but indirectly through the message bus to ensure that
 * everything is executed in the context of the user interaction thread and not
 * in another background thread.
 */
public class PageBeanToolAdapter extends PromptingToolByInterface {

    /**
     * Accepts only tool-call messages whose reference is this exact adapter instance, so several
     * adapters on the same bus do not execute each other's calls.
     */
    class MyDialogMessageBusListener extends DefaultDialogMessageBusListener {
        public boolean checkIfMessageIsRelevant(Object o_message) {
            if (o_message instanceof MessagePageBeanToolCall) {
                // Identity comparison is used, not equals, so only the publishing instance
                // matches.
                if (((MessagePageBeanToolCall) o_message).getReference() == PageBeanToolAdapter.this)
                    return true;
            }
            return false;
        }

        public void reactOnMessage(Object o_message) {
            if (checkIfMessageIsRelevant(o_message)) {
                MessagePageBeanToolCall message = (MessagePageBeanToolCall) o_message;
                executeToolCallInUIThread(message.getToolCallContext());
            }
        }
    }

    MyDialogMessageBusListener m_dialogMessageBusListener = new MyDialogMessageBusListener();

    public PageBeanToolAdapter(IPromptingWithTools promptingTool) {
        construct(getClass(), this);
        // The listener must be registered before initializeTool, so that any tool call routed
        // through the bus already has a receiver.
        DialogMessageBus.instance().addListener(m_dialogMessageBusListener);
        promptingTool.initializeTool(this);
    }

    public PageBeanToolAdapter(IPromptingWithTools promptingTool, Class i_ToolInterface) {
        // Exposes only the methods of the given interface as the tool, instead of all methods of
        // the concrete class.
        construct(i_ToolInterface, this);
        DialogMessageBus.instance().addListener(m_dialogMessageBusListener);
        promptingTool.initializeTool(this);
    }

    @Override
    public String processToolCall(PromptingToolCallContext toolCall) throws Exception {
        // The call is not executed here; it is handed to the bus and the model immediately gets
        // "OK", whatever the later outcome is.
        MessagePageBeanToolCall message = new MessagePageBeanToolCall(this, toolCall);
        DialogMessageBus.instance().publishMessage(message);
        return "OK";
    }

    protected void executeToolCallInUIThread(PromptingToolCallContext toolCall) {
        try {
            // Runs the real interface-based dispatch now that execution is on the bus listener's
            // side.
            super.processToolCall(toolCall);
        } catch (Throwable t) {
            // Failures are only logged, because the caller has already received "OK" and cannot be
            // told about them.
            AppLog.L.log(AppLog.LL_INF, "Problem during tool processing: " + t, t);
        }
    }
}
