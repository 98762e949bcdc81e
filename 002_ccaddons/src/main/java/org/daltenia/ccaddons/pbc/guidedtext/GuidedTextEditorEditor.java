/*
 * Page bean component that rewrites a text through an AI prompting service and shows the text
 * before and after as a diff. The text itself is held by the IListener, so prepare must run before
 * getText, setText, getHTMLText or any execution. prepare stores the prompt, type and listener,
 * rebuilds the command buttons and can run the first prompt at once. onExecutedAction sends the
 * prompt, a fixed instruction and the current text, writes the reply back through the listener,
 * and feeds the new and old text to the diff view. Command buttons and translation only set
 * m_prompt before calling onExecutedAction.
 */
package org.daltenia.ccaddons.pbc.guidedtext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCTextDiff;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextCommand;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccee.markdown.commonmark.MarkdownTextConverter;
import org.daltenia.ccee.prompting.IPrompting;
import org.daltenia.ccee.prompting.chatgpt.PromptingChatGPTResponsesAPI;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.GuidedTextEditorEditor}")

public class GuidedTextEditorEditor
        extends PageBeanComponent implements Serializable {

    public static interface IListener
            extends Serializable {

        void setText(String text);

        String getText();

    }

    private IListener m_listener;

    public class CommandInfo
            implements Serializable {
        GuidedTextCommand i_command = new GuidedTextCommand();

        public CommandInfo(GuidedTextCommand command) {
            i_command = command;
        }

        public GuidedTextCommand getCommand() {
            return i_command;
        }

        /**
         * The command's prompt replaces the current prompt and stays in the prompt field after the
         * run.
         */
        public void onCommandAction(ActionEvent event) {
            m_prompt = i_command.getPrompt();
            onExecutedAction(null);
        }
    }

    /**
     * Starts as a single space and is used as the first side of the diff in prepare until a prompt
     * has been executed.
     */
    String m_previousContent = " ";
    String m_prompt;
    final Object m_syncher = new Object();

    List<CommandInfo> m_commandInfos = new ArrayList<CommandInfo>();

    GuidedTextType m_textType;

    CCTextDiff m_textDiffUI = new CCTextDiff();

    String m_language; // language selected for translation

    IPrompting m_prompting;

    public GuidedTextEditorEditor() {
        m_prompting = new PromptingChatGPTResponsesAPI();
    }
    
    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.GuidedTextEditorEditor}";
    }

    public void prepare(
            GuidedTextType textType, // if set this is the guided text type being executed
            String initialPrompt, // prompt to start with
            boolean withStartPromptExecution, // if set to true, the initial prompt is executed directly
            IListener listener) {
        m_prompt = initialPrompt;
        m_textType = textType;
        m_listener = listener;
        renderCommandButtons();

        // If prepare is called again on the same instance, m_previousContent then holds the text
        // from before the last run, not the initial space.
        m_textDiffUI.prepareTexts(m_previousContent, " ", true);
        if (withStartPromptExecution) {
            onExecutedAction(null);
        }
        m_textDiffUI.setView(1);

    }

    public List<CommandInfo> getCommandInfos() {
        return m_commandInfos;
    }

    public CCTextDiff getTextDiffUI() {
        return m_textDiffUI;
    }

    /**
     * -1 marks that nothing has been converted yet; conversion runs only when the text's hash
     * differs from the last one, so repeated getter calls during one render reuse m_htmlText.
     */
    private int m_oldHashOfText = -1;
    String m_htmlText = null;

    public String getHTMLText() {
        String text = getText() == null ? "" : getText();
        int hash = text.hashCode();
        if (hash != m_oldHashOfText) {
            m_oldHashOfText = hash;
            m_htmlText = MarkdownTextConverter.instance().convertMarkdownToHtml(text);
        }
        return m_htmlText;
    }

    public String getText() {
        return m_listener.getText();
    }

    public void setText(String value) {
        m_listener.setText(value);
    }

    public void onExecutedAction(ActionEvent event) {
        try {
            // A null text is sent as an empty string, and it is also what the diff shows as the
            // previous version.
            m_previousContent = m_listener.getText() == null ? "" : m_listener.getText();
            // The request is the prompt, then a fixed instruction telling the model to solve the
            // task without addressing the user, a blank line, then the current text.
            String newText = m_prompting.postIsolatedPrompt(m_prompt
                    + ". - Füge keine Kommentare an den Benutzer, der gerade den Prompt sendet, hinzu - sondern löse einfach nur die gestellte Aufgabe!\n\n"
                    + m_previousContent);
            m_listener.setText(newText);
            // Reads the text back through the listener, so the diff shows whatever the listener
            // actually stored, with the new text first and the previous text second.
            m_textDiffUI.prepareTexts(m_listener.getText(), m_previousContent, true);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem executing AI", t);
            Statusbar.outputError(t.toString(), ValueManager.getStackstraceString(t));
        }
    }

    public String getPrompt() {
        return m_prompt;
    }

    public void setPrompt(String value) {
        m_prompt = value;
    }

    public String getLanguage() {
        return m_language;
    }

    public void setLanguage(String value) {
        m_language = value;
    }

    public void onLanguageAction(ActionEvent event) {
        // Only value-help events open the selection; it offers three fixed languages whose id
        // equals their label, and the callback stores the chosen one in m_language.
        if (event instanceof BaseActionEventValueHelp) {
            IdTextSelection idts = IdTextSelection.createInstance();
            idts.addLine("Englisch", "Englisch");
            idts.addLine("Französisch", "Französisch");
            idts.addLine("Italienisch", "Italienisch");
            idts.setRenderIdColumn(false);
            idts.setCallBack(new ISetId() {

                @Override
                public void setId(String id) {
                    m_language = id;
                }
            });
        }
    }

    public void onTranslateAction(ActionEvent event) {
        // Without a language the AI is not called at all.
        if (ValueManager.isEmpty(m_language)) {
            Statusbar.outputError("Please define a language to translate to.");
            return;
        }
        // Overwrites m_prompt, so the prompt field shows the translation prompt after the run.
        m_prompt = "Übersetze den ganzen Text nach " + m_language;
        onExecutedAction(null);
    }

    protected void renderCommandButtons() {
        // Cleared first so that repeated prepare calls do not duplicate buttons; the commands come
        // from the service's global type list and do not depend on m_textType.
        m_commandInfos.clear();
        List<GuidedTextCommand> commands = GuidedTextService.instance().getGuidedTextTypes().getCommands();
        for (GuidedTextCommand command : commands) {
            m_commandInfos.add(new CommandInfo(command));
        }
    }

}
