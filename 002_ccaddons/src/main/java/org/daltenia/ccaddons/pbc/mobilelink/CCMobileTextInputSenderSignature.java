/*
 * Page bean for the signature sender: the page binds the drawn signature as a vector string
 * through the getter and setter. On OK, or on a flush event, the vector is turned into a PNG by
 * SignatureImageCreator. The PNG is hex-encoded and set as the owner's text, followed by the
 * owner's text-change reaction. Conversion errors only show an alert on the status bar and leave
 * the owner's text unchanged.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.image.SignatureImageCreator;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Coding class for coding behaviour of the sender components
 * 
 */
@CCGenClass(expressionBase="#{d.CCMobileTextInputSenderSignature}")

public class CCMobileTextInputSenderSignature extends PageBeanComponent implements Serializable {

    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------ running variables
    // -------------------------------------------------------------------------------
    private CCMobileTextInputSender.IOwner m_owner;
    /**
     * The vector string last posted by the page; it is null after activate or clear.
     */
    String m_signatureVector;

    // -------------------------------------------------------------------------------
    // ---------------------------------------------------------------------- Standard
    // -------------------------------------------------------------------------------

    public String getRootExpressionUsedInPage() {

        // --------------------
        // return expression for accessing page bean
        // --------------------
        return "#{d.CCMobileTextInputSenderSignature}";

    }

    public void prepare(CCMobileTextInputSender.IOwner owner) {

        // --------------------
        // remember owner
        // --------------------
        m_owner = owner;

    }

    /**
     * Each activation starts with an empty signature so that a previous drawing is not resent.
     */
    public void activate() {

        m_signatureVector = null;

    }

    public void initializePageBean(Map<String, String> initData) {

        // --------------------
        // initialization processing with init data from creation of page
        // --------------------
        super.initializePageBean(initData);

    }

    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {

        super.initializePageBeanConfigItems(configItems);

    }

    public void onBeforeRendering() {

    }

    public String getSignatureVector() {

        return m_signatureVector;

    }

    public void setSignatureVector(String value) {

        m_signatureVector = value;

    }

    /**
     * OK converts first and then tells the owner to finish. If conversion fails, the alert appears
     * but reactOnOK still runs with whatever text the owner already had.
     */
    public void onOKAction(ActionEvent event) {

        convertVectorIntoImageAndSendToDesktop(true);

        m_owner.reactOnOK();

    }

    public void onCancelAction(ActionEvent event) {

        m_owner.reactOnCancel();

    }

    public void onClearAction(ActionEvent event) {

        m_signatureVector = null;

    }

    /**
     * Only flush events trigger a conversion, so the owner receives the image as soon as the page
     * pushes the drawing, before OK.
     */
    public void onSignatureAction(ActionEvent event) {

        if (event instanceof BaseActionEventFlush) {
            convertVectorIntoImageAndSendToDesktop(true);
        }

    }

    /**
     * The flag decides whether the owner gets a text-change reaction after its text is set; both
     * callers pass true.
     */
    private void convertVectorIntoImageAndSendToDesktop(boolean withChangeEvent) {

        // --------------------
        // convert vector into image
        // --------------------
        try {
            byte[] imageBytes = SignatureImageCreator.createPNGFromSignature(m_signatureVector);

            // --------------------
            // send as text
            // --------------------
            String hexBytes = ValueManager.encodeHexString(imageBytes);

            // Only the hex image text is passed; no file names apply to a drawn signature.
            m_owner.setText(hexBytes, null, null);

            if (withChangeEvent) {
                m_owner.reactOnTextChange();
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a bad or null vector from breaking the request; the message
            // is the exception's toString.
            Statusbar.outputAlert(t.toString());
        }

    }

}
