/*
 * Desktop-side dialog for taking text, images, uploads, QR codes or signatures from a mobile
 * device through a shared MobileInputSession. The constructor gets the session and registers a
 * long-polling web socket. prepare must then be called to set the mode, initial text, size limit
 * and caller listener, and destroy undoes the registrations. Session events arrive on the inner
 * listener, which records finish or cancel in m_pollingActivity and wakes the polling channel.
 * onPollingAction then updates the visible tab and passes the outcome to the caller's IListener.
 * The sender URL and its QR code are cached per session id.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.mobilelink.util.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.mobilelink.util.IMobileInputListener;
import org.daltenia.ccaddons.pbc.mobilelink.util.MobileInputMgr;
import org.daltenia.ccaddons.pbc.mobilelink.util.MobileInputSession;
import org.daltenia.ccee.qrcode.QRCodeCreator;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.polling.LongPollingMgr;
import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCMobileTextInput}")  
  
  //{CCGENCLASSSTART}
  //
  //   DO NOT MANUALLY CHANGE ANY CODE BETWEEN THESE TAGS
  //
  
  public class CCMobileTextInput extends PageBeanComponent implements Serializable
  
  //{CCGENCLASSEND}
  
  {
    
    //instantiateSubBeans-start
    //instantiateSubBeans-end
    
    //{CCGENMETHODSTART}
    
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileTextInput}";
    }

    //instanceMethods-start
    static final int                    POLLINGACTIVITY_CANCELLED = 1;
    // Values of m_pollingActivity, set by session callbacks and consumed and reset to 0 by
    // onPollingAction.
    static final int                    POLLINGACTIVITY_FINISHED  = 2;
    
    private IListener                   m_listener;

    MobileInputSession                  m_mis;

    String                              m_qrCodeBytes;
    
    // Callbacks from the mobile session; each one that changes what the desktop should show wakes
    // the polling channel.
    public class MyMobileInputListener implements IMobileInputListener {

        @Override
        public void reactOnMobileTextUpdateByMobile(String text, String browserFileName, String serverFileName)
        {
            m_polling.wakeup(true);
        }

        @Override
        public void reactOnMobileTextUpdateByDesktop(String text)
        {
        }

        @Override
        public void reactOnActivated()
        {
        }

        @Override
        public void reactOnDeactivated()
        {
        }

        @Override
        public void reactOnMobileSessionidReset()
        {
            m_polling.wakeup(true);
        }

        @Override
        public void reactOnMobileConnected()
        {
            m_polling.wakeup(true);
        }

        @Override
        public void reactOnMobileDisconnected()
        {
            m_polling.wakeup(true);
        }

        @Override
        public void reactOnMobileTextUpdateCancelled()
        {
            // The activity is stored before the wakeup, so the polling action that follows sees
            // the cancellation.
            m_pollingActivity = POLLINGACTIVITY_CANCELLED;
            m_polling.wakeup(true);
        }

        @Override
        public void reactOnMobileTextUpdateFinished()
        {
            m_pollingActivity = POLLINGACTIVITY_FINISHED;
            m_polling.wakeup(true);
        }

        @Override
        public void reactOnMobileSessionDestroyed()
        {
        }
        
    }
    
    // Implemented by the caller of prepare to receive the finished input or the cancellation.
    public static interface IListener {
        
        public void reactOnTextInput (String text, String browserFileName, String serverFileName);
        
        public void reactOnCancel ();
    }
    
    // Tab to show: "CONNECT" until a device is connected, then the name of the session mode.
    String   m_tabValue = "CONNECT";
    
    DefaultLongPollingWebSocket      m_polling;
    
    MyMobileInputListener            m_mobileInputListener = new MyMobileInputListener ();
    
    String                           m_senderURL;
    
    int                              m_pollingActivity = 0;
    
    // Upload size limit handed to the session in prepare; null is passed through unchanged.
    Long                             m_maxFileSize = null;
    
    public CCMobileTextInput ()
    {
        // If setup fails, the error is printed and shown in the status bar, and m_mis or m_polling
        // may stay null.
        try {
            m_mis = MobileInputMgr.instance().getMobileInputSessionForDesktopSide();
            m_polling = new DefaultLongPollingWebSocket ();
            LongPollingMgr.add(m_polling);
        } catch (Throwable t) {
            t.printStackTrace();
            Statusbar.outputAlert(t.toString());
        }
    }
    
    public void prepare (String title, String text, ENUMMobileInputMode mode, Long maxFileSize, IListener listener) {
        
        m_listener = listener;
        m_maxFileSize = maxFileSize;
        
        // A null mode deactivates the mobile side, and the tab then stays on "CONNECT".
        if (mode != null)
            m_mis.activateMobile(title, mode);
        else
            m_mis.deactivateMobile();
        m_mis.setTextByDesktop(text);
        m_mis.setMaxFileSize(m_maxFileSize);
        
        // The listener is added only here, so events are reported only after prepare has run.
        m_mis.addMobileInputListener(m_mobileInputListener);
        
        if (m_mis.getConnected()==false || mode == null) {
            m_tabValue = "CONNECT";
        } else {
            m_tabValue = mode.toString();            
        }
    }
    
    public void destroy () {
        // Unregisters the polling channel and the session listener before deactivating the mobile
        // side.
        LongPollingMgr.remove(m_polling);
        m_mis.removeMobileInputListener(m_mobileInputListener);
        m_mis.deactivateMobile();
        m_mobileInputListener = null;
    }
    
    public String getTabValue()
    {
        // UPLOADBYUPLOADFILE shares the UPLOAD tab, matching getAvailableUPLOAD, which accepts
        // both modes.
        if (ENUMMobileInputMode.UPLOADBYUPLOADFILE.toString().equals(m_tabValue))
            return ENUMMobileInputMode.UPLOAD.toString();
        return m_tabValue;
    }

    public void setTabValue(String value)
    {
        m_tabValue = value;
    }
    
    String m_idOfLastSenderURL = "inittini";
    
    String m_senderUrl = null;

    public String getSenderURL()
    {
        // Computes the URL again only when the session id differs from the one used for the last
        // computation, and stores that id.
        if (ValueManager.checkIfStringsAreEqual(m_idOfLastSenderURL, m_mis.getId()) == false) {
            m_senderUrl = MobileInputMgr.instance().calculateDefaultSenderURL();
            m_idOfLastSenderURL = m_mis.getId();
        }
        return m_senderUrl;
    }
    
    String m_idOfLastQrCodeBytes = "inittini";

    public String getQrCodeBytes()
    {
        if (ValueManager.checkIfStringsAreEqual(m_idOfLastQrCodeBytes, m_mis.getId()) == false) {
            // A 300 by 300 PNG of the sender URL, kept as a hex string and computed again only
            // when the session id changes.
            byte[] image = QRCodeCreator.generateQRCodePNG(getSenderURL(), 300, 300);
            m_qrCodeBytes = ValueManager.encodeHexString(image);
            m_idOfLastQrCodeBytes = m_mis.getId();
        }
        return m_qrCodeBytes;
    }

    public String getMobileText()
    {
        return m_mis.getText();
    }

    public void setMobileText(String value)
    {
        m_mis.setTextByDesktop(value);
    }
    
    public boolean getAvailableIMAGE () {
        // Each getAvailable method checks m_mis for null, because the constructor can leave it
        // unset.
        return m_mis!=null && m_mis.getMode() == ENUMMobileInputMode.IMAGE;
    }
    
    public boolean getAvailableTEXT () {
        return m_mis!=null && m_mis.getMode() == ENUMMobileInputMode.TEXT;
    }

    public boolean getAvailableUPLOAD () {
        return m_mis!=null && (m_mis.getMode() == ENUMMobileInputMode.UPLOAD || m_mis.getMode() == ENUMMobileInputMode.UPLOADBYUPLOADFILE);
    }

    public boolean getAvailableQRCODE () {
        return m_mis!=null && m_mis.getMode() == ENUMMobileInputMode.QRCODE;
    }

    public boolean getAvailableSIGNATURE () {
        return m_mis!=null && m_mis.getMode() == ENUMMobileInputMode.SIGNATURE;
    }

    public String getPollingURL()
    {
        return m_polling.getURL();
    }

    public String getSenderId()
    {
        return m_mis.getId();
    }

    public String getMobileFrameColor()
    {
        if (m_mis == null)
            return StyleManager.getStyleValue("@ccaddons_mobilelink_phoneFrameColorDisconnected@") ;
        // A missing session is shown with the same disconnected colour as an unconnected one.
        if (m_mis.getConnected())
            return StyleManager.getStyleValue("@ccaddons_mobilelink_phoneFrameColorConnected@") ;
        return StyleManager.getStyleValue("@ccaddons_mobilelink_phoneFrameColorDisconnected@") ;
    }
    
    
    public void onPollingAction (ActionEvent event) {
        // The tab follows the session's current state on every poll, so a disconnect brings back
        // "CONNECT".
        if (m_mis != null && m_mis.getConnected() && m_mis.getMode() != null) {
            m_tabValue = m_mis.getMode().toString();
        } else {
            m_tabValue = "CONNECT";
        }

        // Activity 0 means the wakeup came from a connection or text change, and no caller
        // listener is told.
        if (m_pollingActivity == POLLINGACTIVITY_CANCELLED) { 
            if (m_listener != null) {
                m_listener.reactOnCancel();
            }
        } else if (m_pollingActivity == POLLINGACTIVITY_FINISHED) {
            if (m_listener != null) {
                m_listener.reactOnTextInput(m_mis.getText(), m_mis.getBrowserFileName(), m_mis.getServerFileName());
            }
        } 
        
        // The reset makes each finish or cancel reach the caller only once.
        m_pollingActivity = 0;
    }
    
    public void onCancelAction (ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnCancel();
        }
    }
    
    // The caller gets the session's current text and file names whether or not the mobile side has
    // finished.
    public void onOKAction (ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnTextInput(m_mis.getText(), m_mis.getBrowserFileName(), m_mis.getServerFileName());
        }
    }
    
    //instanceMethods-end
    
    
    
    //instanceListeners-start
    //instanceListeners-end
    
    //{CCGENMETHODEND}
    
    //{CCGENLISTENERSTART}
    //{CCGENLISTENEREND}
    
    //additionalclasses-start
    //additionalclasses-end
    
  }
