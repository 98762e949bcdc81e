/*
 * Holds the content of one timeline entry for a page to render: an image with its size and
 * vertical alignment, a title, a text and a timestamp. prepare fills the content and
 * prepareListener sets the callback. A click on the pane reaches onPaneAction, which forwards it
 * to the listener. The pane asks for left clicks only when click action is switched on and a
 * listener is present, so both must be set for a click to have any effect.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (
        expressionBase="#{d.CCTimeLineImageTextContent}")

public class CCTimeLineImageTextContent
        extends PageBeanComponent
        implements Serializable
{
    //################################################################
    // Listener
    //################################################################
    
    public static class DefaultListener
        implements IListener
    {
        /**
         * A reaction that does nothing. It serves where a listener is needed so that
         * getPaneInvokeEvent enables clicks, but nothing should happen on selection.
         */
        @Override
        public void reactOnSelection()
        {
            
        }
    }
    
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCTimeLineImageTextContent}";
    }

 
    //################################################################
    // Prepare the content
    //################################################################
    
    public interface IListener
    {
        public void reactOnSelection();
    }
    
    IListener m_listener;
    
    public void prepare(
                LocalDateTime timeStamp,
                String image,
                String title,
                String text)
    {
        // Sets only the content fields. The listener, image size, alignment and click flag keep
        // their previous values.
        m_image = image;
        m_text = text;
        m_title = title;
        m_timeStamp = timeStamp;
    }
    
    public void prepareListener(IListener listener)
    {
        m_listener = listener;
    }
    
    

    //################################################################
    // Image and text
    //################################################################
    String m_text;


    public String getText()
    {
        return m_text;
    }

    public void setText(String value)
    {
        this.m_text = value;
    }
    
    // The dimensions are kept as strings. getImageRendered treats exactly "0" in either one as
    // hidden.
    String m_imageWidth = "80";
    String m_imageHeight = "80";
    String m_image;


    public String getImageWidth()
    {
        return m_imageWidth;
    }

    public void setImageWidth(String value)
    {
        this.m_imageWidth = value;
    }

    public String getImageHeight()
    {
        return m_imageHeight;
    }

    public void setImageHeight(String value)
    {
        this.m_imageHeight = value;
    }

    public String getImage()
    {
        return m_image;
    }

    public void setImage(String value)
    {
        this.m_image = value;
    }
    
    //################################################################
    // Title
    //################################################################
    String m_title;


    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String value)
    {
        this.m_title = value;
    }
    
    //################################################################
    // Time Stamp
    //################################################################
    LocalDateTime m_timeStamp;


    public LocalDateTime getTimeStamp()
    {
        return m_timeStamp;
    }

    public void setTimeStamp(LocalDateTime value)
    {
        this.m_timeStamp = value;
    }
    
    String m_imageAlignmentY = "top";


    public String getImageAlignmentY()
    {
        return m_imageAlignmentY;
    }

    public void setImageAlignmentY(String value)
    {
        this.m_imageAlignmentY = value;
    }
    
    //################################################################
    // Click action active
    //################################################################
    boolean m_withClickAction = false;


    public boolean isWithClickAction()
    {
        return m_withClickAction;
    }

    public void setWithClickAction(boolean withClickAction)
    {
        this.m_withClickAction = withClickAction;
    }
    
    //################################################################
    // Pane invoke event
    //################################################################
    

    public String getPaneInvokeEvent()
    {
        // Returns "leftclick" only when both conditions hold, and null otherwise. With
        // m_withClickAction true but no listener prepared, the pane gets no click event.
        if (m_withClickAction && m_listener != null)
            return "leftclick";
        return null;
    }
    
    public boolean getImageRendered()
    {
        // An empty image hides the picture, and so does a width or height of exactly "0". For
        // example, width "80" with height "0" gives false, while "00" is not equal to "0" and
        // still renders.
        if (ValueManager.isEmpty(m_image))
            return false;
        if ("0".equals(m_imageHeight) || "0".equals(m_imageWidth))
            return false;
        return true;
    }
 
    //################################################################
    // Action event handler
    //################################################################
    
    public void onPaneAction(ActionEvent event)
    {
        // The null check covers a pane action that arrives before prepareListener was called.
        if (m_listener != null)
            m_listener.reactOnSelection();
    }
    
   
}
