/*
 * Keeps an ordered list of chat messages and rebuilds a dynamic content tree from it each time a
 * message is appended. A message is a request, a response, an interim note or an embedded page
 * bean. After prepare, a prompting listener feeds the list: it starts an empty response, replaces
 * that response's HTML on each update, and appends truncated interim notes. Changes made outside
 * the UI thread wake the client through a long-polling web socket, which the constructor registers
 * and destroy removes. Inside the UI thread, a trigger scrolls the view to the bottom when auto
 * scroll is on.
 */
package org.daltenia.ccaddons.pbc.prompting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.prompting.IPromptingChat;
import org.daltenia.ccee.prompting.IPromptingListener;
import org.daltenia.ccee.prompting.InterimMessage;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.componentnodes.BLOCKABLEAREANode;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.LINKNode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTWITHLINKSNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventLink;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.polling.LongPollingMgr;
import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.BooleanDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCPromptOutput}")

public class CCPromptOutput extends PageBeanComponent implements Serializable {

    // *** internal
    //
    static final int INTERIM_MESSAGE_LENGTH = 250;

    // *** styling
    //
    public static final String STYLEVARIANT_REQUEST = "ccaddons_promptoutput_text_request";
    public static final String STYLEVARIANT_RESPONSE = "ccaddons_promptoutput_text_response";
    public static final String STYLEVARIANT_INTERIMMESSAGE = "ccaddons_promptoutput_text_interimmessage";

    // *** listener interface for actions
    //
    public static interface IListener extends Serializable {

        /**
         * Receives the link id of a link clicked inside a text or interim message, as forwarded by
         * processLinkAction.
         */
        public abstract void reactOnDataSelection(String dataContent);
    }

    /**
     * No-op listener that ignores every link selection.
     */
    public static class DefaultListener implements IListener {

        public void reactOnDataSelection(String dataContent) {

        }

    }

    // *** public API
    //
    public class MessageInfo implements Serializable {

        /**
         * Displayed text; a response that has no page bean and empty HTML gets its row hidden by
         * renderMessages.
         */
        public String i_html;
        public String i_styleVariant;
        /**
         * Picks the response style in addMessage and makes createMessageNodeText add a
         * copy-to-clipboard row.
         */
        public boolean i_asResponse;
        /**
         * Interim messages are never overwritten: updateCurrentMessage appends a new response
         * after one instead.
         */
        public boolean i_asInterimMessage;
        /**
         * When set, this wins over the other flags in createMessageNode, and updateCurrentMessage
         * will not overwrite the message.
         */
        public IPageBeanInPrompt i_pageBean;

        public String getHtml() {
            return i_html;
        }

        public void setHtml(String html) {
            this.i_html = html;
        }

        public String getStyleVariant() {
            return i_styleVariant;
        }

        public void setStyleVariant(String styleVariant) {
            this.i_styleVariant = styleVariant;
        }

        public boolean getAsResponse() {
            return i_asResponse;
        }

        public void setAsResponse(boolean asResponse) {
            this.i_asResponse = asResponse;
        }

        public IPageBeanInPrompt getPageBean() {
            return i_pageBean;
        }

        public void setPageBean(IPageBeanInPrompt pageBean) {
            this.i_pageBean = pageBean;
        }

        public boolean getAsInterimMessage() {
            return i_asInterimMessage;
        }

        public void setAsInterimMessage(boolean asInterimMessage) {
            this.i_asInterimMessage = asInterimMessage;
        }

    }

    // *** member
    //
    List<MessageInfo> m_messageInfos = new ArrayList<>();
    /**
     * Holds the tree that renderMessages builds; the whole tree is replaced on every rebuild.
     */
    DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();
    /**
     * Fired by scrollToBottom, and only from the UI thread.
     */
    Trigger m_scrollToBottomTrigger = new Trigger();
    boolean m_autoScrollToBottom = true;
    /**
     * Channel used to push changes made outside the UI thread; its URL is exposed through
     * getPollingURL.
     */
    DefaultLongPollingWebSocket m_webSocketPolling = new DefaultLongPollingWebSocket();
    int m_pollingDuration = 1500;
    String m_width = "100%;50";
    String m_height = "100%;50";

