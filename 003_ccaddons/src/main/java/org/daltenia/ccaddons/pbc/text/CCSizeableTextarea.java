/*
 * Exposes a resizable text area as a page-bean control. Each attribute reference holds one value:
 * text, height, width, three style variants, enabled, sizer size, background paint, flush or
 * tooltip. Every getter reads its reference and casts the result to String or Boolean, and only
 * text, height and width also have setters. getSizeablePaneWidth derives the surrounding pane's
 * width from the width attribute. onTextAreaAction passes the text area's action on through the
 * inherited delegateActionEvent.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;

/**
 * The expression base here must stay identical to the string returned by
 * getRootExpressionUsedInPage, because both name the same page expression.
 */
@CCGenClass (expressionBase="#{d.CCSizeableTextarea}")
public class CCSizeableTextarea extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{

    //<editor-fold defaultstate="collapsed" desc="generated code: expression base">                    
    public CCSizeableTextarea ()
    {
        super();
    }

    /**
     * Returns #{d.CCSizeableTextarea}. Alternative: Use getExpressionForInstance () and specify the id of the instance
     * that should be used at runtime. 
     */
    public String getRootExpressionUsedInPage ()
    {
        // Must match the expressionBase of the CCGenClass annotation on this class.
        return "#{d.CCSizeableTextarea}";    
    }
    //</editor-fold>                

    //<editor-fold defaultstate="collapsed" desc="generated code: attributeReferenes">                    
    @attributeReference
    AttributeReferenceString m_textRef = new AttributeReferenceString ();
    
    // Height and width are constructed with the strings "100" and "200", not numbers; width may
    // also end in "%", which getSizeablePaneWidth checks for.
    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString ("100");
    
    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString ("200");
    
    @attributeReference
    AttributeReferenceString m_stylevariantSizeablepaneRef = new AttributeReferenceString ();
    
    @attributeReference
    AttributeReferenceString m_stylevariantSizeablepanehorizontalRef = new AttributeReferenceString ();
    
    @attributeReference
    AttributeReferenceString m_stylevariantTextareaRef = new AttributeReferenceString ();
    
    // Enabled is constructed with true and flush (below) with false; their getters cast the stored
    // value to Boolean.
    @attributeReference
    AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean (true);
    
    @attributeReference
    AttributeReferenceString m_sizersizeRef = new AttributeReferenceString ();
    
    @attributeReference
    AttributeReferenceString m_bgpaintRef = new AttributeReferenceString ();
    
    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean (false);
    
    @attributeReference
    AttributeReferenceString m_tooltipRef = new AttributeReferenceString ();
    //</editor-fold>                    

    //<editor-fold defaultstate="collapsed" desc="generated code: attributes">                    
    public String getText ()
    {
        // The stored value is cast to String, so a reference holding any other type makes this
        // getter throw ClassCastException.
        return (String) m_textRef.getValue();
        
    }
    
    public void setText (String value)
    {
        m_textRef.setValue(value);
        
    }
    
    public String getHeight ()
    {
        return (String) m_heightRef.getValue();
        
    }
    
    public void setHeight (String value)
    {
        m_heightRef.setValue(value);
        
    }
    
    public String getWidth ()
    {
        return (String) m_widthRef.getValue();
        
    }
    
    public void setWidth (String value)
    {
        m_widthRef.setValue(value);
        
    }
    
    // Unlike text, height and width, this and the following attributes have no setter in this
    // class.
    public String getStylevariantSizeablepane ()
    {
        return (String) m_stylevariantSizeablepaneRef.getValue();
        
    }
    
    public String getStylevariantSizeablepanehorizontal ()
    {
        return (String) m_stylevariantSizeablepanehorizontalRef.getValue();
        
    }
    
    public String getStylevariantTextarea ()
    {
        return (String) m_stylevariantTextareaRef.getValue();
        
    }
    
    public Boolean getEnabled ()
    {
        return (Boolean) m_enabledRef.getValue();
        
    }
    
    public String getBgpaint ()
    {
        return (String) m_bgpaintRef.getValue();
        
    }
    
    public String getSizersize ()
    {
        return (String) m_sizersizeRef.getValue();
        
    }
    
    public Boolean getFlush ()
    {
        return (Boolean) m_flushRef.getValue();
        
    }
    
    public String getTooltip ()
    {
        return (String) m_tooltipRef.getValue();
        
    }
    //</editor-fold>                
    
    
    
    //<editor-fold defaultstate="collapsed" desc="generated code: add listener interface">                    
    public interface IListener extends Serializable
    {
    }        
            
    //</editor-fold>                

    //<editor-fold defaultstate="collapsed" desc="manually: auxilliary methods used in XHTML">                    

    public String getSizeablePaneWidth () 
    {
        // The null check comes first so endsWith is never called on null; for example a width of
        // "50%" gives "100%", while "200" or null gives null.
        if (getWidth() != null && getWidth().endsWith("%"))
            return "100%";
        return null;
    }    
    //</editor-fold>                

    
    //<editor-fold defaultstate="collapsed" desc="generated code: onAction implementation">                    
    public void onTextAreaAction (ActionEvent event)
    {
        // The cast assumes the framework delivers a BaseActionEvent; any other ActionEvent subtype
        // throws ClassCastException before delegation.
        delegateActionEvent(((BaseActionEvent)event).getEventInfo());
        
    }
    //</editor-fold>        
    
    
        
}
