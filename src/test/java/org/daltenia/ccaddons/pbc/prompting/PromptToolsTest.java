/*
 * Tests the pieces the prompt tools are built from, mostly outside any chat. A page bean tool
 * adapter exposes an annotated method as a tool and answers each call. The knowledge viewer, chart
 * page and yes/no dialog are prepared directly and driven through bound expressions or listener
 * callbacks.
 */
package org.daltenia.ccaddons.pbc.prompting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.prompting.tooladapter.PageBeanToolAdapter;
import org.daltenia.ccaddons.pbc.prompting.tools.kbox.KboxResourceInfoViewer;
import org.daltenia.ccaddons.pbc.prompting.tools.svgchart.UserChartUI;
import org.daltenia.ccaddons.pbc.prompting.tools.userdecisions.UserYesNoUI;
import org.daltenia.ccee.prompting.PromptingMessage;
import org.daltenia.ccee.prompting.PromptingToolCallContext;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPT;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfo;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfoItem;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfo;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolInfos;
import org.daltenia.ccee.prompting.toolsbyinterface.ToolParamName;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType1Dimension;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class PromptToolsTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Tool adapter with one annotated method, Greet; it records each name it is called with and
     * rejects a null name.
     */
    public static class GreetingAdapter extends PageBeanToolAdapter
    {
        List<String> m_greeted = new ArrayList<String>();

        public GreetingAdapter(PromptingChatGPT prompting)
        {
            super(prompting);
        }

        /**
         * The annotations give the tool's description and its one parameter, name, which the JSON
         * argument fills by that key.
         */
        @ToolInfos({ @ToolInfo(text = "Greets a person"), @ToolInfo(paramName = "name", text = "The name") })
        public String Greet(@ToolParamName("name") String name)
        {
            if (name == null)
                throw new IllegalArgumentException("no name");
            m_greeted.add(name);
            return "done";
        }
    }

    @Test
    void toolCallRunsThroughTheMessageBus() throws Exception
    {
        // The adapter is built on this prompting, so the tool calls it starts reach it; other is
        // tied to a separate prompting.
        PromptingChatGPT prompting = new PromptingChatGPT();
        GreetingAdapter adapter = new GreetingAdapter(prompting);
        GreetingAdapter other = new GreetingAdapter(new PromptingChatGPT());
        prompting.queueToolCall("Greet", "{\"name\":\"Ann\"}");
        prompting.queueAnswer("Hello Ann");
        prompting.startNewMessage(new PromptingMessage("user", "greet Ann"), false);
        assertEquals(List.of("Ann"), adapter.m_greeted);
        assertEquals(List.of(), other.m_greeted, "another adapter on the bus ignores the call");
        List<PromptingMessage> messages = prompting.getMessages();
        // Index 0 is the user message, 1 the tool reply and 2 the queued answer.
        assertEquals("OK", messages.get(1).getContent(), "the model gets OK at once");
        assertEquals("Hello Ann", messages.get(2).getContent());
        // a failing call is only logged: the model has its OK already
        assertEquals("OK", adapter.processToolCall(new PromptingToolCallContext(null, "Greet", "{}")));
        assertEquals(List.of("Ann"), adapter.m_greeted);
    }

    @Test
    void knowledgeResourceViewer()
    {
        KboxResourceInfoViewer viewer = (KboxResourceInfoViewer) session.get("#{d.KboxResourceInfoViewer}");
        KBOXResourcesInfo info = new KBOXResourcesInfo();
        for (String ref : new String[] { "https://x", "doc 7" })
        {
            KBOXResourcesInfoItem item = new KBOXResourcesInfoItem();
            // 0.876 is expected as 88, so the score shows as a whole-number percentage, 87.6
            // rounded.
            item.setScore(0.876f);
            item.setTextContentReference(ref);
            info.getItems().add(item);
        }
        viewer.prepare(info, null);
        viewer.prepare(info, null);
        assertEquals(2, viewer.getGrid().getItems().size(), "prepare again replaces the rows");
        assertEquals(88, session.get("#{d.KboxResourceInfoViewer.grid.items[0].scoreValue}"));
        // The first reference is a URL and is rendered as a link; the second is plain text and is
        // rendered as a label.
        assertEquals(true, session.get("#{d.KboxResourceInfoViewer.grid.items[0].renderedLink}"));
        assertEquals(true, session.get("#{d.KboxResourceInfoViewer.grid.items[1].renderedLabel}"));
        // Following the link stores its URL and fires the open trigger once.
        session.invoke("#{d.KboxResourceInfoViewer.grid.items[0].onLinkAction}");
        assertEquals("https://x", session.get("#{d.KboxResourceInfoViewer.url2Open}"));
        assertEquals(1, viewer.getUrl2OpenTrigger().getCount());
    }

    @Test
    void chartRawData()
    {
        UserChartUI ui = new UserChartUI();
        // Column titles are the keys in order of first appearance; the second object lacks v, so
        // its row holds null there.
        ui.prepareRawData("[{\"k\":1,\"v\":2},{\"k\":3}]");
        assertArrayEquals(new String[] { "k", "v" }, ui.getGrid().getTitles());
        assertArrayEquals(new Object[] { 1, 2 }, ui.getGrid().getItems().get(0).getValues());
        assertArrayEquals(new Object[] { 3, null }, ui.getGrid().getItems().get(1).getValues());
        assertEquals(true, session.get(ui.pbx("availableRawData")));
        session.invoke(ui.pbx("onShowRawData"));
        assertEquals(true, session.get(ui.pbx("renderedRawData")));
        // no list of objects: no raw data
        ui.prepareRawData("[1,2]");
        assertEquals(false, session.get(ui.pbx("availableRawData")));
        assertEquals(false, session.get(ui.pbx("renderedRawData")));
    }

    @Test
    void chartIsRenderedAndDownloadable()
    {
        UserChartUI ui = (UserChartUI) session.get("#{d.UserChartUI}");
        // Two categories with values one and ten; the SVG must name both and draw one rectangle
        // for each.
        ui.prepareDim1Chart(ENUMChartType1Dimension.BAR, new String[] { "North", "South" }, new java.math.BigDecimal[] { java.math.BigDecimal.ONE, java.math.BigDecimal.TEN }, null);
        String svg = ui.getSvg().renderSVG();
        assertTrue(svg.contains("North") && svg.contains("South"));
        assertEquals(2, svg.split("<rect").length - 1);
        assertTrue(((String) session.get("#{d.UserChartUI.downloadURL}")).endsWith("/chart.svg"));
    }

    @Test
    void yesNoDialog()
    {
        List<String> calls = new ArrayList<String>();
        UserYesNoUI ui = new UserYesNoUI();
        ui.prepare("Go on?", new UserYesNoUI.IListener()
        {
            public void reactOnYes()
            {
                calls.add("yes");
            }

            public void reactOnNo()
            {
                calls.add("no");
            }

            public void reactOnCancel()
            {
                calls.add("cancel");
            }
        });
        // Each action forwards to its listener method, cancel is called on the bean itself, and
        // the calls are expected in that order.
        assertEquals("Go on?", session.get(ui.pbx("questionText")));
        session.invoke(ui.pbx("onYESAction"));
        session.invoke(ui.pbx("onNOAction"));
        ui.cancel();
        assertEquals(List.of("yes", "no", "cancel"), calls);
    }
}
