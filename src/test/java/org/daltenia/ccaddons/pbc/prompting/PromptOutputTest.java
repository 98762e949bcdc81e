/*
 * Tests the output bean that keeps the list of chat entries and renders them as dynamic content
 * rows. One test links it to a prompting so that replies land in the list. The others call its
 * methods directly to check hidden empty responses, shortened interim messages, cancellable page
 * bean entries and copying to the clipboard.
 */
package org.daltenia.ccaddons.pbc.prompting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccee.prompting.InterimMessage;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPTResponsesAPI;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.elements.events.BaseActionEventLink;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.junit.jupiter.api.Test;

class PromptOutputTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    CCPromptOutput output()
    {
        // Each call fetches the bean anew; the tests rely on getting the same instance back, since
        // state set through one call is read through the next.
        return (CCPromptOutput) session.get("#{d.CCPromptOutput}");
    }

    /** The text nodes of the rendered history: row - pane - row - text. */
    static ComponentNode textNode(CCPromptOutput out, int index)
    {
        ComponentNode row = out.getDynContent().getContentNodes().get(0).getSubNodes().get(index);
        return row.getSubNodes().get(0).getSubNodes().get(0).getSubNodes().get(0);
    }

    @Test
    void responseOfThePromptingIsShown()
    {
        PromptingChatGPTResponsesAPI prompting = new PromptingChatGPTResponsesAPI();
        List<String> selected = new ArrayList<String>();
        // prepare links the output to the prompting, so replies started there arrive as entries
        // here.
        output().prepare(prompting, new CCPromptOutput.DefaultListener()
        {
            public void reactOnDataSelection(String dataContent)
            {
                selected.add(dataContent);
            }
        });
        prompting.queueAnswer("x < y");
        // The user's question is added to the output by hand at index 0; the prompting's reply
        // follows at index 1.
        output().addMessage("question", false);
        prompting.startNewMessage("question", false);
        assertEquals(2, output().getMessageInfos().size());
        assertEquals("x &lt; y", session.get("#{d.CCPromptOutput.messageInfos[1].html}"));
        assertEquals(CCPromptOutput.STYLEVARIANT_RESPONSE, textNode(output(), 1).getAttributeValue("stylevariant"));
        // a link in a message goes to the listener
        ((IActionListenerDelegation) textNode(output(), 1).getAttribute("actionListener")).onAction(new BaseActionEventLink(new UIComponent(), "IMAGE:42"));
        assertEquals(List.of("IMAGE:42"), selected);
    }

    @Test
    void updatesInterimMessagesAndPageBeans()
    {
        CCPromptOutput out = output();
        assertThrows(Error.class, () -> out.updateCurrentMessage("x"), "nothing to update yet");
        // Opens an empty entry, which the next update then fills.
        out.startNewMessage(true);
        assertEquals(Boolean.FALSE, out.getDynContent().getContentNodes().get(0).getSubNodes().get(0).getAttributeValue("rendered"), "an empty response stays hidden");
        out.updateCurrentMessage("x");
        assertEquals("x", out.getMessageInfos().get(0).getHtml());
        assertEquals(Boolean.TRUE, out.getDynContent().getContentNodes().get(0).getSubNodes().get(0).getAttributeValue("rendered"));
        // interim messages are cut to 250 characters plus "..."; an empty one is dropped
        assertNull(out.addNewInterimMessage(new InterimMessage("")));
        out.addNewInterimMessage(new InterimMessage("a".repeat(300)));
        // 300 characters become 250 + 3 = 253.
        assertEquals(253, out.getMessageInfos().get(1).getHtml().length());
        // the next update does not overwrite the interim message: it appends a response
        out.updateCurrentMessage("y");
        assertEquals(3, out.getMessageInfos().size());
        assertEquals("y", out.getMessageInfos().get(2).getHtml());
        assertTrue(out.getMessageInfos().get(2).getAsResponse());
        // a page bean that requires cancelling is enabled only while it is the last entry
        CancellableTool tool = new CancellableTool();
        CCPromptOutput.MessageInfo mi = out.addPageBean(tool);
        assertTrue(out.checkIfToolMessageInfoIsEnabled(mi));
        out.addMessage("later", false);
        assertFalse(out.checkIfToolMessageInfoIsEnabled(mi));
        // Cancelling the entry forwards to the bean's cancel, which sets the flag.
        out.cancelToolMessageInfo(mi);
        assertTrue(tool.cancelled);
    }

    @Test
    void copyToClipboard()
    {
        CCPromptOutput out = output();
        // The true flag marks the entry as a response; the copy is its raw text, tags and all, not
        // escaped HTML.
        out.addMessage("<b>answer</b>", true);
        out.copyMessageContentToClipboard(out.getMessageInfos().get(0));
        assertEquals("<b>answer</b>", Clipboard.getClientClipboardContent());
        // Copying also posts exactly one message to the session.
        assertEquals(1, session.getMessages().size());
    }

    /**
     * Minimal page bean that asks to be cancelled and records that cancel was called.
     */
    static class CancellableTool extends org.daltenia.jsfserver.pagebean.component.PageBeanComponent implements IPageBeanInPrompt
    {
        boolean cancelled;

        public boolean checkIfCancellingIsRequired()
        {
            return true;
        }

        public void cancel()
        {
            cancelled = true;
        }
    }
}
