/*
 * Lets the user edit a text held in an attribute reference, and reports the OK and Cancel actions
 * to an IListener. openAsPopup wraps the caller's listener so that the popup is closed before the
 * caller's listener runs. Closing through the popup frame counts as cancel. OK reaches reactOnOK
 * only when checkText returns true, so a listener can keep the editor open by rejecting the text.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

@CCGenClass (expressionBase="#{d.CCEditText}")
public class CCEditText 

             extends PageBeanComponentAsControlWithAction 

             implements Serializable
{
    
    private IListener m_listener;
    
    @attributeReference 
    AttributeReferenceString m_textRef  = new AttributeReferenceString ("");
    
    @Override
    public String getRootExpressionUsedInPage()
    {
         return "#{d.CCEditText}";
    }

    // The caller's listener may be null; in that case cancel and OK only close the popup, and
    // checkText accepts any text. The popup opens with a fixed size, centered.
    public static void openAsPopup (final IPageBean caller, final String text, final IListener listener)
    {
        final CCEditText ui = new CCEditText ();
        ui.prepare(text, new IListener ()
            {

                public void reactOnCancel()
                {
                    caller.closePopup(ui);
                    if ( listener != null )
                        listener.reactOnCancel();
                }

                public void reactOnOK(String text)
                {
                    caller.closePopup(ui);
                    if ( listener != null )
                        listener.reactOnOK(text);
                }

                public boolean checkText(String text)
                {
                    if ( listener != null )
                        return listener.checkText(text);
                    else
                        return true;
                }
                
            }
        );
        // Closing through the frame is reported to the caller as a cancel.
        ModalPopup p = caller.openModalPopup(ui, "Text editor", 1000, 600, new ModalPopup.IModalPopupListener ()
        {
            public void reactOnPopupClosedByUser()
            {
                caller.closePopup(ui);
                if ( listener != null )
                    listener.reactOnCancel();
            }
        });
        p.setLeftTopReferenceCentered();
    }
    
    // The listener may be null, in which case both actions do nothing.
    public void prepare (String text, IListener listener)
    {
        
        m_textRef.setValue(text);
        m_listener = listener;
        
    }

    
    @Override
    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams)
    {
        super.initializePageBean(fixParams, dynParams);
        
    }
    
    @Override
    public void initializePageBeanConfigItems(List<PageBeanComponentAsControlConfigItem> configItems)
    {
        super.initializePageBeanConfigItems(configItems);
    }
    
    @Override
    public void onBeforeRendering()
    {
        
    }
    
    
    public static interface IListener

           extends Serializable
    {
       
        public void reactOnCancel ();
        
        public boolean checkText (String text);
        
        public void reactOnOK (String text);
    }
    
    // Accepts every text and ignores cancel and OK.
    public static class DefaultListener
    
           implements IListener 
    {

        public void reactOnCancel()
        {
        }

        public boolean checkText(String text)
        {
            return true;
        }

        public void reactOnOK(String text)
        {
        }
        
    }
    
    public String getText ()
    
    {
        return (String) m_textRef.getValue();
    }
    
    public void setText (String value)
    {
        m_textRef.setValue(value);
    }
    
    public void onCancelAction (ActionEvent event)
    {
        if ( m_listener != null )
            m_listener.reactOnCancel();
    }
    
    // Reads the text twice, once for the check and once for OK; a rejected text leaves the
    // component as it is, and with no listener nothing happens.
    public void onOKAction (ActionEvent event)
    {
        if ( m_listener != null )
        {
            if ( m_listener.checkText(getText()) )
                m_listener.reactOnOK(getText());
        }
    }
    
}
