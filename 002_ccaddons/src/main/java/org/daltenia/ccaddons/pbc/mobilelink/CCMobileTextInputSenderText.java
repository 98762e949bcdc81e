/*
 * Page bean for the plain-text sender: the page edits the owner's text directly through getText
 * and setText. Its actions are delegated to the owner set in prepare. activate obtains a new focus
 * counter that the page reads through getTextFocus to place the focus in the text field.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;

/**
 * Coding class for coding behaviour of the sender components
 * 
 */
@CCGenClass (expressionBase="#{d.CCMobileTextInputSenderText}")

public class CCMobileTextInputSenderText extends PageBeanComponent
                                         implements Serializable {

    
    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------ running variables
    // -------------------------------------------------------------------------------
    private CCMobileTextInputSender.IOwner m_owner;
    // Stays at -1 until the first activate.
    private long m_textFocus = -1;
    
    
    // -------------------------------------------------------------------------------
    // ---------------------------------------------------------------------- Standard
    // -------------------------------------------------------------------------------

    public String getRootExpressionUsedInPage () {

        //--------------------
        // return expression for accessing page bean
        //--------------------
        return "#{d.CCMobileTextInputSenderText}";

    }

    public void prepare (CCMobileTextInputSender.IOwner owner) {

        //--------------------
        // remember owner
        //--------------------
        m_owner = owner;

    }

    public String getTitle () {
        return m_owner.getTitle();
        
    } 
    
    public String getText () {

        return m_owner.getText ();

    }

    // Typed text never relates to a file, so both file-name arguments are null.
    public void setText (String text) {

        m_owner.setText (text,null,null);

    }

    // A fresh counter on each activation makes the page request focus again every time the sender
    // is shown.
    public void activate () {

        // --------------------
        // set focus
        // --------------------
        m_textFocus = RequestFocusManager.getNewRequestFocusCounter ();

    }

    public void onClearAction (ActionEvent event) {

        m_owner.setText (null,null,null);

        m_owner.reactOnTextChange ();

    }

    public void onOKAction (ActionEvent event) {

        m_owner.reactOnOK ();

    }

    public void onCancelAction (ActionEvent event) {

        m_owner.reactOnCancel ();

    }

    // Only tells the owner that the text changed; setText has already stored the value.
    public void onTextAction (ActionEvent event) {

        m_owner.reactOnTextChange ();

    }

    public long getTextFocus () {
        return m_textFocus;
        
    }
    
    public void destroy () {


        // After destroy, any getter or action fails because the owner reference is gone.
        m_owner = null;

    }

    
}
