/*
 * Chat component that sends a user's message with uploaded images to a prompting chat and shows
 * the exchange in a CCPromptOutput. prepare must run before sending. It stores the prompting,
 * registers the listener, routes output data selections to processDataSelection, and re-enables
 * input and refreshes the output when a response completes. onSendAction converts the typed text
 * into line-break HTML and notifies listeners. It then attaches image files from this instance's
 * upload directory as data URLs, shows the escaped request, starts the message and deletes the
 * upload directory. The request tag flag stays false from a send until completion or cancel.
 */
package org.daltenia.ccaddons.pbc.prompting;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccaddons.pbc.fileupload.CCClientFileUpload;
import org.daltenia.ccee.prompting.IPromptingChat;
import org.daltenia.ccee.prompting.IPromptingListener;
import org.daltenia.ccee.prompting.InterimMessage;
import org.daltenia.ccee.prompting.PromptingMessage;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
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

@CCGenClass (expressionBase="#{d.CCPromptChat}")
public class CCPromptChat 
	extends PageBeanComponent
	implements Serializable {

	// Application callbacks: one call before each message is sent, with the text already in <br>
	// form, and one for selected data that is not an http or https URL.
	public interface IListener
	extends Serializable{

			/**
			 * A user has sent text message. This could also be used 
			 * for running any pre-processing logic for preparation 
			 * of the message to be sent.
			 * 
			 * @param messageText
			 */
			void reactOnBeforeMessageIsSent (String messageText);
			
			/**
			 * The user has selected a piece of data and this is given here to the application.
			 * 
			 * @param selectedDataJSON
			 */
			void reactOnDataSelection (String selectedDataJSON);
		}
	
	// No-op implementation, so a subclass overrides only the callbacks it needs.
	public static class DefaultListener implements IListener {
		
		public DefaultListener (){
		}

		/**
		 * A user has sent text message. This could also be used 
		 * for running any pre-processing logic for preparation 
		 * of the message to be sent.
		 * 
		 * @param messageText
		 */
		public void reactOnBeforeMessageIsSent (String messageText){
		}
		
		/**
		 * The user has selected a piece of data and this is given here to the application.
		 * 
		 * @param selectedDataJSON
		 */
		public void reactOnDataSelection (String selectedDataJSON){
		}
	}
	
	// A set, so adding the same listener twice registers it once; addListener skips null.
	private Set<IListener> m_listeners = new HashSet<IListener>();
	
	public void addListener (IListener listener){
		if (listener!=null)
			m_listeners.add (listener);
	}
	
	public void removeListener (IListener listener){
		m_listeners.remove (listener);
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.CCPromptChat}";
	}

	IPromptingChat m_prompting;
	CCPromptOutput m_promptOutput;
	
	boolean m_withFileUpload = true;
	public boolean getWithFileUpload (){
		return m_withFileUpload;
	}
	public void setWithFileUpload (boolean withFileUpload){
		m_withFileUpload = withFileUpload;
	}
	
	public void addPageBeanToPromptOutput (IPageBeanInPrompt pageBean){
		m_promptOutput.addPageBean(pageBean);
	}
		
	// Needs a current HTTP session. The upload directory is the session's temp directory plus a
	// fresh UUID and a trailing slash, so each chat instance gets its own folder.
	// createPromptOutput runs here, before any subclass field initializers.
	public CCPromptChat(){
		m_promptOutput = createPromptOutput ();
		m_clientFileUpload.setTextWhenEmpty("");
		m_fileUploadDirectory = TempFileManager.calculateDirectoryPath(HttpSessionAccess.getCurrentHttpSession().getId()) +
				UniqueIdCreator.createUUID() +
				"/";
	}
	
	public void prepare (IPromptingChat prompting, IListener listener){
		// Captured on the request thread that calls prepare, for use by response callbacks that
		// run on other threads.
		m_threadInjectionInfo = ThreadData.extractExtThreadInjectionInfo();
		m_prompting = prompting;
		addListener (listener);
		m_promptOutput.prepare(prompting, new CCPromptOutput.DefaultListener (){
			public void reactOnDataSelection (String dataContent){
				processDataSelection (dataContent);
			}
		});
		m_prompting.addPromptingListener(new IPromptingListener(){
			public void onResponseUpdated (String txtWhole){
			}
			public void onReponseStarted (){
				// Outside request processing, the current thread is given the thread data captured
				// in prepare.
				if (m_threadInjectionInfo!=null){
					if (!HttpSessionAccess.checkIfJustProcessingRequest()){
						// as we are not handling a real request, it needs to be injected...
						ThreadData.injectExtThread(Thread.currentThread(), m_threadInjectionInfo);
					}
				}
			}
			public void onResponseTextUpdated (String txtDelta, String txtWhole){
			}
			public void onInterimMessage(InterimMessage message) {
			}
			// Re-enables the input that onSendAction disabled and refreshes the client, since a
			// response may finish outside a UI request.
			public void onResponseCompleted (){
				m_requestTagEnabled = true;
				m_promptOutput.refreshClientIfNotInUIThread();
			}
		});
	}
	
	Trigger m_refreshTrigger = new Trigger ();
	public Trigger getRefreshTrigger (){
		return m_refreshTrigger;
	}
	
	String m_requestText;
	
	boolean m_requestTagEnabled = true;
	
	// Because getRenderedChatArea returns true, getMessageAreaRenderedHeight returns this value
	// rather than 100%.
	String m_messageAreaHeight = "150+"; // start value, see getMessageAreaRenderedHeight()
	public String getMessageAreaHeight (){
		return m_messageAreaHeight;
	}
	public void setMessageAreaHeight (String value){
		m_messageAreaHeight = value;
	}
	
	public String getMessageAreaRenderedHeight (){
		if (!getRenderedChatArea())
			return "100%";
		// if chat area is rendered, we use configured height
		return m_messageAreaHeight;
	}
	
	// True only while the output holds no message infos, such as before the first send or reset.
	public boolean getRenderedNoConversationMessage (){
		if (m_promptOutput.getMessageInfos().size()==0)
			return true;
		return false;
	}
	
	String m_height = "100%;50";
	
	public String getHeight (){
		return m_height;
	}
	
	public void setHeight (String value){
		m_height = value;
	}
	
	String m_width = "100%;50";
	
	public String getWidth (){
		return m_width;
	}
	
	public void setWidth (String value){
		m_width = value;
	}
	
	public boolean getRequestTagEnabled (){
		return m_requestTagEnabled;
	}
	
	String m_stylevariantMessageArea = "ccaddons_promptchat_textarea";
	
	public String getStylevariantMessageArea (){
		return m_stylevariantMessageArea;
	}
	
	public void setStylevariantMessageArea (String value){
		m_stylevariantMessageArea = value;
	}
	
	public boolean getRenderedChatArea() {
		return true;
	}
	
	long m_messageFocus;
	public long getMessageFocus (){
		return m_messageFocus;
	}
	
	// Each call takes a new counter value; until then m_messageFocus is 0.
	public void focusMessageArea (){
		m_messageFocus = RequestFocusManager.getNewRequestFocusCounter();
	}
	
	boolean m_renderedChatArea = false;
	String m_fileUploadDirectory;
	
	public String getFileUploadDirectory (){
		return m_fileUploadDirectory;
	}
	
	String m_chatAreaHeight = "100%";

	@Override
	public void initializePageBean(Map<String,String> initData) {
		super.initializePageBean(initData);
		// Applies the page's init data onto this bean after the base class has processed it.
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
		
	}

	Integer m_maxfilesize = null;
	public Integer getMaxfilesize (){
		return m_maxfilesize;
	}
	public void setMaxfilesize (Integer maxfilesize){
		m_maxfilesize = maxfilesize;
	}

	// Upload limits handed to the page: 5 files and 100000 per single file by default, with no
	// overall size set.
	Integer m_maxnumberoffiles = 5;
	public Integer getMaxnumberoffiles (){
		return m_maxnumberoffiles;
	}
	public void setMaxnumberoffiles (Integer maxnumberoffiles){
		m_maxnumberoffiles = maxnumberoffiles;
	}

	Integer m_maxsinglefilesize = 100000;
	public Integer getMaxsinglefilesize (){
		return m_maxsinglefilesize;
	}
	public void setMaxsinglefilesize (Integer maxsinglefilesize){
		m_maxsinglefilesize = maxsinglefilesize;
	}

	public String getChatAreaHeight (){
		return m_chatAreaHeight;
	}
	
	public IPromptingChat getPrompting (){
		return m_prompting;
	}
	
	public CCPromptOutput getPromptOutput (){
		return m_promptOutput;
	}
	
	public String getRequestText (){
		return m_requestText;
	}
	public void setRequestText (String requestText){
		m_requestText = requestText;
	}
	
	CCClientFileUpload m_clientFileUpload = new CCClientFileUpload ();
	
	public CCClientFileUpload getClientFileUpload (){
		return m_clientFileUpload;
	}
	
	
	// Returns silently when the text is empty and nothing is uploaded. With files but no text, an
	// empty text is sent.
	public void onSendAction (ActionEvent event){
		if (ValueManager.isEmpty (m_requestText))
			if (! checkIfFilesAreAttached())
				return;
		
		if (m_requestText==null)
			m_requestText = "";
		
		// prepare was never called.
		if (m_prompting == null)
			throw new Error ("Caller did not define any prompting. Call prepare-method and pass prompting!");
					
		// obtain message area
		m_renderedChatArea = true;
		m_chatAreaHeight = "100%";
		// Disables the request input until onResponseCompleted or onCancelAction sets it back.
		m_requestTagEnabled = false;

		// The order matters for Windows line ends: "a\r\nb" becomes "a\r<br>b", then "a<br>b".
		m_requestText = m_requestText.replace("\n", "<br>");
		m_requestText = m_requestText.replace("\r", "");
		
		if (m_prompting != null ){
			// HashSet iteration, so listener call order is not defined.
			for (IListener listener : m_listeners){
				listener.reactOnBeforeMessageIsSent(m_requestText);
			}
			PromptingMessage message = new PromptingMessage ("user", m_requestText);
			
			// Must come before buildRequestHtml, which renders the message's image URLs.
			addImageAttachments (message);
			
			String requestHtml = buildRequestHtml (message);
			
			m_promptOutput.addMessage(
					requestHtml, 
					false);
			
			m_prompting.startNewMessage(message, false);
		}
		
		// The next send starts without text or attachments. The directory path itself stays the
		// same, so new uploads land there again.
		m_requestText = null;
		
		FileManager.deleteDirectory(m_fileUploadDirectory);
		
		m_refreshTrigger.trigger();
	}
	
	// Needs prepare to have set the prompting. The reset notice from the literals is added as an
	// output message.
	public void onResetAction (ActionEvent event){
		m_prompting.reset();
		String message = readLiteral ("lblPromptReset");
		m_promptOutput.addMessage (
				message,
				false);
	}

	// Splits on the <br> added by onSendAction, with limit -1 so trailing empty lines are kept,
	// then escapes each piece and rejoins them. For example, "x<y<br>" gives "x<y" and "",
	// producing "x&lt;y<br>". User markup shows as text while line breaks remain.
	private String buildRequestHtml (PromptingMessage message){
		StringBuffer sb = new StringBuffer ();
		String[] lines = m_requestText.split("<br>", -1);
		for (int i=0; i<lines.length; i++){
			if (i>0)
				sb.append("<br>");
			sb.append(escapeHtml(lines[i]));
		}
		// Each image becomes a 100x50 thumbnail kept in proportion by object-fit contain, followed
		// by two non-breaking spaces, with a line break before and after the group.
		if (message.getImageURLs().size()>0){
			sb.append("<br>");
			for (String imageURL : message.getImageURLs()){
				sb.append("<img src=");
				sb.append("\"");
				sb.append(imageURL);
				sb.append("\" ");
				sb.append("width=");
				sb.append("\"");
				sb.append("100");
				sb.append("\" ");
				sb.append("height=");
				sb.append("\"");
				sb.append("50");
				sb.append("\" ");
				sb.append("style=");
				sb.append("\"object-fit: contain;\"");
				sb.append(">");
				sb.append("&nbsp;&nbsp;");
			}
			sb.append("<br>");
		}
		return sb.toString();
	}
	
	// Escapes the five HTML-significant characters, so "a<b" becomes "a&lt;b".
	private static String escapeHtml (String text){
		StringBuilder sb = new StringBuilder ();
		for (char c : text.toCharArray()){
			switch (c){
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
	
	// Used by onSendAction to let a message with attachments but no text through.
	private boolean checkIfFilesAreAttached (){
		List<File> files = FileManager.getFilesOfDirectory(m_fileUploadDirectory);
		return files.size()>0;
	}
	
	// Only files FileUtil counts as browser-renderable images are attached; other uploads are not
	// sent. A file that fails to read or convert is skipped without notice.
	private void addImageAttachments (PromptingMessage message){
		List<File> files = FileManager.getFilesOfDirectory(m_fileUploadDirectory);
		for (File file: files){
			if (FileUtil.isBrowserRenderableImage(file)){
				try{
					byte[] imageBytes = FileManager.readFile(file.getAbsolutePath(), true);
					String dataURL = DataURLUtil.toDataUrl(imageBytes);
					message.addImageURL(dataURL);
				}
				catch (Throwable e){
				}
			}
		}
	}
	
	// Cancels only if a prompting is set, but always adds the cancellation notice and re-enables
	// the input.
	public void onCancelAction (ActionEvent event){
		if (m_prompting != null){
			m_prompting.cancelCurrentRequest();
		}
		m_promptOutput.addMessage (getLit().get("msgRequestCancelledByUser"), false);
		m_requestTagEnabled = true;
	}
	
	Trigger m_linkTrigger = new Trigger ();
	public Trigger getLinkTrigger (){
		return m_linkTrigger;
	}
	
	String m_linkURL;
	public String getLinkURL (){
		return m_linkURL;
	}
	

	protected void processDataSelection (String dataContent){
		
		if (dataContent.startsWith("http://")||
			dataContent.startsWith("https://")){
			// if this looks like an url, it is passed on via the link trigger:
			m_linkURL = dataContent;
			m_linkTrigger.trigger();
		}
		else{
		    for (IListener listener : m_listeners){
			    listener.reactOnDataSelection(dataContent);
		    }
		}
	}
	
	/**
	 * used for injecting thread data into threads that do not process a request
	 */
	ThreadData.ExtThreadInjectionInfo m_threadInjectionInfo;
	
	/**
	 * To be overwritten in case an own extended version of CCPromptOutput shall be used.
	 */
	protected CCPromptOutput createPromptOutput (){
		// Default output; an override is called from the constructor.
		CCPromptOutput result = new CCPromptOutput ();
		return result;
	}
}
