/*
 * Desktop half of mobile text input: attaches to the desktop-side mobile input session, shows a QR
 * code for the sender URL and learns of mobile activity through a long polling websocket. Session
 * events reach MyMobileInputListener, which records a cancel or finish in m_pollingActivity and
 * wakes the poll. The onPollingAction that follows reports that outcome to the IListener given to
 * prepare. prepare needs the session and poll created first, and destroy undoes the registrations
 * when the component is dropped.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.mobile.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.util.mobile.IMobileInputListener;
import org.daltenia.ccaddons.pbc.util.mobile.MobileInputMgr;
import org.daltenia.ccaddons.pbc.util.mobile.MobileInputSession;
import org.daltenia.ccee.qrcode.QRCodeCreator;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.polling.LongPollingMgr;
import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;
import org.daltenia.util.valuemgmt.ValueManager;

/*
 * <p>Desktop side of the mobile text input: shows a QR code pointing to the
 * sender URL and receives the text entered on the mobile device.
 * 
 * <p>Updates coming from the mobile device are signalled via a long polling
 * component; the registered listener is informed when the mobile side
 * finishes or cancels the input.
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInput}")
public class CCMobileTextInput
    extends PageBeanComponent
    implements Serializable
{
    /**
     * Values of m_pollingActivity, which is 0 while no outcome is pending.
     */
    static final int POLLINGACTIVITY_CANCELLED = 1;
    static final int POLLINGACTIVITY_FINISHED = 2;

    private IListener m_listener;

    MobileInputSession m_mis;

    /**
     * 1 once a mobile device is connected, 0 before.
     */
    int m_tabValue = 0;

    /**
     * PNG image of the QR code as a hex string.
     */
    String m_qrCodeBytes;
    DefaultLongPollingWebSocket m_polling;

    MyMobileInputListener m_mobileInputListener = new MyMobileInputListener();

    String m_senderURL;

    int m_pollingActivity = 0;

    public CCMobileTextInput()
    {
        try
        {
            // I am getting an instance of the mobile input session which is
            // used to coordinate text input between the desktop and the mobile browser
            m_mis = MobileInputMgr.getMobileInputSessionForDesktopSide();

            // A session that is already connected opens on tab 1 at once.
            if (m_mis.getConnected())
            {
                m_tabValue = 1;
            }

            // now I am creating the polling component and immediately adding it to long polling manager
            m_polling = new DefaultLongPollingWebSocket();
            LongPollingMgr.add( m_polling );
            
            // Default set-up with a fixed title and text and no listener, so polling actions
            // report nothing until prepare is called again with a listener.
            prepare( "Title TEST", MobileInputMgr.calculateDefaultSenderURL(), "TEST", ENUMMobileInputMode.TEXTINPUT, null );

        }
        catch (Throwable t)
        {
            // Any failure during set-up is printed and shown as an alert, leaving the fields not
            // yet assigned as null.
            t.printStackTrace();
            Statusbar.outputAlert( t.toString() );
        }
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileTextInput}";
    }

    /**
     * Connection and mobile text updates only wake the poll so the page refreshes; cancel and
     * finish also store which one happened, since the wakeup alone carries no outcome.
     */
    public class MyMobileInputListener
        implements IMobileInputListener
    {
        @Override
        public void reactOnActivated()
        {
        }

        @Override
        public void reactOnDeactivated()
        {
        }

        @Override
        public void reactOnMobileConnected()
        {
            m_polling.wakeup( true );
        }

        @Override
        public void reactOnMobileTextUpdateByDesktop( String text )
        {
        }

        /**
         * react on mobile update coming from the sender side
         */
        @Override
        public void reactOnMobileTextUpdateByMobile( String text )
        {
            m_polling.wakeup( true );
        }

        @Override
        public void reactOnMobileTextUpdateCancelled()
        {
            // Set before the wakeup so the value is in place when onPollingAction runs.
            m_pollingActivity = POLLINGACTIVITY_CANCELLED;
            m_polling.wakeup( true );
        }

        @Override
        public void reactOnMobileTextUpdateFinished()
        {
            m_pollingActivity = POLLINGACTIVITY_FINISHED;
            m_polling.wakeup( true );
        }
    }

    public void prepare( String title, String senderURL, String text, ENUMMobileInputMode mode, IListener listener )
    {
        // activate mobile input
        m_listener = listener;
        m_senderURL = senderURL;
        m_mis.activateMobile( title, mode );
        m_mis.setTextByDesktop( text );
        m_mis.addMobileInputListener( m_mobileInputListener );
        // The sender URL is drawn as a 300 x 300 PNG and hex encoded for getQrCodeBytes.
        byte[] image = QRCodeCreator.generateQRCodePNG( m_senderURL, 300, 300 );
        m_qrCodeBytes = ValueManager.encodeHexString( image );
    }

    public void destroy()
    {
        // Reverses the registrations made by the constructor and prepare and deactivates the
        // session; the listener field is cleared last.
        LongPollingMgr.remove( m_polling );
        m_mis.removeMobileInputListener( m_mobileInputListener );
        m_mis.deactivateMobile();
       m_mobileInputListener = null;
    }
    
    public String getQrCodeBytes()
    {
        return m_qrCodeBytes;
    }

    public int getTabValue()
    {
        return m_tabValue;
    }

    public void setTabValue( int value )
    {
        m_tabValue = value;
    }

    public String getSenderURL()
    {
        return m_senderURL;
    }

    public String getMobileText()
    {
        return m_mis.getText();
    }

    public void setMobileText( String value )
    {
        m_mis.setTextByDesktop( value );
    }

    public String getPollingURL()
    {
        return m_polling.getURL();
    }

    public void onPollingAction( ActionEvent event )
    {
        // Any poll means the mobile side is active, so the view switches to tab 1.
        m_tabValue = 1;
        if (m_pollingActivity == POLLINGACTIVITY_CANCELLED)
        {
            if (m_listener != null)
            {
                m_listener.reactOnCancel();
            }
        }
        else if (m_pollingActivity == POLLINGACTIVITY_FINISHED)
        {
            if (m_listener != null)
            {
                m_listener.reactOnTextInput( m_mis.getText() );
            }
        }
        // Reset so a later wakeup from a plain text update does not repeat the last outcome.
        m_pollingActivity = 0;
    }

    public void onCancelAction( ActionEvent event )
    {
        if (m_listener != null)
        {
            m_listener.reactOnCancel();
        }
    }

    /**
     * Lets the desktop user confirm without waiting for the mobile side; the text passed on is
     * whatever the session holds at that moment.
     */
    public void onOKAction( ActionEvent event )
    {
        if (m_listener != null)
        {
            m_listener.reactOnTextInput( m_mis.getText() );
        }
    }

    public static interface IListener
    {
        public void reactOnTextInput( String text );

        public void reactOnCancel();
    }
}
