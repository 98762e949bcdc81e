/*
 * Markdown text editor control whose text, size, style variants and flush settings are bound
 * through attribute references. The raw Markdown is converted to HTML on demand, either for a
 * bound property or for a popup opened by onShowAsHTMLAction. A help text on the format is loaded
 * from a classpath resource once, in the constructor, and its display can be switched on and off.
 * Flush events from the text area are forwarded to the owning page as delegated actions.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.ccee.markdown.commonmark.MarkdownTextConverter;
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

@CCGenClass(expressionBase = "#{d.CCMarkDownEditor}")
public class CCMarkDownEditor extends PageBeanComponentAsControlWithAction implements Serializable,
        IPageBeanComponentAsControlImplicitlyCreateInstance
{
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
     * The format help is shown by default until it is switched off.
     */
    @attributeReference
    AttributeReferenceBoolean m_showFormatInfoRef = new AttributeReferenceBoolean(true);

    /**
     * Format help text, loaded once per instance, with spaces replaced by no-break spaces.
     */
    String m_formatInfo;

    public CCMarkDownEditor()
    {
        readFormatInfo();
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMarkDownEditor}";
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
        // Converts the current raw text when the action fires and shows the resulting HTML in a
        // popup opened over this control.
        String html = MarkdownTextConverter.instance().convertMarkdownToHtml(getRawText());
        CCShowHTML.openPopupInstance(this, "HTML", html, true, true);
    }

    public void onFormatInfoAction(ActionEvent event)
    {
        // Switches the help on or off; a null value counts as not shown, so the first action then
        // sets it to true.
        if (Boolean.TRUE.equals(m_showFormatInfoRef.getValue()))
            m_showFormatInfoRef.setValue(false);
        else
            m_showFormatInfoRef.setValue(true);
    }

    public void onTextAreaAction(ActionEvent event)
    {
        // Only flush events are forwarded, with their event info; any other text area action is
        // ignored.
        if (event instanceof BaseActionEventFlush)
        {
            BaseActionEventFlush e = (BaseActionEventFlush) event;
            delegateActionEvent(e.getEventInfo());
        }
    }

    /**
     * Nothing is cached: each call converts the whole current text again, so the result matches
     * getRawText.
     */
    public String getHtmlText()
    {
        String html = MarkdownTextConverter.instance().convertMarkdownToHtml(getRawText());
        return html;
    }

    protected void readFormatInfo()
    {
        // The resource path comes from the package, giving
        // org/daltenia/ccaddons/pbc/markdown/CCMarkDownEditorFormatInfo.txt.
        m_formatInfo = new ClassloaderReader(true).readUTF8File(this.getClass().getPackage().getName()
                .replace(".", "/")
                + "/CCMarkDownEditorFormatInfo.txt", false);
        // Character 160 is the Unicode no-break space; replacing every plain space with it stops
        // runs of spaces from being merged the way ordinary whitespace is in HTML.
        m_formatInfo = m_formatInfo.replace(" ", Character.toChars(160)[0] + "");
    }
}