    /**
     * May stay null; processLinkAction checks for this before forwarding.
     */
    private IListener m_listener;
    IPromptingChat m_prompting;

    // *** constructor
    //
    public CCPromptOutput() {
        // Each instance registers its socket here, so destroy must be called to unregister it
        // again.
        LongPollingMgr.add(m_webSocketPolling);
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.CCPromptOutput}";
    }

    /**
     * With a null prompting no listener is added, so the output only changes through direct add
     * calls. Each call registers one more anonymous listener.
     */
    public void prepare(IPromptingChat prompting, IListener listener) {
        m_listener = listener;
        m_prompting = prompting;
        if (m_prompting != null)
            m_prompting.addPromptingListener(new IPromptingListener() {

                @Override
                public void onReponseStarted() {
                    // Starts with empty HTML, so the new row stays hidden until the first update
                    // fills it.
                    startNewMessage(true);
                }

                @Override
                public void onResponseUpdated(String html) {
                    // Receives the whole HTML so far and replaces the text of the last message; it
                    // does not append.
                    updateCurrentMessage(html);
                }

                // Completion and plain-text deltas are ignored; the HTML updates alone drive the
                // display.
                @Override
                public void onResponseCompleted() {
                }

                @Override
                public void onResponseTextUpdated(String txtDelta, String txtWhole) {
                }

                @Override
                public void onInterimMessage(InterimMessage message) {
                    addNewInterimMessage(message);
                }
            });
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Applies the init data map onto this bean's properties after the base class has
        // initialized.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    public List<MessageInfo> getMessageInfos() {
        // Returns the live list; changing it directly does not trigger renderMessages.
        return m_messageInfos;
    }

    public ROWDYNAMICCONTENTBinding getDynContent() {
        return m_dynContent;
    }

    public Trigger getScrollToBottomTrigger() {
        return m_scrollToBottomTrigger;
    }

    // ************************************************************
    // *** poll management
    // ************************************************************
    public String getPollingURL() {
        return m_webSocketPolling.getURL();
    }

    public int getPollingDuration() {
        return m_pollingDuration;
    }

    public void setPollingDuration(int pollingDuration) {
        this.m_pollingDuration = pollingDuration;
    }

    public boolean isAutoScrollToBottom() {
        return m_autoScrollToBottom;
    }

    public void setAutoScrollToBottom(boolean autoScrollToBottom) {
        this.m_autoScrollToBottom = autoScrollToBottom;
    }

    public String getWidth() {
        return m_width;
    }

    public void setWidth(String width) {
        this.m_width = width;
    }

    public String getHeight() {
        return m_height;
    }

    public void setHeight(String height) {
        this.m_height = height;
    }

    // ************************************************************
    // *** add/update message functions
    // ************************************************************
    public MessageInfo startNewMessage(boolean asResponse) {
        // An empty response is hidden by renderMessages until updateCurrentMessage sets its HTML.
        return addMessage("", asResponse);
    }

    public MessageInfo addMessage(String html, boolean asResponse) {
        String styleVariant = asResponse ? STYLEVARIANT_RESPONSE : STYLEVARIANT_REQUEST;
        MessageInfo mi = new MessageInfo();
        mi.setHtml(html);
        mi.setStyleVariant(styleVariant);
        mi.setAsResponse(asResponse);
        m_messageInfos.add(mi);
        // Rebuilds nodes for every message, not only the new one, so the cost grows with the list
        // length.
        renderMessages();
        // scrollToBottom acts only inside the UI thread and the refresh only outside it, so
        // exactly one of the two takes effect per call.
        scrollToBottom();
        refreshClientIfNotInUIThread();
        return mi;
    }

    public MessageInfo addNewInterimMessage(InterimMessage message) {
        // An empty message adds nothing and yields null, so callers must allow for a null result.
        if (ValueManager.isEmpty(message.getMessage())) {
            return null;
        }
        MessageInfo mi = new MessageInfo();
        mi.setAsInterimMessage(true);
        String messageText = message.getMessage();
        // A 300-character text becomes its first 250 characters plus "...", 253 in all. A text of
        // exactly 250 characters stays unchanged.
        if (messageText.length() > INTERIM_MESSAGE_LENGTH)
            messageText = messageText.substring(0, INTERIM_MESSAGE_LENGTH) + "...";
        mi.setHtml(messageText);
        mi.setStyleVariant(STYLEVARIANT_INTERIMMESSAGE);
        m_messageInfos.add(mi);
        renderMessages();
        scrollToBottom();
        refreshClientIfNotInUIThread();
        return mi;
    }

    /**
     * Adds no HTML or style; the row shows the page bean through createMessageNodePageBean.
     */
    public MessageInfo addPageBean(IPageBeanInPrompt pageBean) {
        MessageInfo mi = new MessageInfo();
        mi.setPageBean(pageBean);
        m_messageInfos.add(mi);
        renderMessages();
        scrollToBottom();
        refreshClientIfNotInUIThread();
        return mi;
    }

    public MessageInfo updateCurrentMessage(String html) {
        if (m_messageInfos.size() > 0) {
            MessageInfo mi = m_messageInfos.get(m_messageInfos.size() - 1);
            // A page bean or interim message at the end must not be overwritten, so the HTML goes
            // into a newly appended response message.
            if (mi.i_pageBean != null || mi.i_asInterimMessage) {
                mi = addMessage(html, true);
            } else
                mi.setHtml(html);
            scrollToBottom();
            refreshClientIfNotInUIThread();
            // Returns the last entry, which is either the updated message or the one just
            // appended.
            return m_messageInfos.get(m_messageInfos.size() - 1);
        } else {
            // Raised when an update arrives before any message exists, for example without a prior
            // startNewMessage.
            throw new Error("No message to update available.");
        }
    }

    // ************************************************************
    // *** poll event processing
    // ************************************************************
    public void onPollingAction(ActionEvent event) {
        // The poll request comes from the client, so the scroll trigger can fire here for content
        // pushed from a background thread.
        scrollToBottom();
    }

    // ************************************************************
    // *** finalization
    // ************************************************************
    public void destroy() {
        // Unregisters the socket added in the constructor.
        LongPollingMgr.remove(m_webSocketPolling);
    }

    // ************************************************************
    // *** local methods
    // ************************************************************
    public void scrollToBottom() {
        // Outside the UI thread the trigger is not touched; a later poll action scrolls instead.
        if (!HttpSessionAccess.checkIfRunningInUIThread()) {
            return;         
        }
        if (m_autoScrollToBottom) {
            m_scrollToBottomTrigger.trigger();
        }
    }

    public void refreshClientIfNotInUIThread() {
        if (!HttpSessionAccess.checkIfRunningInUIThread()) {
            // Wakes the waiting client so that it fetches the changed content.
            m_webSocketPolling.wakeup(true);
        }
    }

    protected void renderMessages() {

        PANENode p = new PANENode() //
                .setId("PRP") //
                .setStylevariant("ccaddons_promptoutput_around") //
                .setWidth("100%") //
                .setHeight("100%") //
        ;
        // Row and node ids carry the list index, so the third message gets "PRPR2". Ids stay
        // stable as long as messages are only appended.
        int counter = 0;
        for (final MessageInfo mi : m_messageInfos) {
            ROWNode r = new ROWNode() //
                    .setId("PRPR" + counter) //
                    .bindRendered(new BooleanDelegation() {
                        @Override
                        public Boolean getValue() {
                            // Hides a response that has not yet received text, such as the row
                            // created by startNewMessage.
                            if (mi.getAsResponse() && mi.getPageBean() == null && ValueManager.isEmpty(mi.getHtml()))
                                return false;
                            return true;
                        }
                    }) //
            ;
            ROWDYNAMICCONTENTBinding.ComponentNode tp = createMessageNode(mi, counter);
            // A null node skips the message, but counter still advances, so later ids keep their
            // list index.
            if (tp != null) {
                p.addSubNode(r);
                r.addSubNode(tp);
            }
            counter++;
        }
        m_dynContent.setContentNode(p);
    }

    /**
     * Chooses the node type by precedence: page bean first, then the interim flag, and otherwise
     * plain text.
     */
    protected ROWDYNAMICCONTENTBinding.ComponentNode createMessageNode(final MessageInfo mi, final int counter) {
        if (mi.i_pageBean != null) {
            return createMessageNodePageBean(mi, counter);
        } else if (mi.i_asInterimMessage) {
            return createMessageNodeInterim(mi, counter);
        } else
            return createMessageNodeText(mi, counter);
    }

    /**
     * Unlike the text node, the style is fixed when the node is built, and no copy link is added.
     */
    protected ROWDYNAMICCONTENTBinding.ComponentNode createMessageNodeInterim(final MessageInfo mi, final int counter) {
        PANENode p = new PANENode() //
                .setId("PRPPA" + counter) //
                .setWidth("100%") //
                .setRowdistance(5) //
        ;
        ROWNode r = new ROWNode().setId("PRPPR" + counter);
        p.addSubNode(r);
        TEXTWITHLINKSNode tp = new TEXTWITHLINKSNode() //
                .setId("PRPTP" + counter) //
                .setWidth("100%") //
                .setStylevariant(mi.getStyleVariant()) //
                .bindText(new StringDelegation() {
                    @Override
                    public String getValue() {
                        return mi.getHtml();
                    }
                }) //
                .bindActionListener(new IActionListenerDelegation() {

                    public void onAction(ActionEvent event) {
                        processLinkAction(event);
                    }
                }) //
        ;
        r.addSubNode(tp);
        return p;
    }

    protected ROWDYNAMICCONTENTBinding.ComponentNode createMessageNodePageBean(final MessageInfo mi, final int counter) {
        // Blocks the embedded page bean whenever checkIfToolMessageInfoIsEnabled reports it as
        // disabled.
        BLOCKABLEAREANode block = new BLOCKABLEAREANode()
                .bindBlocked(new BooleanDelegation() {
                    public Boolean getValue() {
                        return !checkIfToolMessageInfoIsEnabled(mi);
                    }
                }) //
                .setWidth("100%") //
                .setStylevariant("ccaddons_promptoutput_toolui") //
        ;
        PANENode p = new PANENode() //
                .setId("PRPPA" + counter) //
                .setWidth("100%") //
                .setRowdistance(5) //
                .setStylevariant("ccaddons_promptoutput_toolui") //
        ;
        block.addSubNode(p);
        ROWNode r = new ROWNode().setId("PRPPR_PB_" + counter);
        p.addSubNode(r);
        PAGEBEANINCLUDENode pbi = new PAGEBEANINCLUDENode() //
                .bindPagebeanbinding(mi.getPageBean()) //
        ;
        r.addSubNode(pbi);

        // The cancel row is built only for page beans that require cancelling, and it is shown
        // only while the bean is enabled.
        if (mi.getPageBean().checkIfCancellingIsRequired()) {
            ROWNode r2 = new ROWNode() //
                    .setId("PRPPR_LI_" + counter) //
                    .bindRendered(new BooleanDelegation() {
                        public Boolean getValue() {
                            return checkIfToolMessageInfoIsEnabled(mi);
                        }
                    }) //
            ;
            p.addSubNode(r2);
            COLDISTANCENode cd = new COLDISTANCENode().setWidth("100%");
            r2.addSubNode(cd);
            LINKNode l = new LINKNode() //
                    .setText(pbx("lit.cancelTool")) //
                    .bindActionListener(new IActionListenerDelegation() {
                        public void onAction(ActionEvent event) {
                            cancelToolMessageInfo(mi);
                        }
                    }) //
            ;
            r2.addSubNode(l);
        }

        return block;
    }

    /**
     * Messages without a page bean are ignored.
     */
    protected void cancelToolMessageInfo(MessageInfo mi) {
        if (mi.getPageBean() != null) {
            mi.getPageBean().cancel();
        }
    }

    /**
     * Reads mi.getPageBean() without a null check, so it must only be called for page bean
     * messages.
     */
    protected Boolean checkIfToolMessageInfoIsEnabled(MessageInfo mi) {
        if (!mi.getPageBean().checkIfCancellingIsRequired())
            return true;
        // The check is by identity: as soon as any message is appended after the tool, the tool
        // becomes blocked and its cancel link disappears.
        if (m_messageInfos.get(m_messageInfos.size() - 1) == mi)
            return true;
        return false;
    }

    /**
     * The style and the text are both bound through delegations, so later changes to mi show
     * without a rebuild.
     */
    protected ROWDYNAMICCONTENTBinding.ComponentNode createMessageNodeText(final MessageInfo mi, final int counter) {
        PANENode p = new PANENode() //
                .setId("PRPPA" + counter) //
                .setWidth("100%") //
                .setRowdistance(5) //
        ;
        ROWNode r = new ROWNode().setId("PRPPR" + counter);
        p.addSubNode(r);
        TEXTWITHLINKSNode tp = new TEXTWITHLINKSNode() //
                .setId("PRPTP" + counter) //
                .setWidth("100%") //
                .bindStylevariant(new StringDelegation() {
                    @Override
                    public String getValue() {
                        return mi.getStyleVariant();
                    }
                }) //
                .bindText(new StringDelegation() {
                    @Override
                    public String getValue() {
                        return mi.getHtml();
                    }
                }) //
                .bindActionListener(new IActionListenerDelegation() {

                    public void onAction(ActionEvent event) {
                        processLinkAction(event);
                    }
                }) //
        ;
        r.addSubNode(tp);
        // Only responses get a copy row, and it is rendered only while their HTML is non-empty.
        if (mi.getAsResponse()) {
            ROWNode r1 = new ROWNode() //
                    .setId("PRPPRLI" + counter) //
                    .bindRendered(new BooleanDelegation() {
                        @Override
                        public Boolean getValue() {
                            return mi.getHtml() != null && mi.getHtml().length() > 0;
                        }
                    }) //
            ;
            p.addSubNode(r1);

            COLDISTANCENode cd = new COLDISTANCENode() //
                    .setId("PPRPPCD" + counter) //
                    .setWidth("100%") //
            ;
            r1.addSubNode(cd);

            LINKNode li = new LINKNode() //
                    .setId("PPRPLI" + counter) //
                    .setText(pbx("lit.copyToClipboard")) //
                    .setStylevariant("ccaddons_promptoutput_copytoclipboard") //
                    .bindActionListener(new IActionListenerDelegation() {

                        public void onAction(ActionEvent event) {
                            copyMessageContentToClipboard(mi);
                        }
                    }) //
            ;
            r1.addSubNode(li);

        }
        return p;
    }

    protected void processLinkAction(ActionEvent event) {
        // Events that did not come from a link are dropped, as are all events when no listener is
        // set.
        if (event instanceof BaseActionEventLink) {
            BaseActionEventLink e = (BaseActionEventLink) event;
            String linkData = e.getLinkId();
            if (m_listener != null) {
                m_listener.reactOnDataSelection(linkData);
            }
        }
    }

    protected void copyMessageContentToClipboard(MessageInfo mi) {
        // Copies the stored HTML string unchanged, markup included, and then reports this in the
        // status bar.
        String html = mi.getHtml();
        Clipboard.copyToClientClipboard(html);
        Statusbar.outputMessage(getLit().get("msgCopiedToClipboard"));
    }

}
