/*
 * Mobile-side page bean that attaches to a MobileInputSession and mirrors its text and mode. It
 * chooses which sub UI to show from the session's mode and activation state. Sessions come from
 * the request parameter "ccmobileinputsession" at construction, or later through the no-connection
 * sub UI. Session events update fields and wake the long-polling websocket, so the browser calls
 * back onPollingAction, which refreshes the text and activates the sub UI for the current mode.
 * Sub UIs report back through the IOwner adapter, which forwards text changes, OK and cancel to
 * the session. destroy unregisters the polling and the session listener.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.mobilelink.util.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.mobilelink.util.IMobileInputListener;
import org.daltenia.ccaddons.pbc.mobilelink.util.MobileInputMgr;
import org.daltenia.ccaddons.pbc.mobilelink.util.MobileInputSession;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.MessageToast;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.polling.LongPollingMgr;
import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;
import org.daltenia.jsfserver.util.DefaultSessionAbstractionListener;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.ISessionAbstraction;

/**
 * Component (and corresponding pagebean) to be used on the remote sender side (mobile)
 */
@CCGenClass(expressionBase="#{d.CCMobileTextInputSender}")
public class CCMobileTextInputSender extends PageBeanComponent implements Serializable
{
	/**
	 * The anonymous IOwner declares its own getText and getTitle. Unqualified calls inside it
	 * would resolve to those methods and recurse, so it calls the outer bean through this
	 * reference.
	 */
	CCMobileTextInputSender m_this = this;

	// The related session artefact that is used on the mobile side to collect the input
	MobileInputSession m_mis;

	// Tab for possible QR Code scan
	int m_tabValue;

	// Current text and file names
	String m_text;

	/**
	 * Like m_serverFileName, this is set locally and pushed to the session only by
	 * reactOnTextChange.
	 */
	String m_browserFileName;

	String m_serverFileName;

	/**
	 * Starts as an empty string rather than null.
	 */
	String m_directId = "";

	// Polling abstraction that communicates to the surface with the server
	DefaultLongPollingWebSocket m_polling;

	// Listener on the input session object that initiates updates on the polling abstraction
	public class MyMobileInputListener implements IMobileInputListener
	{

		/**
		 * Left empty, so changes that originate on the mobile are not written back into this bean.
		 */
		@Override
		public void reactOnMobileTextUpdateByMobile(String text, String browserFileName, String serverFileName)
		{
		}

		@Override
		public void reactOnMobileTextUpdateByDesktop(String text)
		{
			// Text set on the desktop is stored directly; the wakeup makes the browser poll and
			// re-render it.
			m_text = text;
			m_polling.wakeup(true);
		}

		@Override
		public void reactOnActivated()
		{
			// Re-runs the poll logic so the sub UI for the session's current mode is activated
			// before the browser is woken.
			onPollingAction(null);
			m_polling.wakeup(true);
		}

		@Override
		public void reactOnDeactivated()
		{
			onPollingAction(null);
			m_polling.wakeup(true);
		}

		@Override
		public void reactOnMobileSessionidReset()
		{
			// Dropping the session makes getDisconnected true, so the next render shows the
			// no-connection UI.
			m_mis = null;
			m_polling.wakeup(true);
		}

		@Override
		public void reactOnMobileConnected()
		{
		}

		@Override
		public void reactOnMobileDisconnected()
		{
		}

		@Override
		public void reactOnMobileTextUpdateCancelled()
		{
		}

		@Override
		public void reactOnMobileTextUpdateFinished()
		{
		}

		@Override
		public void reactOnMobileSessionDestroyed()
		{
			// Same effect as a session id reset: the bean falls back to the no-connection UI.
			m_mis = null;
			m_polling.wakeup(true);
		}

	}

	/**
	 * Kept in a field so the same instance registered in connect can be removed in destroy.
	 */
	MyMobileInputListener m_mobileInputListener = new MyMobileInputListener();

