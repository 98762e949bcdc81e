package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.mobile.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.util.mobile.MobileInputMgr;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * A "CCMobileTextInputIcon" is an icon that allows to open a mobile input screen
 * to maintain a text on a mobile device.
 * 
 * <p>When the icon is activated (onIconAction executed) a modal popup is opened
 * which includes a "CCMobileTextInput" object. 
 * 
 * <p>That control presents the QR code that needs to be read from the smartphone.
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInputIcon}")
public class CCMobileTextInputIcon
    extends PageBeanComponent
    implements Serializable
{

    String m_title;
    ENUMMobileInputMode m_mode;
    private IListener m_listener;

    public CCMobileTextInputIcon()
    {
        // Placeholder setup; real usage calls prepare with its own title, mode and listener.
        prepare( "Test Title", ENUMMobileInputMode.UPLOAD, new IListener()
        {

            @Override
            public void reactOnTextInput( String text )
            {
            }

            @Override
            public String getCurrentText()
            {
                return "HARRY";
            }

            @Override
            public String getSenderURL()
            {
                return null;
            }

        } );
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileTextInputIcon}";
    }

    /**
     * This is the first method that needs to be called in order to start
     * mobile input for a certain text.
     */
    public void prepare( String title, ENUMMobileInputMode mode, IListener listener )
    {
        m_title = title;
        m_listener = listener;
        m_mode = mode;
    }

    public void onIconAction( ActionEvent event )
    {
        final CCMobileTextInput mti = new CCMobileTextInput();

        String senderURL = calculateSenderURL();

        System.out.println( senderURL );

        // The popup is opened first and prepared afterwards; a user close, a cancel and a finished
        // input all close the popup and destroy the input component.
        openModalPopup( mti, "Mobile text input", 400, 600, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                closePopup( mti );
                mti.destroy();
            }

        } );

        // The current desktop text from the listener is sent to the mobile side as the starting
        // value.
        mti.prepare( m_title, senderURL, m_listener.getCurrentText(), m_mode, new CCMobileTextInput.IListener()
        {

            @Override
            public void reactOnTextInput( String text )
            {
                // The caller's listener is informed before the popup is closed.
                m_listener.reactOnTextInput( text );
                closePopup( mti );
                mti.destroy();
            }

            @Override
            public void reactOnCancel()
            {
                closePopup( mti );
                mti.destroy();
            }

        } );
    }

    public void setDummy( String value )
    {
    }

    /**
     * A sender URL from the listener takes precedence; null falls back to the default sender URL.
     */
    private String calculateSenderURL()
    {
        String result = null;

        if (m_listener != null)
        {
            result = m_listener.getSenderURL();
        }

        if (result == null)
        {
            result = MobileInputMgr.calculateDefaultSenderURL();
        }

        return result;
    }

    /**
     * Interface that the using code needs to implement in order to activate
     * the handling of the control
     */
    public interface IListener
    {
        /**
         * get the current text of the control on desktop side which is transferred to the smartphone
         */
        public String getCurrentText();

        /**
         * optionally define the URL of smartphone input page. NULL uses the
         * default sender URL
         */
        public String getSenderURL();

        /**
         * reacts on text input from the smartphone
         * 
         * @param text
         */
        public void reactOnTextInput( String text );
    }
}
