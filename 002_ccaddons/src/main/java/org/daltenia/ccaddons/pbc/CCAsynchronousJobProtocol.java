package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.polling.LongPollingMgr;
import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;
import org.daltenia.util.log.CLog;

/**
 * Page bean component showing the progress protocol of a job that runs in its own thread; the UI
 * is refreshed by long polling woken up from that thread.
 */
@CCGenClass(expressionBase="#{d.CCAsynchronousJobProtocol}")
public class CCAsynchronousJobProtocol 
extends PageBeanComponent 
implements Serializable
{
	
	String m_infoPaneImage;
	
	public String getInfoPaneImage()
	{
		return m_infoPaneImage;
	}
	
	public void setInfoPaneImage(String value)
	{
		m_infoPaneImage = value;
	}


	/**
	 * Grid row that passes each getter through to the wrapped protocol item.
	 */
	public class GridItem extends FIXGRIDItem implements Serializable {

		ProtocolItem i_pi;
		
		public GridItem (ProtocolItem pi)
		{
			i_pi = pi;
		}
		
		public String getTextColor()
		{
			return i_pi.getTextColor();
		}
		
		public String getColor()
		{
			return i_pi.getColor();
		}
		
		public String getTitle()
		{
			return i_pi.getTitle();
		}
		
		public String getText()
		{
			return i_pi.getText();
		}
	}
	
	/**
	 * One protocol line as handed over by the asynchronous thread; its values are fixed once
	 * constructed.
	 */
	public static class ProtocolItem
	{
		String i_textColor;
		String i_color;
		String i_title;
		String i_text;
		
		public String getTextColor() {
			return i_textColor;
		}
		public String getColor() {
			return i_color;
		}
		public String getTitle() {
			return i_title;
		}
		public String getText() {
			return i_text;
		}
		
		public ProtocolItem (String title, String text, String color, String textColor)
		{
			i_title = title;
			i_text = text;
			i_color = color;
			i_textColor = textColor;
		}
	}
	
	//
	// all results of opening a protocol popup
	//
	public static class OpenPopupResult
	{
		ModalPopup i_popup;
		CCAsynchronousJobProtocol i_protocolBean;
		private OpenPopupResult()
		{
			
		}
		
		public ModalPopup getPopup()
		{
			return i_popup;
		}
		
		public CCAsynchronousJobProtocol getProtocolBean()
		{
			return i_protocolBean;
		}
	}

	/**
	 * Internal thread class used to execute the asynchronous processing
	 */
	static class MyThread extends Thread
	{
		CCAsynchronousJobProtocol i_protocol;
		
		Runnable i_longLastingOperation;
		
		Runnable i_finishedOperation;
		
		/**
		 * The finished operation is kept here but never run by this thread; it only reaches the
		 * user through the listener installed in processLongOperation.
		 */
		private MyThread(	CCAsynchronousJobProtocol protocol,
			    			Runnable longLastingOperation,
			    			Runnable finishedOperation)
		{
			i_protocol		 		= protocol;
			i_longLastingOperation  = longLastingOperation;
			i_finishedOperation 	= finishedOperation;
		}
		
		public void run()
		{
			// run the long operation
			try
			{
				// Any Throwable is caught and only logged without its details, so the protocol is
				// finished even when the long operation fails.
				i_longLastingOperation.run();
			} catch (Throwable t)
			{
				CLog.L.log (CLog.LL_ERR, "Problem processing thread with long operation");
			}
		
			// finish the protocol
			i_protocol.finishFromAsynchronousProcessing();
		}
	}

	
	/******************************************************************************
	 * 
	 * INSTANCE IMPLEMENTATION
	 * 
	 ******************************************************************************/
	
	FIXGRIDListBinding<GridItem>	m_grid						= new FIXGRIDListBinding<GridItem>();
	
	boolean											m_renderProgressbar 				= true;
	
	int												m_progressValue						= 0;
	
	DefaultLongPollingWebSocket							m_longPolling;
	
	/**
	 * Filled by the asynchronous thread and drained by the UI thread; every access must hold this
	 * list's lock.
	 */
	List<ProtocolItem>								m_protocolItemsToBeAdded		 	= new ArrayList<ProtocolItem>();
	
	boolean											m_finished							= false;
	
	boolean											m_finishedClosePopup				= false;
	
	/**
	 * A value of zero or below closes the popup at once when the job finishes; a positive value
	 * closes it through the close trigger.
	 */
	long											m_finishedClosePopupDelay			= -1;
	
	Trigger											m_triggerClose						= new Trigger();
	
	String											m_title;
	
	private IPageBean			 					m_caller;
	
	private IListener								m_listener;
	
	String											m_widthTitleColumn					= "100";
	
	String											m_infoPaneWidth						= "100";
	
	boolean											m_withInfoPane;
	
	public CCAsynchronousJobProtocol()
	{
		// Registered in the constructor so the polling URL exists before the popup is rendered;
		// finish() removes it again.
		m_longPolling 	= new DefaultLongPollingWebSocket();
		LongPollingMgr.add(m_longPolling);
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCAsynchronousJobProtocol}";
	}

	/**
	 * Opens a protocol popup that may be used for the display of asynchronous processing progress protocol
	 * 
	 * @param title 	title of the popup
	 * @param caller 	caller PageBean that has to implement the IPageBean interface
	 */
	public static OpenPopupResult openAsBlockingPopup (String title, IPageBean caller)
	{
		return openAsBlockingPopup(title, caller, null);
	}
	
	/**
	 * Opens a protocol popup that may be used for the display of asynchronous processing progress protocol
	 * 
	 * @param title 	title of the popup
	 * @param caller 	caller PageBean that has to implement the IPageBean interface
	 */
	public static OpenPopupResult openAsBlockingPopup (String title, IPageBean caller, IListener listener)
	{
		// The bean is created here rather than by the page, so prepare() and the title have to be
		// set before the popup is opened.
		OpenPopupResult result = new OpenPopupResult();
		result.i_protocolBean = new CCAsynchronousJobProtocol();
		
		// prepare bean for execution of long operation
		result.i_protocolBean.prepare(caller, listener);
		result.i_protocolBean.m_title = title; 
		
		// show the popup
		result.i_popup = caller.openModalPopup(result.i_protocolBean, "", 600, 350, null);
		result.i_popup.setUndecorated(true);
		
		return result;
	}

	/**
	 * processes the long operation in a dedicated asynchronous thread - it must contain CLog entries so that the user may
	 * understand in detail what is going on
	 */
	public static void processLongOperation (	final CCAsynchronousJobProtocol AsynchronousJobProtocol, 
												final Runnable longOperation)
	{
		processLongOperation(AsynchronousJobProtocol, longOperation, null);
	}
	
	/**
	 * processes the long operation in a dedicated asynchronous thread - it must contain CLog entries so that the user may
	 * understand in detail what is going on
	 */
	public static void processLongOperation (	final CCAsynchronousJobProtocol AsynchronousJobProtocol, 
												final Runnable longOperation,
												final Runnable finishedOperation)
	{
		// finishedOperation is only executed automatically if finishedClosePopup == true
		if (finishedOperation != null)
		{
			AsynchronousJobProtocol.m_listener = new IListener ()
			{
				public void reactOnClosed ()
				{
					finishedOperation.run();
				}
			};
		}
		
		// execute long operation in separate thread
		new MyThread (AsynchronousJobProtocol, longOperation, finishedOperation).start();
	}
	

	/**
	 * Prepares normal instance for execution of long operation
	 * 
	 * @param caller	PageBean on which the component is displayed
	 * @param listener	Listener that is reacting on the finishing of the process and the closing of the popup
	 */
	public void prepare(IPageBean caller, IListener listener)
	{
		m_caller 	= caller;
		m_listener	= listener;
	}
	
	public FIXGRIDListBinding<GridItem> getGrid()
	{
		return m_grid;
	}
	
	public boolean getRenderProgressbar()
	{
		return m_renderProgressbar;
	}

	public void setRenderProgressbar(boolean value)
	{
		m_renderProgressbar = value;
	}

	public int getProgressValue()
	{
		return m_progressValue;
	}

	public void setProgressValue(int value)
	{
		m_progressValue = value;
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
	public void setTitle(String value)
	{
		m_title = value;
	}

	public boolean getFinishedClosePopup() {
		return m_finishedClosePopup;
	}


	public void setFinishedClosePopup(boolean finishedClosePopup) {
		m_finishedClosePopup = finishedClosePopup;
	}


	public long getFinishedClosePopupDelay() {
		return m_finishedClosePopupDelay;
	}


	public void setFinishedClosePopupDelay(long finishedClosePopupDelay) {
		m_finishedClosePopupDelay = finishedClosePopupDelay;
	}


	public String getWidthTitleColumn() {
		return m_widthTitleColumn;
	}


	public void setWidthTitleColumn(String value) {
		m_widthTitleColumn = value;
	}


	public String getInfoPaneWidth() {
		return m_infoPaneWidth;
	}


	public void setInfoPaneWidth(String value) {
		m_infoPaneWidth = value;
	}
	
	public boolean getWithInfoPane()
	{
		return m_withInfoPane;
	}
	
	public void setWithInfoPane (boolean value)
	{
		m_withInfoPane = value;
	}

	public Trigger getTriggerClose() {
		return m_triggerClose;
	}

	public boolean getRenderedFooter()
	{
		// With automatic closing the footer is hidden, so the OK button is not offered.
		return !m_finishedClosePopup;
	}
	
	/**
	 * action taken by the LongPolling object after it is notified by that the progress indicator should be refreshed
	 * 
	 * @param event
	 */
	public void onPollingAction (ActionEvent event)
	{
		// Runs in the UI thread each time the asynchronous side wakes the polling up.
		CLog.L.log (CLog.LL_INF, "Processing onPolling Action in UI thread");
		
		//
		// if the model is finished we stop the polling
		//
		if  (m_finished)
		{
			CLog.L.log (CLog.LL_INF, "Closing the popup");

			// Polling is stopped before the popup is closed; after this, wakeup calls from the
			// asynchronous side would fail because m_longPolling is null.
			finish();
			if (m_finishedClosePopup)
			{
				// The grid is still updated below in this same round, so items queued just before
				// the finish flag are shown.
				if (m_finishedClosePopupDelay <= 0)
					close();
				else
					m_triggerClose.trigger();
			}
		}
		
		//
		// if we have new items in the model which are not yet displayed we add them
		//
		synchronized (m_protocolItemsToBeAdded)
		{
			for (ProtocolItem pi: m_protocolItemsToBeAdded)
			{
				CLog.L.log (CLog.LL_INF, "Adding information to log");
				m_grid.getItems().add(new GridItem(pi));
				// Scrolls to the newest row after each addition so the latest protocol line stays
				// visible.
				m_grid.ensureItemToBeDisplayed(m_grid.getItems().size()-1);
			}
			// Cleared while still holding the lock so that no item added meanwhile is lost between
			// loop and clear.
			m_protocolItemsToBeAdded.clear();
		}
	}
	
	public void onTriggeredCloseAction (ActionEvent event)
	{
		close();
	}
	
	public String getPollingURL()
	{
		if (m_longPolling != null)
			return m_longPolling.getURL();
		else
			return null;
	}


	
	private void finish()
	{
		// Removed from the manager first so it is not served again; the reference is set to null
		// afterwards, so finish must run only once.
		LongPollingMgr.remove(m_longPolling);
		try
		{
			m_longPolling.abortThreadWithoutContinuingPolling();
		} catch (Throwable e)
		{
			// failures when aborting the polling thread are ignored
		}
		m_longPolling = null;
	}
	
	private void close()
	{
		// The popup is closed before the listener is told, so the listener always sees the popup
		// already gone.
		m_caller.closePopup(this);
		if (m_listener != null)
			m_listener.reactOnClosed();
	}
	
	/**
	 * takes over new protocol item from asynchronous processing; should only be called by that thread
	 */
	public void addProtocolItemFromAsynchronousProcessing (ProtocolItem pi)
	{
		// information that something has changed 
		CLog.L.log (CLog.LL_INF, "Processing protocol item in asynchronous thread");

		// model structure has changed
		synchronized (m_protocolItemsToBeAdded)
		{
			// Only queued here; the grid itself is touched only by the UI thread in
			// onPollingAction.
			m_protocolItemsToBeAdded.add (pi);
		}

		// notify the polling thread to wake up the user
		m_longPolling.wakeup (true);
	}
	
	/**
	 * closes the model from an asynchronous thread
	 */
	public void closeFromAsynchronousProcessing ()
	{
		// information that something has changed 
		CLog.L.log (CLog.LL_INF, "Processing finish request in asynchronous thread");
		
		// set finished flag
		m_finished = true;
		
		// notify the polling thread to wake up the user
		m_longPolling.wakeup (true);
	}
	
	/**
	 * finishes the model from an asynchronous thread
	 */
	public void finishFromAsynchronousProcessing ()
	{
		// information that something has changed 
		CLog.L.log (CLog.LL_INF, "Processing finish request in asynchronous thread");
		
		// set finished flag
		m_finished = true;
		
		// notify the polling thread to wake up the user
		m_longPolling.wakeup (true);
	}

	public interface IListener
	{
		void reactOnClosed ();
	}

	public void onOKAction (ActionEvent event)
	{
		close();
	}
	
	public boolean getEnabledExport()
	{
		// Export and OK become enabled only after the asynchronous side has set the finished flag.
		return m_finished;
	}
	
	public boolean getEnabledOK()
	{
		return m_finished;
	}
	
	
}
