/*
 * Button component that opens a CCDateRangeSelector in a modeless popup and keeps the chosen from
 * and to dates. prepare supplies the listener, the starting range and the timezone; onButtonAction
 * passes them to the selector, and once a range is defined the dates are stored, the listener is
 * informed and the popup is closed.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Date;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;

@CCGenClass (expressionBase="#{d.CCDateRangeSelectorButton}")
public class CCDateRangeSelectorButton 
    extends PageBeanComponent
        implements Serializable
{
    public static abstract interface IListener
    {
        public abstract void reactOnRangeDefined(Date from, Date to);
    }
    
    private IListener  m_listener;
    String             m_icon;
    Date               m_from;
    Date               m_to;
    // Only passed on to the selector; there is no getter for it.
    String             m_timezone;
    
    public CCDateRangeSelectorButton()
    {
        // The icon path depends on the current style, so it is built when the component is
        // created.
        initStyleColors();
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDateRangeSelectorButton}";
    }
    
    private void initStyleColors()
    {
        String flatImageColor = StyleManager.getStyleValue("@flatImageColor@");
        // The file name includes the style's flat image color value, which picks a color variant
        // of the icon.
        m_icon = "/org.daltenia.ccaddons.pbc.resources.daterangeselector_16x16." + flatImageColor +".16x16.ccsvg";
    }
    
    public void prepare(IListener listener, Date from, Date to, String timezone)
    {
        m_listener = listener;
        m_from   = from;
        m_to     = to;
        m_timezone = timezone;
    }
    
    public String getIcon()
    {
        return m_icon;
    }
    
    public void setIcon(String icon)
    {
        m_icon = icon;
    }
    
    public Date getFrom()
    {
        return m_from;
    }
    
    public void setFrom(Date from)
    {
        m_from = from;
    }
    
    public Date getTo()
    {
        return m_to;
    }
    
    public void setTo(Date to)
    {
        m_to = to;
    }
        
    public void onButtonAction(ActionEvent event)
    {
        // A new selector is created for each click, starting from the currently stored range.
        CCDateRangeSelector drs = new CCDateRangeSelector();
        drs.prepare(m_timezone,m_from, m_to, new CCDateRangeSelector.IListener() { 
                    public void reactOnRangeDefined(Date from, Date to)
                    {
                        // The range is stored before the listener is notified, so getFrom and
                        // getTo already return the new dates inside the callback; a null listener
                        // is skipped.
                        m_from = from;
                        m_to   = to;
                        if ( m_listener != null )
                           m_listener.reactOnRangeDefined(from, to);
                        closePopup(drs);
                    }  
        });
        ModelessPopup p = openModelessPopup(drs, "", 0, 0, new DefaultModelessPopupListener(this, drs)     );
        // The popup has no decoration, closes on a click outside it and is not started from the
        // root window.
        p.setUndecorated(true);
        p.setCloseonclickoutside(true);
        p.setStartfromrootwindow(false);
        
    }
    
}
