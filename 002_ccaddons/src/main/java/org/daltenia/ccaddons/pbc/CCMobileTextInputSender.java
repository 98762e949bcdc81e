/*
 * Mobile half of mobile text input, the page opened from the QR code. The constructor connects to
 * the session named by the "ccmobileinputsession" request parameter, then registers a long polling
 * websocket and an upload target. Typed text or an uploaded file is pushed into the session with
 * setTextByMobile, and OK and cancel are signalled through the session. Desktop-side changes wake
 * the poll, and onPollingAction copies the session text into m_text. Most members check m_mis for
 * null, since a missing or unknown session id leaves it unset.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.mobile.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.util.mobile.IMobileInputListener;
import org.daltenia.ccaddons.pbc.util.mobile.MobileInputMgr;
import org.daltenia.ccaddons.pbc.util.mobile.MobileInputSession;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.DefaultUploadContent;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.polling.LongPollingMgr;
import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Mobile side of the mobile text input: connects to the mobile input session
 * that is passed as request parameter.
 * <br>It plays the role of the "sender" object with all functionality needed for the upload or input
 * of text on the mobile device.
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInputSender}")
public class CCMobileTextInputSender
    extends PageBeanComponent
    implements Serializable
{
    String m_directId = "";
    /**
     * Null when no session id was passed or the lookup failed.
     */
    MobileInputSession m_mis;
    DefaultLongPollingWebSocket m_polling;
    MyMobileInputListener m_mobileInputListener = new MyMobileInputListener();
    MyUpload m_upload;

    /**
     * Text shown on the mobile page, kept in step with the session by connect, onTextAction,
     * onPollingAction and onClearAction.
     */
    String m_text;

    int m_tabValue;

    public CCMobileTextInputSender()
    {
        // the id of the mobile input session is passed as request parameter
        String ccmobileinputsession = HttpSessionAccess.getCurrentRequest().getParameter( "ccmobileinputsession" );

        // Without the parameter the component stays unconnected and getActivated returns false.
        if (ccmobileinputsession != null)
        {
            connect( ccmobileinputsession );
        }

        // now creating the polling component and immediately adding it to long polling manager
        m_polling = new DefaultLongPollingWebSocket();
        LongPollingMgr.add( m_polling );

        m_upload = new MyUpload();
        UploadContentMgr.add( m_upload );
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileTextInputSender}";
    }

    /**
     * Only this side's registrations are removed; the session itself is deactivated by the desktop
     * component's destroy.
     */
    public void destroy()
    {
        LongPollingMgr.remove( m_polling );
        if (m_mis != null)
        {
            m_mis.removeMobileInputListener( m_mobileInputListener );
        }
        m_mobileInputListener = null;
    }

    /**
     * Reacts only to changes made on the desktop side (activation, deactivation, new desktop text)
     * by waking the poll so the page picks them up; events caused by the mobile side itself are
     * ignored.
     */
    public class MyMobileInputListener
        implements IMobileInputListener
    {
        @Override
        public void reactOnActivated()
        {
            m_polling.wakeup( true );
        }

        @Override
        public void reactOnDeactivated()
        {
            m_polling.wakeup( true );
        }

        @Override
        public void reactOnMobileConnected()
        {
        }

        @Override
        public void reactOnMobileTextUpdateByDesktop( String text )
        {
            m_polling.wakeup( true );
        }

        @Override
        public void reactOnMobileTextUpdateByMobile( String text )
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
    }

    /**
     * Keeps the name and bytes of the most recent file passed in; onUploadAction reads the bytes.
     */
    public class MyUpload
        extends DefaultUploadContent
    {
        String i_fileName;
        byte[] i_bytes;

        public void beginPassing()
        {
        }

        public void passClientFile( String filename, byte[] bytes )
        {
            i_fileName = filename;
            i_bytes = bytes;
        }

        public void endPassing()
        {
        }
    }

    public void onTextAction( ActionEvent event )
    {
        if (m_mis != null)
        {
            m_mis.setTextByMobile( m_text );
        }
    }

    public boolean getRenderedTextInput()
    {
        // getActivated is checked first, so m_mis is not used while it is null.
        return getActivated() && m_mis.getMode() == ENUMMobileInputMode.TEXTINPUT;
    }

    public boolean getRenderedUpload()
    {
        return getActivated() && m_mis.getMode() == ENUMMobileInputMode.UPLOAD;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText( String value )
    {
        m_text = value;
    }

    public int getTabValue()
    {
        return m_tabValue;
    }

    public void setTabValue( int value )
    {
        m_tabValue = value;
    }

    public String getDirectId()
    {
        return m_directId;
    }

    public void setDirectId( String value )
    {
        m_directId = value;
    }

    public String getPollingURL()
    {
        return m_polling.getURL();
    }

    public void onPollingAction( ActionEvent event )
    {
        // Pulls the latest session text after a wakeup, such as one caused by a desktop text
        // update.
        m_text = m_mis.getText();
    }

    public void onClearAction( ActionEvent event )
    {
        // Clearing also sends the empty text to the session, so the desktop sees it too.
        m_text = null;
        if (m_mis != null)
        {
            m_mis.setTextByMobile( m_text );
        }
    }

    public boolean getDeactivated()
    {
        return !getActivated();
    }

    public boolean getActivated()
    {
        if (m_mis == null)
        {
            return false;
        }

        return m_mis.getActivated();
    }

    public String getTitle()
    {
        if (m_mis == null)
        {
            return "";
        }

        return m_mis.getTitle();
    }

    public void onCancelAction( ActionEvent event )
    {
        if (m_mis != null)
        {
            // Hands the cancel to the session; CCMobileTextInput's listener on the desktop side
            // handles an event of the same name by recording a cancel and waking its poll.
            m_mis.reactOnMobileTextUpdateCancelled();
        }
    }

    public void onOKAction( ActionEvent event )
    {
        if (m_mis != null)
        {
            m_mis.reactOnMobileTextUpdateFinished();
        }
    }

    public void onUploadAction( ActionEvent event )
    {
        // The uploaded bytes are sent as hex text and the input is finished in the same step, so
        // no separate OK is needed.
        m_text = ValueManager.encodeHexString( m_upload.i_bytes );
        if (m_mis != null)
        {
            m_mis.setTextByMobile( m_text );
            m_mis.reactOnMobileTextUpdateFinished();
        }
    }

    public String getUploadURL()
    {
        return m_upload.getURL();
    }

    private void connect( String id )
    {
        m_mis = MobileInputMgr.getMobileInputSessionForMobileSide( id );
        // An unknown id gives null; the alert is shown and no listener is registered, so later
        // events of that session are not received here.
        if (m_mis == null)
        {
            Statusbar.outputAlert( "Problem when connecting!" );
            return;
        }
        Statusbar.outputSuccess( "Connected!" );
        m_mis.addMobileInputListener( m_mobileInputListener );
        // Announces the connection to the session, then takes over its current text and switches
        // to tab 1.
        m_mis.reactOnMobileConnected();
        m_text = m_mis.getText();
        m_tabValue = 1;
    }

}
