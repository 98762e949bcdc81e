/*
 * Drives the guided-text beans through a headless session built on Dispatcher, reading, writing
 * and invoking bean properties by their EL expressions. The start page must have a selected text
 * type and a value for every start parameter before it calls its continue callback. Text types and
 * commands are also parsed from XML, and start prompts are built by replacing ${name}
 * placeholders. After the start page continues, the editor bean replaces its content UI with the
 * prompting editor, which then runs prompts, commands and translation. Each test method gets a
 * fresh session, because JUnit creates a new test instance for each method.
 */
package org.daltenia.ccaddons.pbc.guidedtext;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextTypes;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextUtils;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class GuidedTextTest
{
    /**
     * One session per test instance, so messages and bean state never leak from one test method
     * into another.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void startPageChecksTheParameters()
    {
        // Collects one entry per accepted continue; it stays empty for as long as the start page
        // rejects its input.
        List<String> continued = new ArrayList<String>();
        GuidedTextEditorStart start = (GuidedTextEditorStart) session.get("#{d.GuidedTextEditorStart}");
        // The callback records the type id and the parameter map's toString, e.g. "article
        // {topic=Java}".
        start.prepare((type, values) -> continued.add(type.getId() + " " + values));
        session.invoke("#{d.GuidedTextEditorStart.onContinueAction}");
        // With no type selected, continue only adds an error message and does not call the
        // callback.
        assertEquals(List.of("ERROR: Please select a text type."), session.getMessages());
        assertEquals("article", session.get("#{d.GuidedTextEditorStart.textTypeInfos[1].gtt.id}"));
        session.invoke("#{d.GuidedTextEditorStart.textTypeInfos[1].onSelectAction}");
        assertEquals(true, session.get("#{d.GuidedTextEditorStart.availableContinue}"));
        session.invoke("#{d.GuidedTextEditorStart.onContinueAction}");
        // Session messages accumulate, so the second continue's error follows the first one at
        // index 1.
        assertEquals("ERROR: Please define all parameter values.", session.getMessages().get(1));
        // Neither rejected continue reached the callback.
        assertEquals(List.of(), continued);
        // Filling the single start parameter, topic as the expected map shows, is what makes the
        // next continue pass.
        session.set("#{d.GuidedTextEditorStart.parameterInfos[0].value}", "Java");
        session.invoke("#{d.GuidedTextEditorStart.onContinueAction}");
        assertEquals(List.of("article {topic=Java}"), continued);
    }

    @Test
    void textTypesFromXMLAndStartPrompt()
    {
        // One textType with one startParam, plus one command, each read from its own element.
        GuidedTextTypes types = GuidedTextTypes.fromXML("<textTypes><textType id='a' startPrompt='Write about ${topic} for ${who}'><startParam id='topic'/></textType><command id='c' prompt='q'/></textTypes>");
        assertEquals(1, types.getTextTypes().size());
        assertEquals(1, types.getTextTypes().get(0).getStartParams().size());
        assertEquals("q", types.getCommands().get(0).getPrompt());
        GuidedTextType type = types.getTextTypes().get(0);
        // Only keys present in the map are substituted; ${who} has no value and stays literally in
        // the prompt.
        assertEquals("Write about Java for ${who}", GuidedTextUtils.instance().createStartPrompt(type, Map.of("topic", "Java")));
        // the service reads the shipped types
        assertEquals("letter", GuidedTextService.instance().getGuidedTextTypes().getTextTypes().get(0).getId());
    }

    @Test
    void guidedTextEditorRunsTheStartPrompt()
    {
        // A fresh editor shows the start page as its content UI.
        GuidedTextEditor editor = (GuidedTextEditor) session.get("#{d.GuidedTextEditor}");
        assertTrue(editor.getContentUI() instanceof GuidedTextEditorStart);
        session.invoke("#{d.GuidedTextEditor.contentUI.textTypeInfos[1].onSelectAction}");
        session.set("#{d.GuidedTextEditor.contentUI.parameterInfos[0].value}", "Java");
        session.invoke("#{d.GuidedTextEditor.contentUI.onContinueAction}");
        // After a successful continue, the content UI is the prompting editor, so this cast holds
        // only once continue has run.
        GuidedTextEditorEditor ui = (GuidedTextEditorEditor) editor.getContentUI();
        assertEquals("Write a short article about Java.", ui.getPrompt());
        // Only the prefix is checked, because the answer text is appended after the prompt.
        assertTrue(editor.getText().startsWith("Write a short article about Java."), "the model's answer to the start prompt");
        // the empty control counts as ""
        assertTrue(editor.getText().endsWith("!\n\n"), editor.getText());
        // The second side of the diff is the text before the prompt ran, which was empty.
        assertEquals("", ui.getTextDiffUI().getText2());
        // The command list comes from the shipped type configuration, which holds two commands
        // here.
        assertEquals(2, ui.getCommandInfos().size());
    }

    @Test
    void editorPromptsCommandsAndTranslation()
    {
        // A one-element list acts as the mutable text store that the listener below reads and
        // writes.
        List<String> text = new ArrayList<String>(List.of("OLD"));
        GuidedTextEditorEditor ui = (GuidedTextEditorEditor) session.get("#{d.GuidedTextEditorEditor}");
        ui.prepare(null, "Make it new", false, new GuidedTextEditorEditor.IListener()
        {
            public void setText(String t)
            {
                text.set(0, t);
            }

            public String getText()
            {
                return text.get(0);
            }
        });
        ((org.daltenia.ccee.prompting.PromptingBase) ui.m_prompting).queueAnswer("NEW");
        // Running the prompt queues "NEW" as the answer, which replaces the listener's text.
        session.invoke("#{d.GuidedTextEditorEditor.onExecutedAction}");
        assertEquals("NEW", session.get("#{d.GuidedTextEditorEditor.text}"));
        // The diff shows the new text as text1 and the previous text "OLD" as text2.
        assertEquals("NEW", ui.getTextDiffUI().getText1());
        assertEquals("OLD", ui.getTextDiffUI().getText2());
        text.set(0, null); // no text yet: empty HTML
        // A null text yields an empty string, not null.
        assertEquals("", ui.getHTMLText());
        session.invoke("#{d.GuidedTextEditorEditor.onTranslateAction}");
        // Translating without a target language only reports an error.
        assertEquals(List.of("ERROR: Please define a language to translate to."), session.getMessages());
        // a command replaces the prompt and runs it
        session.invoke("#{d.GuidedTextEditorEditor.commandInfos[0].onCommandAction}");
        // The first command's prompt becomes the editor's prompt, and its result starts with that
        // prompt.
        assertEquals("Make the text shorter", ui.getPrompt());
        assertTrue(text.get(0).startsWith("Make the text shorter"));
    }
}
