/*
 * Page bean for the QR-code sender: it delegates title, OK and cancel to the owner set in prepare.
 * When a scan event arrives, the decoded UTF-8 text becomes the owner's text and the owner's
 * text-change and OK reactions fire in that order. Any other event reaching onQRCodeAction is
 * ignored.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventQRCodeScan;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Coding class for coding behaviour of the sender components
 * 
 */
@CCGenClass (expressionBase="#{d.CCMobileTextInputSenderQRCode}")

public class CCMobileTextInputSenderQRCode extends PageBeanComponent
                                         implements Serializable {
    

    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------ running variables
    // -------------------------------------------------------------------------------
    private CCMobileTextInputSender.IOwner m_owner;
    

    // -------------------------------------------------------------------------------
    // ---------------------------------------------------------------------- Standard
    // -------------------------------------------------------------------------------

    public String getRootExpressionUsedInPage () {

        //--------------------
        // return expression for accessing page bean
        //--------------------
        return "#{d.CCMobileTextInputSenderQRCode}";

    }

    // Must run before any other method, since each one dereferences the owner without a null
    // check.
    public void prepare (CCMobileTextInputSender.IOwner owner) {

        //--------------------
        // remember owner
        //--------------------
        m_owner = owner;

    }

    public String getTitle () {
        return m_owner.getTitle();
        
    }
    
    public void activate () {


    }

    public void destroy () {


    }

    public void onOKAction (ActionEvent event) {

        m_owner.reactOnOK();

    }

    public void onCancelAction (ActionEvent event) {

        m_owner.reactOnCancel();

    }

    // The page may deliver plain action events to this method too; only scan events carry QR
    // content.
    public void onQRCodeAction (ActionEvent event) {

        //--------------------
        // check if QRCode...
        //--------------------
        if (event instanceof BaseActionEventQRCodeScan)
        {
            BaseActionEventQRCodeScan e = (BaseActionEventQRCodeScan) event;

            // A scanned code carries no file, so both file-name arguments are null.
            m_owner.setText(e.getQRCodeAsUTF8String(),null,null);

            m_owner.reactOnTextChange();

            // A successful scan completes the input at once, with no separate OK click from the
            // user.
            m_owner.reactOnOK();
        }


    }

    
}
