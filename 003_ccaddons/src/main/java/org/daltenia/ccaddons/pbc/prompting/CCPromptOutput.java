/*
 * Keeps an ordered list of chat messages and renders them as a dynamic pane, one row per message,
 * into a binding the page displays. prepare subscribes to an IPrompting instance so that a
 * starting response appends an empty response message and each streamed update rewrites the last
 * message. Changes made outside the UI thread wake a long polling web socket, which makes the
 * client refresh. The web socket is registered with LongPollingMgr on construction and removed
 * again in destroy.
 */
package org.daltenia.ccaddons.pbc.prompting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccee.prompting.IPrompting;
import org.daltenia.ccee.prompting.IPromptingListener;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.LINKNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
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

/**
 * Presents the chat messages from request and responses. Cooperates with IPrompting
 * instance that get passed to the component.
 * <p/>
 * The component can be used instead of CCPromptChat if your app uses an own component
 * for the edition of the request text.
 */
@CCGenClass (expressionBase = "#{d.CCPromptOutput}")
public class CCPromptOutput extends PageBeanComponent implements Serializable {

    /**
     * To define an action listener you have to implement this interface
     */
    public static interface IListener extends Serializable
    {

    }
    
    // Empty implementation that callers can hand to prepare when they have no listener of their
    // own.
    public static class DefaultListener implements IListener
    {
        
    }
    
    private IListener m_listener;
        
    /**
     * All methods can get called on the instance to make it working...
     */
    public void prepare (IPrompting prompting, IListener listener)
    {
        // The listener is only stored here; no other shown method reads it.
        m_listener = listener;
        
        m_prompting = prompting;
        
        // With a null prompting no callbacks are registered, and messages then change only through
        // addMessage, startNewMessage and updateCurrentMessage.
        if (m_prompting != null)
        {
            // react on the prompting callback to update dynamic content
            m_prompting.addPromptingListener(new IPromptingListener()
            {

                // Nothing to do on completion, because every update has already been written into
                // the last message.
                @Override
                public void onResponseCompleted ()
                {
                }

                @Override
                public void onReponseUpdated (String currentResponseHtml)
                {
                    // Overwrites the html of the last message with the full current response, so
                    // it relies on onReponseStarted having added an entry first; otherwise
                    // updateCurrentMessage throws.
                    updateCurrentMessage(currentResponseHtml);
                }

                @Override
                public void onReponseStarted ()
                {
                    // Appends an empty response message that the following updates fill in.
                    startNewMessage(CCPromptChat.STYLEVARIANT_RESPONSE,true);
                }
                
            });
        }
    }
    
    /**
     * A message kept in the output list
     */
    public class MessageInfo implements Serializable
    {
        /**
         * Fields are public but the page reads them through the getters below, which the text pane
         * delegations call at render time.
         */
        public String i_html;
        
        public String i_styleVariant;
        
        public boolean i_asResponse;

        public String getHtml () { return i_html; }
        public void setHtml (String text) { i_html = text; }

        public String getStyleVariant () { return i_styleVariant; }
        public void setStyleVariant (String styleVariant) { i_styleVariant = styleVariant; }
        
        public boolean getAsResponse() { return i_asResponse; }
        public void setAsResponse (boolean asResponse) { i_asResponse = asResponse; }

    }
    
    // Order is display order, and the last entry is the "current" message that
    // updateCurrentMessage rewrites.
    List<MessageInfo> m_messageInfos = new ArrayList(); 
    DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();  
    Trigger m_scrollToBottomTrigger = new Trigger();
    boolean m_autoScrollToBottom = true;
    IPrompting m_prompting;
    
    // polling related variables
    ////////////////////////////
    
    DefaultLongPollingWebSocket m_webSocketPolling = new DefaultLongPollingWebSocket();
    
    // Value in milliseconds; it is only stored and handed to the page through getPollingDuration.
    int m_pollingDuration = 1500; // 1.5 seconds of duration
    
    String m_width = "100%;50";
    String m_height = "100%;50";
    
    // construction
    ///////////////
    
