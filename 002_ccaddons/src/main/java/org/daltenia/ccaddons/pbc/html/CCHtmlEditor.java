/*
 * Backs a page control that edits raw HTML in a text area, keeping its text, size, style variants,
 * flush settings and a format-info toggle in attribute references bound to the page. The
 * constructor loads a help text from a classpath resource once per instance. The action methods
 * show the current text in an HTML popup, flip whether that help is rendered, and pass text-area
 * flush events on to the enclosing action handling.
 */
package org.daltenia.ccaddons.pbc.html;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceInteger;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.ClassloaderReader;

/**
 * Simple editor of HTML fields as text area.
 */

@CCGenClass (expressionBase="#{d.CCHtmlEditor}")
        

public class CCHtmlEditor
    extends          PageBeanComponentAsControlWithAction
    implements       Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    // Defaults to "100%;100" unless the page supplies a value; the width below uses the same
    // default.
    @attributeReference
    AttributeReferenceString  m_heightRef = new AttributeReferenceString ("100%;100");
    @attributeReference
    AttributeReferenceString  m_widthRef = new AttributeReferenceString ("100%;100");
    @attributeReference
    AttributeReferenceString  m_textRef = new AttributeReferenceString ();
    @attributeReference
    AttributeReferenceString  m_textareaStylevariantRef = new AttributeReferenceString ();
    @attributeReference
    AttributeReferenceString  m_buttonStylevariantRef = new AttributeReferenceString ();
    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean ();
    @attributeReference
    AttributeReferenceInteger m_flushtimerRef = new AttributeReferenceInteger ();
    // Starts as true, so the format info is shown until the user toggles it via
    // onFormatInfoAction.
    @attributeReference
    AttributeReferenceBoolean m_showFormatInfoRef = new AttributeReferenceBoolean (true);
    
    // Filled once by readFormatInfo from the constructor; it is not an attribute reference, so the
    // page cannot override it.
    String                    m_formatInfo;
    
    public CCHtmlEditor ()
    {
        readFormatInfo ();
    }

    @Override
    public String getRootExpressionUsedInPage() 
    {
        return "#{d.CCHtmlEditor}";
    }

    public String getWidth ()
    {
        return (String ) m_widthRef.getValue ();
    }

    public String getHeight ()
    {
        return (String ) m_heightRef.getValue ();
    }

    public String getTextareaStylevariant ()
    {
        return (String ) m_textareaStylevariantRef.getValue ();
    }

    public String getButtonStylevariant ()
    {
        return (String ) m_buttonStylevariantRef.getValue ();
    }

    public Boolean getFlush ()
    {
        return (Boolean ) m_flushRef.getValue ();
    }

    public Integer getFlushtimer ()
    {
        return (Integer) m_flushtimerRef.getValue ();
    }


    public String getRawText ()
    {
        return (String) m_textRef.getValue ();
    }


    public void setRawText (String value)
    {
        m_textRef.setValue (value);
    }

    public String getFormatInfo ()
    {
        return m_formatInfo;
    }

    public Boolean getRenderFormatInfo ()
    {
        return (Boolean) m_showFormatInfoRef.getValue ();
    }
    
    // Shows the raw text as is, without any conversion, in a CCShowHTML popup titled "HTML" opened
    // from this control.
    public void onShowAsHTMLAction (ActionEvent event)
    {
        CCShowHTML.openPopupInstance (this, "HTML", getRawText (), true);
    }

    // A null value counts as not true, so the first toggle from an unset state turns the info on.
    public void onFormatInfoAction (ActionEvent event)
    {
        if (Boolean.TRUE.equals (m_showFormatInfoRef.getValue ()))
            m_showFormatInfoRef.setValue (false);
        else
            m_showFormatInfoRef.setValue (true);
    }
    
    // Only flush events are forwarded, passing their event info to delegateActionEvent; any other
    // event from the text area is ignored.
    public void onTextAreaAction (ActionEvent event)
    {
        if (event instanceof BaseActionEventFlush)
        {
            BaseActionEventFlush e = (BaseActionEventFlush) event;
            delegateActionEvent (e.getEventInfo ());
        }
    }
    
    // The resource path is built from the runtime class's package, so for this class it is
    // org/daltenia/ccaddons/pbc/html/CCHtmlEditorFormatInfo.txt; a subclass in another package
    // would look in its own package instead.
    protected void readFormatInfo ()
    {
        m_formatInfo = new ClassloaderReader (true).readUTF8File (getClass ().getPackage ().getName ().replace (".", "/") + "/CCHtmlEditorFormatInfo.txt", false);
        // Spaces become non-breaking spaces so that runs of spaces and indentation are not
        // collapsed when the text is rendered as HTML.
        m_formatInfo = m_formatInfo.replace (" ", "\u00a0");
    }
}
