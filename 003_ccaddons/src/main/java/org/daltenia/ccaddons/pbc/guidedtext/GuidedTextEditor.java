/*
 * Control that shows either a start page or an editor page as its content. The constructor shows
 * the start page. Its continue callback builds a start prompt from the chosen text type and
 * parameters, then replaces the content with an editor. The editor reads and writes text through
 * this control, which stores it in the bound text attribute. When the flush attribute is true,
 * each write is followed by a delegated flush() action. Border, width and height are read from
 * attribute references that have defaults.
 */
package org.daltenia.ccaddons.pbc.guidedtext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextUtils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

@CCGenClass(expressionBase = "#{d.GuidedTextEditor}")
public class GuidedTextEditor extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

    // currently displayed content: start page or editor
    IPageBean m_contentUI;

    //    ################################################################
    //    # #
    //    # C O N S T R U C T O R & I N I T I A L IZATION #
    //    # #
    //    ################################################################
    public GuidedTextEditor() {
        // The start page is set during construction, so getContentUI returns a page from the
        // start.
        showStartContent();
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.GuidedTextEditor}";
    }

    //    ################################################################
    //    # #
    //    # C O N T R O L F R A M E W O R K A C C E S S #
    //    # #
    //    ################################################################
    public IPageBean getContentUI() {
        // This is a GuidedTextEditorStart until continue is used, and a GuidedTextEditorEditor
        // afterwards.
        return m_contentUI;
    }

    @Override
    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams) {
        super.initializePageBean(fixParams, dynParams);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanComponentAsControlConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {
    }

    //    ################################################################
    //    # #
    //    # P U B L I C I N T E R F A C E #
    //    # #
    //    ################################################################
    public String getText() {
        // The cast assumes the text attribute holds a String or null.
        return (String) m_textRef.getValue();
    }

    public void setText(String value) {
        m_textRef.setValue(value);
        // The flush reference defaults to false, so flushing happens only when the page sets that
        // attribute to true.
        if ((Boolean) m_flushRef.getValue()) {
            // Runs after the new value has been stored, so the flush action sees the updated text.
            processFlush();
        }
    }

    public String getBorder() {
        return (String) m_borderRef.getValue();
    }

    public String getWidth() {
        return (String) m_widthRef.getValue();
    }

    public String getHeight() {
        return (String) m_heightRef.getValue();
    }

    //    ################################################################
    //    # #
    //    # S T A T E P R O C E S S I N G #
    //    # #
    //    ################################################################
    protected void showStartContent() {
        GuidedTextEditorStart ui = new GuidedTextEditorStart();
        // The callback refers back to this control, so continuing on the start page swaps this
        // control's content.
        ui.prepare(new GuidedTextEditorStart.IListener() {
            @Override
            public void reactOnContinue(GuidedTextType selectedGuidedTextType, Map<String, String> parameterValues) {
                showEditorContent(selectedGuidedTextType, parameterValues);
            }
        });
        m_contentUI = ui;
    }

    protected void showEditorContent(GuidedTextType selectedGuidedTextType, Map<String, String> parameterValues) {
        GuidedTextEditorEditor ui = new GuidedTextEditorEditor();
        // The prompt is built once from the selected type and the entered parameter map, and
        // handed to the editor.
        String startPrompt = GuidedTextUtils.instance().createStartPrompt(selectedGuidedTextType, parameterValues);
        // Passing true makes the editor run the prompt right away during its prepare call.
        ui.prepare(selectedGuidedTextType, startPrompt, true, new GuidedTextEditorEditor.IListener() {

            // Editor writes go through this control's setText, so they are stored in the text
            // attribute and also trigger the flush check.
            @Override
            public void setText(String text) {
                GuidedTextEditor.this.setText(text);
            }

            @Override
            public String getText() {
                return GuidedTextEditor.this.getText();
            }
        });
        m_contentUI = ui;
    }

    //    ################################################################
    //    # #
    //    # P R I V A T E H E L P E R S #
    //    # #
    //    ################################################################
    @attributeReference
    AttributeReferenceString m_borderRef = new AttributeReferenceString("#00000030");

    /**
     * Unlike the other references, this one is created without a default value.
     */
    @attributeReference
    AttributeReferenceString m_textRef = new AttributeReferenceString();

    /**
     * Defaults to false, so setText does not flush unless the page enables it.
     */
    @attributeReference
    AttributeReferenceBoolean m_flushRef = new AttributeReferenceBoolean(false);

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");

    private void processFlush() {
        // Raises the control's delegated action with the name flush().
        this.delegateActionEvent("flush()");
    }

}
