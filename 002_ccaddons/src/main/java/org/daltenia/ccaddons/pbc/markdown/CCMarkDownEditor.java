/*
 * Backs a page control that edits Markdown text in a text area, with the same attribute
 * references, format-info toggle and flush forwarding as CCHtmlEditor. MarkdownTextConverter turns
 * the Markdown into HTML on demand: when the user asks to see it as HTML and whenever getHtmlText
 * is read. The constructor loads a help text from a classpath resource once per instance.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.ccee.markdown.commonmark.MarkdownTextConverter;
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
 * Control to process Markdown text.
 */
@CCGenClass (expressionBase="#{d.CCMarkDownEditor}")
        

public class CCMarkDownEditor
    extends          PageBeanComponentAsControlWithAction
    implements       Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    // Defaults to "100%;100", like the width below, unless the page sets a value.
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
    // True by default, so the format info is visible until it is toggled off.
    @attributeReference
    AttributeReferenceBoolean m_showFormatInfoRef = new AttributeReferenceBoolean (true);
    
    // Loaded once by readFormatInfo in the constructor and not bound to a page attribute.
    String                    m_formatInfo;
    
    public CCMarkDownEditor ()
    {
    	readFormatInfo ();
    }

    @Override
    public String getRootExpressionUsedInPage() 
    {
        return "#{d.CCMarkDownEditor}";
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
    
    // Converts the current raw text each time the action runs, then shows the result in a
    // CCShowHTML popup titled "HTML".
    public void onShowAsHTMLAction (ActionEvent event)
    {
        String html = MarkdownTextConverter.instance ().convertMarkdownToHtml (getRawText ());
        CCShowHTML.openPopupInstance (this, "HTML", html, true);
    }

    // Null counts as not true, so an unset value becomes true on the first toggle.
    public void onFormatInfoAction (ActionEvent event)
    {
        if (Boolean.TRUE.equals (m_showFormatInfoRef.getValue ()))
        	m_showFormatInfoRef.setValue (false);
        else
        	m_showFormatInfoRef.setValue (true);
    }
    
    // Only flush events reach delegateActionEvent, carrying their event info; other events are
    // dropped.
    public void onTextAreaAction (ActionEvent event)
    {
        if (event instanceof BaseActionEventFlush)
        {
            BaseActionEventFlush e = (BaseActionEventFlush) event;
            delegateActionEvent (e.getEventInfo ());
        }
    }
    
    // Nothing is cached: each read runs the full conversion on the current raw text, so a page
    // binding that reads it repeatedly converts repeatedly.
    public String getHtmlText ()
    {
        String html = MarkdownTextConverter.instance ().convertMarkdownToHtml (getRawText ());
        return html;
    }
    
    protected void readFormatInfo ()
    {
    	// The path follows the runtime class's package, here
    	// org/daltenia/ccaddons/pbc/markdown/CCMarkDownEditorFormatInfo.txt; a subclass in another
    	// package looks in its own package instead.
    	m_formatInfo = new ClassloaderReader (true).readUTF8File (getClass ().getPackage ().getName ().replace (".", "/") + "/CCMarkDownEditorFormatInfo.txt", false);
    	// Non-breaking spaces keep runs of spaces and indentation visible once the text is
    	// rendered as HTML.
    	m_formatInfo = m_formatInfo.replace (" ", "\u00a0");
    }
}
