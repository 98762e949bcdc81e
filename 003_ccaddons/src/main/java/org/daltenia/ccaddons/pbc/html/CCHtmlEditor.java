/*
 * Edits raw HTML text in a page-bean control, with a popup that renders the text as HTML and a
 * format help text that can be shown or hidden. Size, style variants, flush settings, the text and
 * the help visibility live in @attributeReference fields, and the getters cast their values. The
 * help text is read once at construction, and flush events from the text area are handed on
 * through delegateActionEvent.
 */
package org.daltenia.ccaddons.pbc.html;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceInteger;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.ClassloaderReader;

@CCGenClass(expressionBase="#{d.CCHtmlEditor}")

public class CCHtmlEditor 
       extends PageBeanComponentAsControlWithAction
       implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    /**
     * Height and width default to "100%;100", and getHeight and getWidth return the value
     * unparsed.
     */
    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString("100%;100");

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%;100");

    @attributeReference
    AttributeReferenceString m_textRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_textareaStylevariantRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_buttonStylevariantRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean();

    @attributeReference
    AttributeReferenceInteger m_flushtimerRef = new AttributeReferenceInteger();

    /**
     * Defaults to true, so the format help is shown until onFormatInfoAction toggles it.
     */
    @attributeReference
    AttributeReferenceBoolean m_showFormatInfoRef = new AttributeReferenceBoolean(true);
    
    String m_formatInfo;
    
    public CCHtmlEditor()
    {
        super();
        
        // Runs in the constructor so that getFormatInfo has text before the first render; a
        // subclass override would run before that subclass's own fields are set.
        readFormatInfo();
    }
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCHtmlEditor}";
    }

    public String getWidth()
    {
      return (String) m_widthRef.getValue();
    }

    public String getHeight()
    {
      return (String) m_heightRef.getValue();
    }

    public String getTextareaStylevariant()
    {
      return (String) m_textareaStylevariantRef.getValue();
    }

    public String getButtonStylevariant()
    {
      return (String) m_buttonStylevariantRef.getValue();
    }

    public Boolean getFlush()
    {
      return (Boolean) m_flushRef.getValue();
    }

    public Integer getFlushtimer()
    {
      return (Integer) m_flushtimerRef.getValue();
    }

    public String getRawText()
    {
      return (String) m_textRef.getValue();
    }

    public void setRawText(String value) 
    {
       m_textRef.setValue(value);
    }
    
    public String getFormatInfo()
    {
        return m_formatInfo;
    }
    
    public Boolean getRenderFormatInfo()
    {
        return (Boolean) m_showFormatInfoRef.getValue();
    }

    public void onShowAsHTMLAction(ActionEvent event)
    {
        // Opens the CCShowHTML popup titled "HTML" with the current raw text.
        CCShowHTML.openPopupInstance(this, "HTML", getRawText(), false, true);
    }

    public void onFormatInfoAction(ActionEvent event)
    {
       // Boolean.TRUE.equals treats null as false, so an unset value switches to true.
       if (Boolean.TRUE.equals(m_showFormatInfoRef.getValue()))
       {
           m_showFormatInfoRef.setValue(false);
       }
       else 
       {
           m_showFormatInfoRef.setValue(true);
       }
    }

    public void onTextAreaAction(ActionEvent event)
    {
        // Only flush events are forwarded, with their event info; other text-area events are
        // ignored.
        if (event instanceof BaseActionEventFlush)
        {
            BaseActionEventFlush e = (BaseActionEventFlush) event;
            delegateActionEvent(e.getEventInfo());
        }
    }
    
    protected void readFormatInfo()
    {
        // The path comes from the runtime class's package, e.g. org.daltenia.ccaddons.pbc.html
        // gives org/daltenia/ccaddons/pbc/html/CCHtmlEditorFormatInfo.txt, so a subclass looks in
        // its own package.
        m_formatInfo = new ClassloaderReader(true).readUTF8File(this.getClass().getPackage().getName().replace(".", "/") + "/CCHtmlEditorFormatInfo.txt",false);
        m_formatInfo = m_formatInfo.replace(" ", "\u00a0"); // non-breaking spaces keep the text's indentation
    }
   
}