	// internally managed sub uis
	CCMobileTextInputSenderNoConnection m_contentNoConnection = new CCMobileTextInputSenderNoConnection();

	/**
	 * One sub UI per input mode, created eagerly. The no-connection and connected UIs cover the
	 * states with no active input.
	 */
	CCMobileTextInputSenderText m_contentText = new CCMobileTextInputSenderText();

	CCMobileTextInputSenderImage m_contentImage = new CCMobileTextInputSenderImage();

	CCMobileTextInputSenderConnected m_contentConnected = new CCMobileTextInputSenderConnected();

	CCMobileTextInputSenderUpload m_contentUpload = new CCMobileTextInputSenderUpload();

	CCMobileTextInputSenderQRCode m_contentQRCode = new CCMobileTextInputSenderQRCode();

	CCMobileTextInputSenderSignature m_contentSignature = new CCMobileTextInputSenderSignature();

	/**
	 * A single adapter instance is shared by all sub UIs prepared in the constructor.
	 */
	IOwner m_thisAsOwner;

	/**
	 * Contract through which sub UIs read the title, text and mode and report text changes, OK and
	 * cancel.
	 */
	public interface IOwner extends Serializable
	{
		public String getTitle();

		public String getText();

		public ENUMMobileInputMode getInputMode();

		public void setText(String text, String browserFileName, String serverFileName);

		public void reactOnOK();

		public void reactOnCancel();

		public void reactOnTextChange();
	}

