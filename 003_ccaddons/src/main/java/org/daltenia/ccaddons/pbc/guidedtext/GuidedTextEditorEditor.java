package org.daltenia.ccaddons.pbc.guidedtext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.CCTextDiff;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextCommand;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccee.chatgpt.logic.conversation.ENUMLMCommand;
import org.daltenia.ccee.chatgpt.logic.conversation.ILMConversation;
import org.daltenia.ccee.chatgpt.logic.conversation.ILMConversationListener;
import org.daltenia.ccee.chatgpt.logic.conversation.LMContextChatGPT;
import org.daltenia.ccee.chatgpt.logic.conversation.LMConversationChatGPT;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.GuidedTextEditorEditor}")
public class GuidedTextEditorEditor extends PageBeanComponent implements Serializable {

    //    ################################################################
    //    # #
    //    # P U B L I C I N T E R F A C E #
    //    # #
    //    ################################################################
    public static interface IListener extends Serializable {

        public void setText(String text);

        public String getText();
    }

    //    ################################################################
    //    # #
    //    # L M C O N V E R S A T I O N I N T E G R A T I O N #
    //    # #
    //    ################################################################
    public class MyConversationListner implements ILMConversationListener {

        @Override
        public void onConversationUpdated() {
            // Wakes the request thread that is waiting in onExecutedAction once the conversation
            // has new content.
            synchronized (m_syncher) {
                m_syncher.notify();
            }
        }

    }

    //    ################################################################
    //    # #
    //    # D A T A S T R U C T U R E S #
    //    # #
    //    ################################################################
    public class CommandInfo implements Serializable {

        public CommandInfo(GuidedTextCommand command) {
            this.i_command = command;
        }

        GuidedTextCommand i_command = new GuidedTextCommand();

        public GuidedTextCommand getCommand() {
            return i_command;
        }

        public void onCommandAction(ActionEvent event) {
            // The command's fixed prompt replaces whatever the user typed, then it runs like a
            // manual execute.
            m_prompt = i_command.getPrompt();
            onExecutedAction(null);
        }
    }

    //    ################################################################
    //    # #
    //    # P R I V A T E D A T A S T R U C TU R E S #
    //    # #
    //    ################################################################
    private IListener m_listener;

    /**
     * This is a single space rather than an empty string, matching the " " second text in
     * prepare's first diff.
     */
    String m_previousContent = " ";

    String m_prompt;

    /**
     * This is final so that the wait and notify calls always lock the same monitor.
     */
    final Object m_syncher = new Object();

    ILMConversation m_lmConversation;

    MyConversationListner m_lmConversationListener = new MyConversationListner();

    List<CommandInfo> m_commandInfos = new ArrayList<>();

    GuidedTextType m_textType;

    CCTextDiff m_textDiffUI = new CCTextDiff();

    String m_language;

    //    ################################################################
    //    # #
    //    # C O N S T R U C T O R & I N I T I A L IZATION #
    //    # #
    //    ################################################################
    public GuidedTextEditorEditor() {

    }

    public String getRootExpressionUsedInPage() {
        return "#{d.GuidedTextEditorEditor}";
    }

    public void prepare(GuidedTextType textType, String initialPrompt, boolean executePrompt, IListener listener) {

        // prepare values
        m_prompt = initialPrompt;
        m_textType = textType;
        m_listener = listener;

        // render commands already
        renderCommandButtons();

        // prepare the text diff in initial view
        m_textDiffUI.prepareTexts(m_previousContent, " ", true);

        // start execution of initial prompt on command
        if (executePrompt) {
            onExecutedAction(null);
        }

        // The view is set after the initial prompt has run, so the result appears in this view.
        m_textDiffUI.setView(1);
    }

    //    ################################################################
    //    # #
    //    # G E T T E R & S E T T E R #
    //    # #
    //    ################################################################
    public List<CommandInfo> getCommandInfos() {
        return this.m_commandInfos;
    }

    public CCTextDiff getTextDiffUI() {
        return m_textDiffUI;
    }

    public String getText() {
        return m_listener.getText();
    }

    public void setText(String value) {
        m_listener.setText(value);
    }

    //    ################################################################
    //    # #
    //    # P R O C E S S S T A T E M A C H I N E #
    //    # #
    //    ################################################################
    public void onExecutedAction(ActionEvent event) {
        try {
            // The first call creates the conversation and starts it with the prompt. Later calls
            // send FREESTYLE commands to the same conversation, so earlier context is kept.
            if (m_lmConversation == null) {
                LMContextChatGPT lmContext = new LMContextChatGPT();
                m_lmConversation = new LMConversationChatGPT();
                m_lmConversation.initialize(lmContext);
                // The listener is registered before start, so an update that comes early still
                // notifies the waiter.
                m_lmConversation.addListener(m_lmConversationListener);
                m_lmConversation.start(m_prompt);
                synchronized (m_syncher) {
                    // Blocks the request thread for up to 30000 ms, which is 30 s. After a timeout
                    // it goes on with whatever content is current.
                    m_syncher.wait(30000);
                }
            } else {
                m_lmConversation.executeCommand(ENUMLMCommand.FREESTYLE, m_prompt);
                synchronized (m_syncher) {
                    m_syncher.wait(30000);
                }
            }
            // The old text is saved before it is overwritten, so the diff compares the new answer
            // with the text before this run.
            m_previousContent = m_listener.getText();
            m_listener.setText(m_lmConversation.getCurrentContent());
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
        // on value help request: offer a list of languages
        if ((Object) event instanceof BaseActionEventValueHelp) {
            IdTextSelection idts = IdTextSelection.createInstance();
            idts.addLine("Englisch", "Englisch");
            idts.addLine("Franz\u00ef\u00bf\u00bdsisch", "Franz\u00ef\u00bf\u00bdsisch");
            idts.addLine("Italienisch", "Italienisch");
            idts.setRenderIdColumn(false);
            // The chosen id becomes the target language used by onTranslateAction.
            idts.setCallBack(new ISetId() {
                @Override
                public void setId(String id) {
                    m_language = id;
                }
            });
        }
    }

    public void onTranslateAction(ActionEvent event) {
        // Stops before any prompt is sent when no language is chosen.
        if (ValueManager.isEmpty(m_language)) {
            Statusbar.outputError("Please define a language to translate to.");
            return;
        }
        // This overwrites the user's prompt, so the translation prompt stays in the prompt field
        // afterwards.
        m_prompt = "\u00ef\u00bf\u00bdbersetze den ganzen Text nach " + m_language;
        onExecutedAction(null);
    }

    //    ################################################################
    //    # #
    //    # P R I V A T E H E L P E R S #
    //    # #
    //    ################################################################
    protected void renderCommandButtons() {
        // Clearing first keeps repeated calls from adding the command buttons twice.
        m_commandInfos.clear();
        List<GuidedTextCommand> commands = GuidedTextService.instance().getGuidedTextTypes().getCommands();
        for (GuidedTextCommand command : commands) {
            m_commandInfos.add(new CommandInfo(command));
        }
    }

}
