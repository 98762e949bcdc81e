/*
 * Shows a clickable icon whose action lets the user edit a text value in a modal popup.
 * onIconAction creates a CCMobileTextInput, opens it in a popup sized by the width and height
 * attributes, and fills it with the current title, value and mode. Every exit path (confirm,
 * cancel, or the user closing the popup) closes the popup and destroys that input instance. On
 * confirm, processTextInput writes the text back to the value attribute and, if the flush
 * attribute is true, delegates a flush() action.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.mobilelink.util.ENUMMobileInputMode;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceEnum;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceInteger;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;

@CCGenClass (expressionBase="#{d.CCMobileTextInputIcon}")
/**
 * Icon component that uses CCMobileTextInput: clicking the icon opens a modal popup in which the user
 * can input a value on a mobile device.
 */
public class CCMobileTextInputIcon extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {
    
    @Override
    public String getRootExpressionUsedInPage() {
        // Must stay equal to the expressionBase in the @CCGenClass annotation, since both name the
        // same page expression.
        return "#{d.CCMobileTextInputIcon}";
    }
 // RSC_START
    
    /**
     * Value of input text field
     */
    @attributeReference
    AttributeReferenceString m_valueRef = new AttributeReferenceString();
    
    /**
     * Title used for the popup that is opened for the handling of the user input
     */
    @attributeReference
    AttributeReferenceString m_titleRef = new AttributeReferenceString("Mobile input");
    
    /**
     * Mode of the mobile input
     */
    @attributeReference
    AttributeReferenceEnum<ENUMMobileInputMode> m_mobilemodeRef = new AttributeReferenceEnum(ENUMMobileInputMode.class);
    
    /**
     * Width of popup into which the user input pane is shown
     */
    @attributeReference
    AttributeReferenceInteger m_popupwidthRef = new AttributeReferenceInteger(350);
    
    /**
     * Height of popup into which the user input pane is shown
     */
    @attributeReference
    AttributeReferenceInteger m_popupheightRef = new AttributeReferenceInteger(600);
    
    /**
     * Image of the icon
     */
    @attributeReference
    AttributeReferenceString m_imageRef = new AttributeReferenceString("/org.daltenia.ccaddons.pbc.resources.mobile_16x16.@iconDark@.@iconSmall@.ccsvg");
    
    /**
     * If true, then a flush() action is delegated after the user input was processed
     */
    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean(false);
    
    // Has no initial value; it is only read back through getRowalignmenty.
    @attributeReference
    AttributeReferenceString m_rowalignmentyRef = new AttributeReferenceString();
    
    @attributeReference
    AttributeReferenceString m_stylevariantPaneRef = new AttributeReferenceString();
    
    @attributeReference
    AttributeReferenceString m_stylevariantIconRef = new AttributeReferenceString();
 // RSC_END
    
    public CCMobileTextInputIcon ()
    {
        
    }
    
    public int getPopupWidth ()
    {
        // Yields 350 unless the page sets the attribute, per the field initializer; the result is
        // auto-unboxed to int.
        return m_popupwidthRef.getValue();
    }
    
    public int getPopupHeight ()
    {
        // Yields 600 unless the page sets the attribute.
        return m_popupheightRef.getValue();
    }
    
    public String getTitle ()
    {
        return m_titleRef.getValue();
    }
    
    public String getValue ()
    {
        return m_valueRef.getValue();
    }
    
    public ENUMMobileInputMode getMode ()
    {
        return m_mobilemodeRef.getValue();
    }
    
    public String getImage ()
    {
        return m_imageRef.getValue();
    }
    
    public String getRowalignmenty ()
    {
        return m_rowalignmentyRef.getValue();
    }
    
    public String getStylevariantPane ()
    {
        return m_stylevariantPaneRef.getValue();
    }
    
    public String getStylevariantIcon ()
    {
        return m_stylevariantIconRef.getValue();
    }
    
    // Each click builds a fresh CCMobileTextInput, so no input state carries over from an earlier
    // popup.
    public void onIconAction (ActionEvent event)
    {
        CCMobileTextInput mti = new CCMobileTextInput ();
        
        // Title, width and height are read when the popup opens, so a later change to these
        // attributes does not affect a popup already open.
        openModalPopup(mti, getTitle(), getPopupWidth(), getPopupHeight(), new ModalPopup.IModalPopupListener(){

            @Override
            public void reactOnPopupClosedByUser() {
                // Closing by the user takes the same cleanup as cancel, but the value is not
                // changed.
                closePopup(mti);
                mti.destroy();;
            }
        });
        
        // Passing getValue() lets the popup start with the current value instead of an empty
        // field.
        mti.prepare(getTitle(), getValue(), getMode(), new CCMobileTextInput.IListener ()
        {
            @Override
            public void reactOnTextInput(String text) {
                // The text is stored before the popup closes, so the value attribute already holds
                // the new text when the popup goes away.
                processTextInput (text);
                closePopup(mti);
                mti.destroy();
            }

            @Override
            public void reactOnCancel() {
                closePopup(mti);
                mti.destroy();
            }
            
        });
    }
    
    // Protected, so a subclass can override it to change what happens with the confirmed text.
    protected void processTextInput (String text)
    {
        m_valueRef.setValue(text);
        // The null check keeps a Boolean reference with no value from being unboxed; only an
        // explicit true delegates flush(), while false or null just keep the stored value.
        if (m_flushRef.getValue() != null && m_flushRef.getValue())
            delegateActionEvent("flush()");
    }
}
