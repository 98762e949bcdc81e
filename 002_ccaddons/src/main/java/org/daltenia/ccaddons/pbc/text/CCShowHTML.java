/*
 * Displays an HTML string, usually inside a popup opened by openPopupInstance. The popup is closed
 * through the opener, either by the close action, which goes through the listener given to
 * prepare, or by the user closing the frame.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.CCShowHTML}")
public class CCShowHTML

       extends PageBeanComponent
    
       implements Serializable 
{

    private IListener m_listener;
    
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCShowHTML}";
    }
    
    // A null title becomes an empty string. The modal flag selects the popup type; both kinds are
    // centered and returned so the caller can adjust them.
    public static BasePopup openPopupInstance (final IPageBean opener, String title, String html, boolean modal)
    {
        final CCShowHTML ui = new CCShowHTML ();
        ui.prepare (html, new IListener ()
                {
            
                    public void reactOnClose()
                    {
                        opener.closePopup(ui);
                    }
                    
                }
             );
        if ( title == null )
            title = "";
        if ( modal == false )
        {
            ModelessPopup p = opener.openModelessPopup(ui, title, 1000, 600, new ModelessPopup.IModelessPopupListener ()
            {
                public void reactOnPopupClosedByUser()
                {
                    opener.closePopup(ui);
                }
            }
            );
            p.setLeftTopReferenceCentered();
            return p;
        }
        else
        {
            ModalPopup p = opener.openModalPopup(ui, title, 1000, 600, new ModalPopup.IModalPopupListener ()
            {
                public void reactOnPopupClosedByUser()
                {
                    opener.closePopup(ui);
                }
            }
            );
            p.setLeftTopReferenceCentered();
            return p;
        }
    }

    public void prepare (String html, IListener listener)
    {
        m_html = html;
        m_listener = listener;
    }
    
    
    String m_html;
    public String getHtml ()
    {
        return m_html;
    }
    public void setHtml (String value)
    {
        m_html = value;
    }
    
    // Without a listener set by prepare, this action does nothing.
    public void onCloseAction (ActionEvent event)
    {
        if ( m_listener != null )
        {
            m_listener.reactOnClose();
        }
    }
    
    public static interface IListener
    
           extends Serializable
    {
        
        public void reactOnClose ();
                  
    }
    
}