	/**
	 * Order: optional connect, polling registration, owner adapter, sub UI preparation, initial
	 * poll, session-close hook. connect runs first and uses neither the polling object nor the
	 * adapter.
	 */
	public CCMobileTextInputSender()
	{
		// check if mobile session was provided by request (then there is no need for scanning any code...)
		String ccmobileinputsession = HttpSessionAccess.getCurrentRequest().getParameter("ccmobileinputsession");
		if (ccmobileinputsession != null)
		{
			connect(ccmobileinputsession);
		}

		// establish polling function
		m_polling = new DefaultLongPollingWebSocket();
		// Registered here and removed again in destroy.
		LongPollingMgr.add(m_polling);

		// establish listener features
		m_thisAsOwner = new IOwner()
		{

			@Override
			public void setText(String text, String browserFileName, String serverFileName)
			{
				m_this.setText(text);
				m_this.setBrowserFileName(browserFileName);
				m_this.setServerFileName(serverFileName);
			}

			@Override
			public String getText()
			{
				return m_this.getText();
			}

			@Override
			public String getTitle()
			{
				return m_this.getTitle();
			}

			@Override
			public void reactOnOK()
			{
				m_this.onOKAction(null);
			}

			@Override
			public void reactOnCancel()
			{
				m_this.onCancelAction(null);
			}

			@Override
			public void reactOnTextChange()
			{
				// Pushes the current local text and file names to the session; does nothing while
				// disconnected.
				if (m_mis != null)
				{
					m_mis.setTextByMobile(m_text, m_browserFileName, m_serverFileName);
				}
			}

			@Override
			public ENUMMobileInputMode getInputMode()
			{
				if (m_mis != null)
				{
					// Returns null when there is no session.
					return m_mis.getMode();
				}
				return null;
			}

		};

		// prepare the sub UIs
		m_contentNoConnection.prepare(new CCMobileTextInputSenderNoConnection.IListener()
		{
			@Override
			public void reactOnReconnect(String mobileSessionId)
			{
				// After a reconnect the upload UI is prepared again, because at construction time
				// its maximum file size may have been null for lack of a session.
				connect(mobileSessionId);
				if (m_mis != null) m_contentUpload.prepare(m_thisAsOwner, m_mis.getMaxFileSize());
			}
		});
		m_contentText.prepare(m_thisAsOwner);
		m_contentImage.prepare(m_thisAsOwner);
		// Passes null as the maximum file size when no session was found at construction.
		m_contentUpload.prepare(m_thisAsOwner, m_mis == null ? null : m_mis.getMaxFileSize());
		m_contentQRCode.prepare(m_thisAsOwner);
		m_contentSignature.prepare(m_thisAsOwner);

		// update state of myself ..
		onPollingAction(null);

		// register for session close
		registerForSessionClose();
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCMobileTextInputSender}";
	}

	// ************************************************************************************************************
	// Lifecycle
	// ************************************************************************************************************

	public void destroy()
	{
		// Stops polling first; the listener is removed only while a session is still attached.
		LongPollingMgr.remove(m_polling);
		if (m_mis != null)
		{
			m_mis.removeMobileInputListener(m_mobileInputListener);
		}
		m_mobileInputListener = null;
		m_contentText.destroy();
		m_contentImage.destroy();
		m_contentUpload.destroy();
		m_contentQRCode.destroy();
	}

	// ************************************************************************************************************
	// Text Input
	// ************************************************************************************************************

	public void onTextAction(ActionEvent event)
	{
	}

	// ************************************************************************************************************
	// Renders...
	// ************************************************************************************************************
	public boolean getRenderedTextInput()
	{
		// getActivated is false whenever m_mis is null, so the short-circuit prevents getMode from
		// being called on a null session.
		return getActivated() && m_mis.getMode() == ENUMMobileInputMode.TEXT;
	}

	public boolean getRenderedImage()
	{
		return getActivated() && m_mis.getMode() == ENUMMobileInputMode.IMAGE;
	}

	public boolean getRenderedUpload()
	{
		// Both upload modes share the same sub UI.
		return getActivated() && (m_mis.getMode() == ENUMMobileInputMode.UPLOAD || m_mis.getMode() == ENUMMobileInputMode.UPLOADBYUPLOADFILE);
	}

	public boolean getRenderedQRCode()
	{
		return getActivated() && m_mis.getMode() == ENUMMobileInputMode.QRCODE;
	}

	public boolean getRenderedSignature()
	{
		return getActivated() && m_mis.getMode() == ENUMMobileInputMode.SIGNATURE;
	}

	// ************************************************************************************************************
	// Content (text, filenames, ...)
	// ************************************************************************************************************
	public String getText()
	{
		return m_text;
	}

	public void setText(String value)
	{
		m_text = value;
	}

	public String getBrowserFileName()
	{
		return m_browserFileName;
	}

	public void setBrowserFileName(String fileName)
	{
		m_browserFileName = fileName;
	}

	public String getServerFileName()
	{
		return m_serverFileName;
	}

	public void setServerFileName(String serverFileName)
	{
		m_serverFileName = serverFileName;
	}

	public String getDirectId()
	{
		return m_directId;
	}

	public void setDirectId(String value)
	{
		m_directId = value;
	}

	// ************************************************************************************************************
	// Polling
	// ************************************************************************************************************
	public String getPollingURL()
	{
		return m_polling.getURL();
	}

	// ************************************************************************************************************
	// Content UIs
	// ************************************************************************************************************

	public IPageBean getContentUI()
	{
		// Order matters: disconnected comes first, then the mode UIs (which need activation), then
		// the connected-but-inactive UI. An activated session whose mode matches none of the
		// checks reaches the Error.
		if (getDisconnected())
			return m_contentNoConnection;
		else if (getRenderedTextInput())
			return m_contentText;
		else if (getRenderedImage())
			return m_contentImage;
		else if (getRenderedUpload())
			return m_contentUpload;
		else if (getRenderedQRCode())
			return m_contentQRCode;
		else if (getRenderedSignature())
			return m_contentSignature;
		else if (getDeactivated())
			return m_contentConnected;
		else
			throw new Error("Could not find proper dialog content.");
	}

	// ************************************************************************************************************
	// Mobile Input Session
	// ************************************************************************************************************

	public void onPollingAction(ActionEvent event)
	{
		// Called from the browser's poll and directly from the listener. It activates the sub UI
		// on every call while the mode matches.
		if (m_mis != null)
		{
			m_text = m_mis.getText();

			if (m_mis.getMode() == ENUMMobileInputMode.TEXT) m_contentText.activate();
			if (m_mis.getMode() == ENUMMobileInputMode.IMAGE) m_contentImage.activate();
			if (m_mis.getMode() == ENUMMobileInputMode.UPLOAD || m_mis.getMode() == ENUMMobileInputMode.UPLOADBYUPLOADFILE) m_contentUpload.activate();
			if (m_mis.getMode() == ENUMMobileInputMode.QRCODE) m_contentQRCode.activate();
			if (m_mis.getMode() == ENUMMobileInputMode.SIGNATURE) m_contentSignature.activate();
		}
		else
		{
			// Without a session, the local text is cleared.
			m_text = null;
		}
	}

	/**
	 * Clears the local text and file names, and the session's copy too when connected.
	 */
	public void onClearAction(ActionEvent event)
	{
		m_text = null;
		m_browserFileName = null;
		m_serverFileName = null;
		if (m_mis != null)
		{
			m_mis.clearTextByMobile();
		}
	}

	public boolean getDisconnected()
	{
		return m_mis == null;
	}

	/**
	 * Returns false when disconnected, so disconnected, activated and deactivated never overlap.
	 */
	public boolean getDeactivated()
	{
		if (m_mis == null)
			return false;
		return !getActivated();
	}

	public boolean getActivated()
	{
		if (m_mis == null)
			return false;
		return m_mis.getActivated();
	}

	public String getTitle()
	{
		// An empty title stands in while no session is attached.
		if (m_mis == null)
			return "";
		return m_mis.getTitle();
	}

	/**
	 * Only forwards to the session; local text and file names are kept.
	 */
	public void onCancelAction(ActionEvent event)
	{
		if (m_mis != null)
		{
			m_mis.reactOnMobileTextUpdateCancelled();
		}
	}

	/**
	 * Only forwards to the session; local state is unchanged.
	 */
	public void onOKAction(ActionEvent event)
	{
		if (m_mis != null)
		{
			m_mis.reactOnMobileTextUpdateFinished();
		}
	}

	// ************************************************************************************************************
	// Connecting...
	// ************************************************************************************************************

	private void registerForSessionClose()
	{
		// When the dialog session closes, the input session is told that the mobile disconnected.
		ISessionAbstraction ds = HttpSessionAccess.getCurrentDialogSession();
		ds.addListener(new DefaultSessionAbstractionListener()
		{
			public void reactOnClosed()
			{
				disconnect();
			}
		});
	}

	/**
	 * Only notifies the session; m_mis stays set and the listener stays registered.
	 */
	private void disconnect()
	{
		if (m_mis != null)
		{
			m_mis.reactOnMobileDisconnected();
		}

	}

	/**
	 * On a failed lookup m_mis becomes null and an alert is shown. On success a toast is shown,
	 * the listener registered, the session told, the text seeded and m_tabValue set to 1.
	 */
	private void connect(String id)
	{
		try
		{
			m_mis = MobileInputMgr.instance().findMobileInputSessionForMobileSide(id);
			if (m_mis == null)
			{
				Statusbar.outputAlert("Problem when connecting!");
				return;
			}
			MessageToast.showMessage(
					"success",
					"/org.daltenia.ccaddons.pbc.resources.ccmobilelink_connected_16x16.@backgroundColorGreen@.16x16.ccsvg",
					"Connected",
					"The mobile is connected tou your desktop application.");
			// The listener is registered before reactOnMobileConnected is fired on the session.
			m_mis.addMobileInputListener(m_mobileInputListener);
			m_mis.reactOnMobileConnected();
			m_text = m_mis.getText();
			m_tabValue = 1;
		}
		catch (Throwable t)
		{
			Statusbar.outputAlert(t.toString());
		}

	}

}
