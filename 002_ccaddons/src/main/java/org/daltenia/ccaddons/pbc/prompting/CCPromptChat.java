/*
 * A chat component that sends user text and uploaded images to an IPromptingChat and shows the
 * conversation in a CCPromptOutput. prepare must be called first: it stores the prompting,
 * captures thread data for response threads, routes data selections from the output to
 * processDataSelection, and re-enables the request input once a response completes. onSendAction
 * escapes the request text and echoes it into the output, attaches images from a per-instance
 * upload directory, starts the request, and then deletes that directory. m_requestTagEnabled is
 * shared state: it is false while a request runs and true again after completion or cancel.
 * Selected http(s) links fire the link trigger; any other selection goes to the registered
 * listeners.
 */
package org.daltenia.ccaddons.pbc.prompting;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.fileupload.CCClientFileUpload;
import org.daltenia.ccee.prompting.IPromptingChat;
import org.daltenia.ccee.prompting.IPromptingListener;
import org.daltenia.ccee.prompting.InterimMessage;
import org.daltenia.ccee.prompting.PromptingMessage;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.ThreadData;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.tempfile.TempFileManager;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.file.FileUtil;
import org.daltenia.util.image.DataURLUtil;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Framework element to show prompting dialog with prompt History, prompt sending
 * and file upload.
 * 
 * CCPromptChatWithPlugins adds plugin and tool support on top of this class.
 * 
 * Data flow between page and CCPromptChat is as follows:
 * 
 * CCPromptChat -> Page: using IListener-interface defined by page, which is added
 * by calling addListener-method. 
 * 
 */
@CCGenClass (expressionBase="#{d.CCPromptChat}")
public class CCPromptChat extends PageBeanComponent implements Serializable {

    // ----------------------------------------------------------------------------
    // Listener definition
    // ----------------------------------------------------------------------------
    public interface IListener extends Serializable {
        // is called before the message is sent to the prompting
        public void reactOnBeforeMessageIsSent (String message);
        public void reactOnDataSelection (String dataContent);
    }

    // No-op implementation, so callers override only the callbacks they need.
    public static class DefaultListener implements IListener {

        public void reactOnBeforeMessageIsSent(String message) {
        }

        public void reactOnDataSelection(String dataContent) {
        }

    }

    // ----------------------------------------------------------------------------
    // Class itself
    // ----------------------------------------------------------------------------
    private Set<IListener> m_listeners = new HashSet<IListener> ();
    // Null until prepare; onSendAction throws an Error if it is still unset.
    IPromptingChat m_prompting;
    CCPromptOutput m_promptOutput;
    boolean m_withFileUpload = true;
    
    String m_requestText;
    // Cleared in onSendAction, set again in onResponseCompleted and onCancelAction.
    boolean m_requestTagEnabled = true;
    String m_messageAreaHeight = "150+";
    String m_height = "100%;50";
    String m_width = "100%;50";
    String m_stylevariantMessageArea = "ccaddons_promptchat_textarea";
    // A fresh counter value from RequestFocusManager; each change asks the page to focus the
    // message area again.
    long m_messageFocus;
    
    boolean m_renderedChatArea = false;
    
    String m_fileUploadDirectory;
    String m_chatAreaHeight = "100%"; 
    Integer m_maxfilesize = null;
    Integer m_maxnumberoffiles = 5;
    Integer m_maxsinglefilesize = 100000;

    
    CCClientFileUpload m_clientFileUpload = new CCClientFileUpload ();

    Trigger m_linkTrigger = new Trigger ();
    String m_linkURL;

    // Captured on the request thread in prepare and injected into the thread that delivers the
    // response.
    ThreadData.ExtThreadInjectionInfo m_threadInjectionInfo;

    /**
     * Trigger, which typically causes recalculation of entire UI
     */
    Trigger m_refreshTrigger = new Trigger ();
    
    public CCPromptChat () {
        // Goes through the protected factory, so a subclass can supply its own output.
        m_promptOutput = createPromptOutput ();
        m_clientFileUpload.setTextWhenEmpty("");
        // Session temp path plus a random UUID gives each instance its own upload folder; a
        // current HTTP session is required at construction.
        m_fileUploadDirectory = TempFileManager.calculateDirectoryPath (HttpSessionAccess.getCurrentHttpSession().getId()) + UniqueIdCreator.createUUID() + "/";
    }
    