    public CCPromptOutput ()
    {
        // Registration is paired with the removal in destroy, so each instance must be destroyed
        // to leave LongPollingMgr.
        LongPollingMgr.add(m_webSocketPolling);
    }
    
    
    /**
     * Returns the complete page bean expression that starts the
     * page bean presentation.
     */
    public String getRootExpressionUsedInPage()
    {
        // Matches the expressionBase of the class annotation.
        return "#{d.CCPromptOutput}";
    }
    
    // implementation/control area
    //////////////////////////////

    @Override
    public void initializePageBean (Map<String,String> initData)
    {
        super.initializePageBean(initData);

        // Copies the init data map onto this bean's properties via PojoManager, so page parameters
        // can set values such as width or height.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    // methods called from the page
    ///////////////////////////////
    
    public List<MessageInfo> getMessageInfos()
    {
        return m_messageInfos;
    }
    
    public ROWDYNAMICCONTENTBinding getDynContent()
    {
        return m_dynContent;
    }

    public Trigger getScrollToBottomTrigger()
    {
        return m_scrollToBottomTrigger;
    }

    public String getPollingURL()
    {
        return m_webSocketPolling.getURL();
    }

    public int getPollingDuration()
    {
        return m_pollingDuration;
    }

    public void setPollingDuration(int pollingDuration)
    {
        m_pollingDuration = pollingDuration;
    }

    public boolean isAutoScrollToBottom()
    {
        return m_autoScrollToBottom;
    }

    public void setAutoScrollToBottom(boolean autoScrollToBottom)
    {
        m_autoScrollToBottom = autoScrollToBottom;
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String m_width)
    {
        this.m_width = m_width;
    }

    public String getHeight()
    {
        return m_height;
    }

    public void setHeight(String m_height)
    {
        this.m_height = m_height;
    }

    // api to change the messages
    /////////////////////////////

    public MessageInfo addMessage (String html, String styleVariant, boolean asResponse)
    {
        // Builds the entry, rebuilds the whole tree, then asks for a scroll in the UI thread or a
        // client wakeup outside it.
        MessageInfo mi = new MessageInfo();
        mi.setHtml(html);
        mi.setStyleVariant(styleVariant);
        mi.setAsResponse(asResponse);
        m_messageInfos.add(mi);
        renderMessages();
        scrollToBottom();
        refreshClientIfNotInUIThread();
        return mi;
    }
    
    public MessageInfo startNewMessage (String styleVariant, boolean asResponse)
    {
        // The empty html keeps the copy link of a response hidden until the first update adds
        // text.
        return addMessage("", styleVariant, asResponse);
    }
    
    public MessageInfo updateCurrentMessage (String html)
    {
        if (m_messageInfos.size() > 0)
        {
            // No re-render is needed, since the text pane reads the html through a delegation each
            // time it renders.
            m_messageInfos.get(m_messageInfos.size()-1).setHtml(html);
            scrollToBottom();
            refreshClientIfNotInUIThread();
            return m_messageInfos.get(m_messageInfos.size()-1);
        }
        else
        {
            // Reached when an update arrives while the list is still empty, for example a
            // prompting update with no preceding start.
            throw new Error ("No message to update available.");
        }
    }
    
    // action listeners
    //////////////////
    
    
    public void onPollingAction (ActionEvent event)
    {
        // Polling requests run in the UI thread, so the scroll that was skipped while a background
        // thread changed the messages happens here.
        scrollToBottom();
    }
    
    // implement/override the destroy method to cleanup the long polling
    ///////////////////////////////////////////////////////////////////
    
    @Override
    public void destroy()
    {
        LongPollingMgr.remove(m_webSocketPolling);
    }
    
    // helper methods
    /////////////////

    /**
     * Sends the trigger parameter that makes that the rendering is done to scroll to the bottom
     */
    public void scrollToBottom ()
    {
        // The trigger is only fired in the UI thread; background changes leave scrolling to
        // onPollingAction.
        if (!HttpSessionAccess.checkIfRunningInUIThread())
        {
            return;
        }
        if (m_autoScrollToBottom)
        {
            m_scrollToBottomTrigger.trigger();
        }
    }
    
    /** 
     * Makes the client refresh using long polling approach...
     */
    public void refreshClientIfNotInUIThread ()
    {
        if (!HttpSessionAccess.checkIfRunningInUIThread())
        {
            // Wakes the waiting long polling request so the client fetches the changed content; in
            // the UI thread the normal response already carries it.
            m_webSocketPolling.wakeup(true);
        }
    }
    
    /**
     * Renders the complete content of the m_messageInfos list into the m_dynContent instance
     */
    protected void renderMessages ()
    {
        // Root pane with a fixed id; each call builds a fresh tree from the full list and replaces
        // the previous content.
        PANENode p = new PANENode()
            .setId("PRP")
            .setStylevariant("ccaddons_promptoutput_around")
            .setWidth("100%")
            .setHeight("100%")
            ;
        // The index goes into every id, for example the third message gets row PRPR2 and pane
        // PRPPA2, which keeps ids unique within the tree.
        int counter = 0;
        for (MessageInfo mi : m_messageInfos)
        {
            ROWNode r = new ROWNode()
                .setId("PRPR"+counter)
                ;
            p.addSubNode(r);
            ROWDYNAMICCONTENTBinding.ComponentNode tp = createMessageNode(mi, counter);
            r.addSubNode(tp);
            counter++;
        }
        m_dynContent.setContentNode(p);
    }
    
    /**
     * Creates the node that represents a message in the output list.
     */
    protected ROWDYNAMICCONTENTBinding.ComponentNode createMessageNode (MessageInfo mi, int counter)
    {
        // Pane holding the text row and, for responses, a row with the copy link below it.
        PANENode p = new PANENode()
            .setId("PRPPA"+counter)
            .setWidth("100%")
            .setRowdistance(5);
            ;
        ROWNode r = new ROWNode()
            .setId("PRPPR"+counter)
            ;
        p.addSubNode(r);
        TEXTPANENode tp = new TEXTPANENode()
            .setId("PRPTP"+counter)
            .setWidth("100%")
            .bindStylevariant(new StringDelegation()
            {

                // Bound rather than set, so a changed style variant on the message shows on the
                // next render without rebuilding.
                @Override public String getValue ()
                {
                    return mi.getStyleVariant();
                }
  
            })
            .bindText(new StringDelegation()
            {

                @Override public String getValue ()
                {
                    // Bound to the message's current html, which lets updateCurrentMessage change
                    // text by editing the entry alone.
                    return mi.getHtml();
                }
  
            })
            .setContenttype("text/html")
            ;
        r.addSubNode(tp);
        
        // Only responses get the copy link row; request messages are text only.
        if (mi.getAsResponse())
        {
            ROWNode rowLink = new ROWNode()
                .setId("PRPPRLI"+counter)
                .bindRendered( new BooleanDelegation()
                {

                    @Override public Boolean getValue ()
                    {
                        // Hides the link while the response is still null or empty, as right after
                        // startNewMessage.
                        return mi.getHtml()!= null && mi.getHtml().length() > 0;
                    }
      
                })
                ;
            p.addSubNode(rowLink);
            // Full-width column distance placed ahead of the link within the same row.
            COLDISTANCENode cd = new COLDISTANCENode()
                .setId("PPRPPCD"+counter)
                .setWidth("100%");
                ;
            rowLink.addSubNode(cd);
            LINKNode li = new LINKNode()
                .setId("PPRPLI"+counter)
                .setText(pbx("lit.copyToClipboard"))
                .setStylevariant("ccaddons_promptoutput_copytoclipboard")
                .bindActionListener( new IActionListenerDelegation()
                {

                    @Override public void onAction (ActionEvent event)
                    {
                        // The message is captured, so the copy takes the html the message holds at
                        // click time.
                        copyMessageContentToClipboard(mi);
                    }
                    
                });
            rowLink.addSubNode(li);
        }

        return p;
    }

    /**
     * Copies the text of the message into the clip board (of the user - reflects a server side call to the copyToClientClipboard )
     */
    protected void copyMessageContentToClipboard (MessageInfo mi)
    {
        // The stored html is copied as is, markup included.
        Clipboard.copyToClientClipboard(mi.getHtml());
        // Confirms the copy to the user with a localized status bar text.
        Statusbar.outputMessage(getLit().get("msgCopiedToCliboard"));
    }

}
