/*
 * Drives the prompt chat beans through a headless session against one shared prompting object,
 * whose queueAnswer and queueToolCall decide what the model replies next. Each test sends text
 * through bound expressions or straight to the prompting. It then reads back the history as
 * role:content strings, together with the output's entries. Plugins handed to prepare add system
 * messages, tools and message extenders before anything is sent.
 */
package org.daltenia.ccaddons.pbc.prompting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.prompting.tools.jsoncalculator.PromptingPluginJSONCalculator;
import org.daltenia.ccaddons.pbc.prompting.tools.kbox.KboxResourceInfoViewer;
import org.daltenia.ccaddons.pbc.prompting.tools.kbox.PromptingPluginRAIKnowledgeRemote;
import org.daltenia.ccaddons.pbc.prompting.tools.svgchart.PromptingPluginSVGChart;
import org.daltenia.ccaddons.pbc.prompting.tools.svgchart.UserChartUI;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.PromptingPluginUserDecisions;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserOptionsManyUI;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserOptionsOneUI;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserYesNoUI;
import org.daltenia.ccee.prompting.IPromptingMessageExtender;
import org.daltenia.ccee.prompting.IPromptingTool;
import org.daltenia.ccee.prompting.PromptingMessage;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPTResponsesAPI;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfo;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfoItem;
import org.daltenia.ccee.prompting.kbox.PromptingRapidAIKnowledge;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class PromptChatTest
{
    /**
     * JUnit makes a new instance per test method, so each test starts with a fresh session and
     * prompting, and every chat fetched here shares this one prompting.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    PromptingChatGPTResponsesAPI prompting = new PromptingChatGPTResponsesAPI();

    /**
     * Fetches the plugin chat bean and wires it to the shared prompting, so the plugins' tools and
     * system messages are in place before a test sends anything.
     */
    CCPromptChatWithPlugins chat(ICCPromptChatPlugin... plugins)
    {
        CCPromptChatWithPlugins chat = (CCPromptChatWithPlugins) session.get("#{d.CCPromptChatWithPlugins}");
        chat.prepare(prompting, plugins);
        return chat;
    }

    List<String> conversation()
    {
        // Flattens the history as role:content, for example system:s1 or tool:7, so whole
        // conversations compare as string lists.
        List<String> result = new ArrayList<String>();
        for (PromptingMessage m : prompting.getMessages())
            result.add(m.getRole() + ":" + m.getContent());
        return result;
    }

    /** The last entry of the chat's output. */
    CCPromptOutput.MessageInfo lastOutput(CCPromptChatWithPlugins chat)
    {
        List<CCPromptOutput.MessageInfo> infos = chat.getPromptChat().getPromptOutput().getMessageInfos();
        return infos.get(infos.size() - 1);
    }

    @Test
    void sendMessage()
    {
        List<String> sent = new ArrayList<String>();
        CCPromptChat chat = (CCPromptChat) session.get("#{d.CCPromptChat}");
        // Only the before-send hook is overridden, to record the text as it leaves the chat after
        // conversion.
        chat.prepare(prompting, new CCPromptChat.DefaultListener()
        {
            public void reactOnBeforeMessageIsSent(String message)
            {
                sent.add(message);
            }
        });
        session.invoke("#{d.CCPromptChat.onSendAction}");
        assertEquals(List.of(), sent, "nothing to send");
        // The CR LF pair is expected back as <br> in the sent text while the < stays raw; only the
        // output's HTML escapes it, giving a&lt;b<br>c.
        session.set("#{d.CCPromptChat.requestText}", "a<b\r\nc");
        session.invoke("#{d.CCPromptChat.onSendAction}");
        assertEquals(List.of("a<b<br>c"), sent);
        assertEquals("a&lt;b<br>c", session.get("#{d.CCPromptChat.promptOutput.messageInfos[0].html}"));
        // No answer was queued, and the expected reply is the sent text escaped as a whole, so
        // even its <br> shows as text.
        assertEquals("a&lt;b&lt;br&gt;c", session.get("#{d.CCPromptChat.promptOutput.messageInfos[1].html}"), "the model's answer");
        assertEquals(2, chat.getPromptOutput().getMessageInfos().size(), "one response entry");
        assertNull(session.get("#{d.CCPromptChat.requestText}"));
        assertEquals(true, session.get("#{d.CCPromptChat.requestTagEnabled}"));
        // a link goes to the link trigger, other data to the listeners
        chat.processDataSelection("https://x");
        assertEquals("https://x", session.get("#{d.CCPromptChat.linkURL}"));
        session.invoke("#{d.CCPromptChat.onResetAction}");
        assertEquals(List.of(), conversation());
    }

    static class CountingPlugin extends DefaultCCPromptChatPluginHighLevel
    {
        /**
         * Counts calls to the tool factory, so the test can check that one prepare asked for the
         * tool exactly once.
         */
        int m_toolsCreated;
        IPromptingMessageExtender m_extender;

        protected CCPromptChat.IListener createPromptChatListener()
        {
            return null;
        }

        protected Collection<String> createInitialPromptingSystemMessages()
        {
            // The null entry checks that empty system messages are skipped: only system:s1 reaches
            // the conversation.
            return Arrays.asList("s1", null);
        }

        protected IPromptingTool createPromptingTool()
        {
            m_toolsCreated++;
            return org.daltenia.ccee.prompting.tools.jsoncalcuator.PromptingToolJSONCalculator.instance().buildPromptingTool();
        }

        protected IPromptingMessageExtender createPromptingMessageExtender()
        {
            return m_extender;
        }
    }

    @Test
    void pluginsConfigureTheChat()
    {
        CountingPlugin plugin = new CountingPlugin();
        // The extender appends an exclamation mark, so a sent hi arrives as user:hi! at index 1,
        // after the system message.
        plugin.m_extender = m -> m.setContent(m.getContent() + "!");
        chat(plugin);
        assertEquals(List.of("system:s1"), conversation());
        assertEquals(1, plugin.m_toolsCreated);
        prompting.startNewMessage("hi", false);
        assertEquals("user:hi!", conversation().get(1), "the extender changed the message");
        // an extender needs a prompting that takes extenders
        CountingPlugin other = new CountingPlugin();
        other.m_extender = m -> {};
        CCPromptChatWithPlugins second = new CCPromptChatWithPlugins();
        // A dynamic proxy that implements IPromptingWithTools alone and returns null from every
        // method; handing it to prepare together with a plugin that supplies an extender must
        // raise an Error.
        org.daltenia.ccee.prompting.IPromptingWithTools noExtenders = (org.daltenia.ccee.prompting.IPromptingWithTools) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { org.daltenia.ccee.prompting.IPromptingWithTools.class }, (proxy, method, args) -> null);
        assertThrows(Error.class, () -> second.prepare(noExtenders, other));
    }

    @Test
    void jsonCalculatorPluginAddsItsTool()
    {
        CCPromptChatWithPlugins chat = chat(new PromptingPluginJSONCalculator());
        assertEquals(List.of("JSONCalculator"), chat.m_promptingToolsAggregation.getToolNames());
        // The queued call runs on the next send; expression 7 yields the reply tool:7 right after
        // the user's calc at index 0, which shows this plugin adds no system message.
        prompting.queueToolCall("JSONCalculator", "{\"expression\":\"7\"}");
        session.set("#{d.CCPromptChatWithPlugins.promptChat.requestText}", "calc");
        session.invoke("#{d.CCPromptChatWithPlugins.promptChat.onSendAction}");
        assertEquals("tool:7", conversation().get(1));
        // The tool call appears as the output's second entry, with a fixed notice text naming the
        // tool.
        assertEquals("Calling tool JSONCalculator", chat.getPromptChat().getPromptOutput().getMessageInfos().get(1).getHtml());
    }

    @Test
    void chartTool()
    {
        CCPromptChatWithPlugins chat = chat(new PromptingPluginSVGChart());
        // The first call passes the non-numeric value x and is expected to end in the error reply.
        prompting.queueToolCall("UserChart", "{\"chartType\":\"BAR\",\"dataList\":[{\"dataKey\":\"a\",\"dataValue\":\"x\"}]}");
        prompting.startNewMessage("chart", false);
        assertTrue(conversation().get(1).startsWith("tool:Error occurred during tool processing"));
        // The second call adds jsonRawData, a JSON list of objects, which makes raw data available
        // on the chart page bean.
        prompting.queueToolCall("UserChart", "{\"chartType\":\"PIE\",\"dataList\":[{\"dataKey\":\"a\",\"dataValue\":\"1\"}],\"jsonRawData\":\"[{\\\"a\\\":1}]\"}");
        prompting.startNewMessage("chart", false);
        assertTrue(conversation().contains("tool:OK"));
        List<CCPromptOutput.MessageInfo> infos = chat.getPromptChat().getPromptOutput().getMessageInfos();
        // The chart page bean sits second to last in the output, so one more entry follows the
        // tool call.
        UserChartUI ui = (UserChartUI) infos.get(infos.size() - 2).getPageBean();
        assertTrue(ui.getAvailableRawData());
        prompting.queueToolCall("UserMultiLineChart", "{\"chartType\":\"STACKEDBAR\",\"lineInfos\":[{\"lineName\":\"A\",\"dataList\":[{\"dataKey\":\"jan\",\"dataValue\":\"1\"}]},{\"lineName\":\"B\",\"dataList\":[{\"dataKey\":\"jan\",\"dataValue\":\"2\"}]}]}");
        prompting.startNewMessage("lines", false);
        infos = chat.getPromptChat().getPromptOutput().getMessageInfos();
        // Splitting on <rect gives one piece more than there are rectangles, hence the minus one;
        // two lines with one month each give two.
        assertEquals(2, ((UserChartUI) infos.get(infos.size() - 2).getPageBean()).getSvg().renderSVG().split("<rect").length - 1);
    }

    @Test
    void userDecisionTools()
    {
        CCPromptChatWithPlugins chat = chat(new PromptingPluginUserDecisions());
        assertTrue(conversation().get(0).startsWith("system:# Decisions by the user"));
        // one of n: the answer waits for the user
        prompting.queueToolCall("UserOptionsOne", "{\"description\":\"Pick\",\"optionsList\":[{\"optionText\":\"x\"},{\"optionText\":\"y\"}]}");
        prompting.queueAnswer("fine");
        prompting.startNewMessage("choose", false);
        // Two entries, system and user: neither the tool reply nor the queued fine answer has
        // arrived yet.
        assertEquals(2, conversation().size());
        UserOptionsOneUI one = (UserOptionsOneUI) lastOutput(chat).getPageBean();
        session.invoke(one.pbx("onSelectAction"));
        assertEquals(1, session.getMessages().size(), "no option: an error, no answer");
        assertEquals(2, conversation().size());
        // Option 1 picks y, the second of x and y, so the choice counts from zero; the tool reply
        // y is then followed by the queued answer fine.
        session.set(one.pbx("option"), "1");
        session.invoke(one.pbx("onSelectAction"));
        assertEquals(List.of("tool:y", "assistant:fine"), conversation().subList(2, 4));
        // many of n, none ticked
        prompting.queueToolCall("UserOptionsMany", "{\"description\":\"Pick\",\"optionsList\":[{\"optionText\":\"x\"},{\"optionText\":\"y\"},{\"optionText\":\"z\"}]}");
        prompting.startNewMessage("choose more", false);
        UserOptionsManyUI many = (UserOptionsManyUI) lastOutput(chat).getPageBean();
        // With no option ticked, selecting still answers the tool, with a fixed sentence as entry
        // 5.
        session.invoke(many.pbx("onSelectAction"));
        assertEquals("tool:The user did not select any of the options.", conversation().get(5));
        // yes/no, cancelled through the output's cancel link
        prompting.queueToolCall("UserYesNoDecision", "{\"questionText\":\"Sure?\"}");
        prompting.startNewMessage("ask", false);
        CCPromptOutput.MessageInfo mi = lastOutput(chat);
        assertEquals("Sure?", ((UserYesNoUI) mi.getPageBean()).getQuestionText());
        // Cancelling through the output rather than through the dialog is enough to send the
        // cancel reply to the model.
        chat.getPromptChat().getPromptOutput().cancelToolMessageInfo(mi);
        assertEquals("tool:Tool was cancelled by user.", conversation().get(8));
    }

    @Test
    void manyOfNDialog()
    {
        List<Collection<String>> selections = new ArrayList<Collection<String>>();
        UserOptionsManyUI ui = new UserOptionsManyUI();
        ui.prepare("Pick", List.of(new org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject("1", "a"), new org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject("2", "b"),
            new org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject("3", "c")), new UserOptionsManyUI.IListener()
        {
            public void reactOnSelection(Collection<String> ids)
            {
                selections.add(ids);
            }

            public void reactOnCancel()
            {
            }
        });
        // Options 0 and 2 are ticked through bound expressions; their ids 1 and 3 come back as a
        // set, so order does not matter.
        session.set(ui.pbx("optionsList[0].selected"), "true");
        session.set(ui.pbx("optionsList[2].selected"), "true");
        session.invoke(ui.pbx("onSelectAction"));
        assertEquals(List.of(java.util.Set.of("1", "3")), selections);
    }

    @Test
    void knowledgePlugin()
    {
        // The project id contains a space, so the image link must carry it URL-encoded as p%201.
        PromptingRapidAIKnowledge knowledge = new PromptingRapidAIKnowledge("http://kb", "p 1");
        CCPromptChatWithPlugins chat = (CCPromptChatWithPlugins) session.get("#{d.CCPromptChatWithPlugins}");
        chat.prepare(knowledge, new PromptingPluginRAIKnowledgeRemote());
        // An IMAGE: selection becomes an image URL built from the base URL, the encoded project id
        // and the id after the colon, 42.
        chat.getPromptChat().processDataSelection("IMAGE:42");
        assertEquals("http://kb/kbox_image/?projectId=p%201&imageId=42", session.get("#{d.CCPromptChatWithPlugins.url2open}"));
        // A MEMLUCENE: selection opens a popup only once resource info for its id has been
        // reported.
        chat.getPromptChat().processDataSelection("MEMLUCENE:q7");
        assertEquals(0, session.getPopups().size(), "nothing reported for q7");
        KBOXResourcesInfo info = new KBOXResourcesInfo();
        info.getItems().add(new KBOXResourcesInfoItem());
        // Reporting one item for q7 makes the same selection open an undecorated popup whose
        // viewer grid holds that one row.
        knowledge.reportResourceInfo("q7", info);
        chat.getPromptChat().processDataSelection("MEMLUCENE:q7");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertEquals(1, ((KboxResourceInfoViewer) popup.getContent()).getGrid().getItems().size());
        assertEquals(true, popup.getFlag("undecorated"));
    }
}
