package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Java bean containing the snap shot UI
 */
@CCGenClass(expressionBase="#{d.SnapShotUI}")
public class SnapShotUI extends PageBeanComponent implements Serializable
{
    public String getRootExpressionUsedInPage()
    {
        // Must match the expressionBase of the class annotation so the page resolves this bean
        // under the same expression.
        return "#{d.SnapShotUI}";
    }
    
    IListener m_listener;
    
    /**
     * Prepares snapshot UI.
     */
    public void prepare( IListener listener )
    {
        m_listener = listener;
    }
    
    /**
     * Defaults to "SVG" until the page sets another format; the value is passed unchanged to the
     * listener.
     */
    String m_format = "SVG";

    public String getFormat()
    {
        return m_format;
    }

    public void setFormat(String format)
    {
        m_format = format;
    }
    
    /**
     * Called from UI
     */
    public void onDownload(ActionEvent event)
    {
        // Without a prior prepare call there is no listener and the UI action does nothing.
        if ( m_listener != null )
        {
            m_listener.onDownload(m_format);
        }
    }

    /**
     * Called from UI
     */
    public void onShowInBrowser(ActionEvent event)
    {
        if ( m_listener != null )
        {
            m_listener.onShowInBrowser(m_format);
        }
    }
    
    /**
     * Is called when snapshot UI is to be displayed and user has feedback (download or browser)
     */
    public static interface IListener
    {
        public void onDownload( String format );  
        public void onShowInBrowser( String format );
    }
}