    public String getRootExpressionUsedInPage() {
        return "#{d.CCPromptChat}";
    }
    

    //-----------------------------------------------------------------------------
    // Add page beans to entire prompt output
    //-----------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    public void addPageBeanToPromptOutput (IPageBeanInPrompt pageBean) {
        m_promptOutput.addPageBean(pageBean);
    }
    
    
    //-----------------------------------------------------------------------------
    // Add listener
    //-----------------------------------------------------------------------------
    public void addListener (IListener listener) {
        // Null is skipped, so prepare(prompting, null) is allowed. Being a HashSet, the same
        // listener added twice is stored and notified once.
        if (listener != null)
        m_listeners.add(listener);
    }

    public void removeListener (IListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Prepare the text editing - must be called first
     */
    public void prepare (IPromptingChat prompting, IListener listener) {
        // Must run on the request thread, because the response callbacks may arrive on another
        // thread.
        m_threadInjectionInfo = ThreadData.extractExtThreadInjectionInfo ();
        m_prompting = prompting;
        addListener (listener);
        m_promptOutput.prepare(prompting, new CCPromptOutput.DefaultListener() {
            public void reactOnDataSelection(String dataContent) {
               processDataSelection (dataContent); 
            }
        });
        // Attaches the listener to the prompting given here; calling prepare again adds a further
        // listener.
        m_prompting.addPromptingListener(new IPromptingListener () {
            
            public void onReponseStarted() {
                // Injection happens only off a request-processing thread, where thread data would
                // otherwise be missing.
                if (m_threadInjectionInfo != null && HttpSessionAccess.checkIfJustProcessingRequest() == false)
                ThreadData.injectExtThread(Thread.currentThread(), m_threadInjectionInfo);
            }
            
            public void onResponseUpdated(String html) {
            }
            
            public void onResponseTextUpdated(String txtDelta, String txtWhole) {
            }
            
            public void onResponseCompleted() {
                // Re-enables sending, then pushes the final output to the client when the response
                // finished outside the UI thread.
                m_requestTagEnabled = true;
                m_promptOutput.refreshClientIfNotInUIThread();
            }

            public void onInterimMessage(InterimMessage message) {
            }
            
            
        });
        
    }
    
    //-----------------------------------------------------------------------------
    // Refresh Trigger
    //-----------------------------------------------------------------------------
    public Trigger getRefreshTrigger () {
        return m_refreshTrigger;
    }

    //-----------------------------------------------------------------------------
    // Internal service methods
    //-----------------------------------------------------------------------------
    public boolean getWithFileUpload () {
    	return m_withFileUpload;
    }
    public void setWithFileUpload (boolean withFileUpload) {
    	m_withFileUpload = withFileUpload;
    }
    public Integer getMaxfilesize() {
        return m_maxfilesize;
    }
    public void setMaxfilesize(Integer maxfilesize) {
        m_maxfilesize = maxfilesize;
    }
    
    public Integer getMaxnumberoffiles() {
        return m_maxnumberoffiles;
    }
    public void setMaxnumberoffiles(Integer maxnumberoffiles) {
        m_maxnumberoffiles = maxnumberoffiles;
    }

    public Integer getMaxsinglefilesize() {
        return m_maxsinglefilesize;
    }
    public void setMaxsinglefilesize(Integer maxsinglefilesize) {
        m_maxsinglefilesize = maxsinglefilesize;
    }


    
    /**
     * Request the focus again to the message area.
     * 
     * Method is typically called from the calling page if information is added via the 
     * second input area - for instance side bar or similar. Helpful for UX
     */
    public void focusMessageArea () {
        // A new value, not a flag, so each call is seen as a change even when it is repeated.
        m_messageFocus = RequestFocusManager.getNewRequestFocusCounter();
    }
    
    /**
     * PageBean method for initialization - caller hands over properties
     */
    @SuppressWarnings("unchecked")
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Base initialization runs first, then PojoManager maps the init data onto this bean.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    public String getChatAreaHeight () { return m_chatAreaHeight; }
    public IPromptingChat getPrompting () { return m_prompting; }
    public long getMessageFocus() { return m_messageFocus; }
    public String getFileUploadDirectory () { return m_fileUploadDirectory; }
    
    //-----------------------------------------------------------------------------
    // Screen description
    //-----------------------------------------------------------------------------
    public String getStylevariantMessageArea() { return m_stylevariantMessageArea; }
    public void setStylevariantMessageArea(String value) { m_stylevariantMessageArea = value; }

    public CCPromptOutput getPromptOutput () {
        return m_promptOutput;
    }
    
    public String getRequestText() {
        return m_requestText;
    }
    public void setRequestText(String requestText) {
        m_requestText = requestText;
    }

    public String getMessageAreaHeight() {
        return m_messageAreaHeight;
    }

    public void setMessageAreaHeight(String value) {
        m_messageAreaHeight = value;
    }

    public String getMessageAreaRenderedHeight() {
        // getRenderedChatArea returns true here, so this gives "100%" only when a subclass
        // overrides it to return false.
        if (getRenderedChatArea() == false)
            return "100%";
        return m_messageAreaHeight;
    }

    public boolean getRenderedNoConversationMessage() {
        // True while the output holds no messages.
        return m_promptOutput.getMessageInfos().size() == 0;
    }
    
    public String getHeight() {
        return m_height;
    }

    public void setHeight(String value) {
        m_height = value;
    }

    public String getWidth() {
        return m_width;
    }

    public void setWidth(String value) {
        m_width = value;
    }
    
    public boolean getRequestTagEnabled () {
        return m_requestTagEnabled;
    }
    
    public boolean getRenderedChatArea () {
        // chat area is always rendered
        return true;
    }
    
    //-----------------------------------------------------------------------------
    // File upload handling
    //-----------------------------------------------------------------------------
    public CCClientFileUpload getClientFileUpload () {
        return m_clientFileUpload;
    }
    
    //-----------------------------------------------------------------------------
    // Action handling
    //-----------------------------------------------------------------------------
    public void onSendAction (ActionEvent event) {

        // Returns quietly when there is neither text nor an attached file; a send with files only
        // goes ahead with empty text.
        if (ValueManager.isEmpty(m_requestText) && checkIfFilesAreAttached() == false)
        	return;

        if (m_requestText == null)
        	m_requestText = "";
        
        // An Error, not an exception, is raised for a missing prepare call.
        if (m_prompting == null)
            throw new Error ("Caller did not define any prompting. Call prepare-method and pass prompting!");
        
        m_renderedChatArea = true;
        m_chatAreaHeight = "100%"; // we have 100% with flexible height for the chat area

        // Stays disabled until onResponseCompleted or onCancelAction sets it again.
        m_requestTagEnabled = false;
		
        // replace newline characters with html breaks to get rid of newlines in html rendering
        m_requestText = m_requestText.replace ("\n", "<br>");
        // Runs after the newline replacement, so "a\r\nb" becomes "a\r<br>b" and then "a<br>b".
        m_requestText = m_requestText.replace ("\r", "");

        if (m_prompting != null) {
    		for (IListener listener: m_listeners) {
    			// Listeners are notified before the message is built and receive the text with
    			// <br> already inserted.
    			listener.reactOnBeforeMessageIsSent(m_requestText);
    		}
        	
        	PromptingMessage message = new PromptingMessage ("user", m_requestText);

        	// Must run before buildRequestHtml so the echoed request can show image thumbnails.
        	addImageAttachments (message); 

        	String requestHtml = buildRequestHtml (message);
	        // The request is echoed into the output before the request starts, so it appears above
	        // the response.
	        m_promptOutput.addMessage(requestHtml, false);

        	m_prompting.startNewMessage(message, false);
        }

        // Clears the input. The upload directory is then deleted, which also discards non-image
        // files that were never attached.
        m_requestText = null;

        // clean up file upload directory
        FileManager.deleteDirectory (m_fileUploadDirectory);

        m_refreshTrigger.trigger(); // as we have added a message, we have to refresh the UI
    }
    
    public void onResetAction (ActionEvent event) {
    	// Resets the conversation on the prompting, then appends the localized "lblPromptReset"
    	// text to the output.
    	m_prompting.reset ();
    	String message = readLiteral("lblPromptReset");
        m_promptOutput.addMessage(message, false); 
    }

    // Splits the request on "<br>", escapes each piece and rejoins the pieces with "<br>". For
    // example "x<y\nz", stored as "x<y<br>z", becomes "x&lt;y<br>z". Image URLs are appended
    // unescaped as 100x50 contained thumbnails.
    private String buildRequestHtml (PromptingMessage message) {
        StringBuffer sb = new StringBuffer ();
        // Limit -1 keeps trailing empty pieces: "a<br>" splits into ["a", ""], so the trailing
        // break survives.
        String[] lines = m_requestText.split("<br>", -1);
        for (int i=0; i<lines.length; i++) {
            if (i > 0)
                sb.append("<br>");
            sb.append(escapeHtml(lines[i]));
        }
        if (message.getImageURLs().size() > 0) {
            sb.append("<br>");
            for (String imageURL: message.getImageURLs()) {
                sb.append("<img src=\"");
                sb.append(imageURL);
                sb.append("\" ");
                sb.append("width=\"100\" height=\"50\" style=\"object-fit: contain;\"");
                sb.append(">");
                sb.append("&nbsp;&nbsp;");
            }
            sb.append("<br>");
        }
        return sb.toString();
    }

    // Escapes the five HTML-special characters. For example, "a<b" becomes "a&lt;b".
    private static String escapeHtml (String text) {
        StringBuilder sb = new StringBuilder (text.length());
        for (int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // True when the upload directory holds at least one file of any type.
    private boolean checkIfFilesAreAttached () {
        List<File> files = FileManager.getFilesOfDirectory(m_fileUploadDirectory);
        return files.size() > 0;
    }

    private void addImageAttachments (PromptingMessage promptingMessage) {
        List<File> files = FileManager.getFilesOfDirectory(m_fileUploadDirectory);
        for (File file: files) {
            // Only browser-renderable images are attached; a file that fails to read or convert is
            // skipped silently.
            if (FileUtil.isBrowserRenderableImage(file)) 
                try {
                    // attach image as data url into prompting message
                    byte[] imageBytes = FileManager.readFile(file.getAbsolutePath(),true);
                    String dataURL = DataURLUtil.toDataUrl(imageBytes);
                    promptingMessage.addImageURL (dataURL);
                }
            catch (Throwable e) {} 
        }
    }

    // Cancels any running request, tells the user in the output and re-enables sending even if no
    // prompting is set.
    public void onCancelAction (ActionEvent event) {
        if (m_prompting != null) {
            m_prompting.cancelCurrentRequest();
        }
        
        m_promptOutput.addMessage(getLit().get("msgRequestCancelledByUser"), false);

        m_requestTagEnabled = true;

    }

    
    //-----------------------------------------------------------------------------
    // Link handling
    //-----------------------------------------------------------------------------
    public Trigger getLinkTrigger() {
        return m_linkTrigger;
    }
    
    public String getLinkURL() {
        return m_linkURL;
    }
    
    protected void processDataSelection (String dataContent) {
        // The prefixes are checked case-sensitively. A link sets the URL and fires the trigger,
        // and returns so listeners are not told.
        if (dataContent.startsWith("http://") || dataContent.startsWith("https://")) {
            m_linkURL = dataContent;
            m_linkTrigger.trigger();
            return;
        }
        for (IListener listener: m_listeners) {
            listener.reactOnDataSelection (dataContent);
        }
    }
    
    //-----------------------------------------------------------------------------
    // Internal factory method
    //-----------------------------------------------------------------------------
    protected CCPromptOutput createPromptOutput () {
        // Protected factory used by the constructor; a subclass overrides it to use its own
        // CCPromptOutput.
        CCPromptOutput pout = new CCPromptOutput ();
        return pout;
    }
}
