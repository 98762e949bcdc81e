/*
 * Tests the HTML editor beans through a headless session. CCHtmlEditor toggles its format help,
 * opens the raw text in a modal CCShowHTML popup, and passes only flush events from its text area
 * to the page's bound action listener. CCHtmlFileEditor loads a file when rendering, keeps unsaved
 * edits across later renderings, and saves with a success or error message. It also creates
 * missing parent directories on save.
 */
package org.daltenia.ccaddons.pbc.html;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlEditorTest
{
    /**
     * Fresh per test method, so message indexes such as get(0) start at the first message of that
     * test.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /** A page's action listener binding. */
    static class Listener implements IValueDelegation<Object>, IActionListenerDelegation
    {
        /**
         * Every event the editor passes on, in order of arrival.
         */
        List<ActionEvent> i_events = new ArrayList<ActionEvent>();

        /**
         * Returns the listener itself as the bound value; setValue ignores writes.
         */
        public Object getValue()
        {
            return this;
        }

        public void setValue(Object value)
        {
        }

        public void onAction(ActionEvent event)
        {
            i_events.add(event);
        }
    }

    @Test
    void htmlEditorTogglesFormatInfoPreviewsAndPassesFlushes()
    {
        CCHtmlEditor editor = (CCHtmlEditor) session.get("#{d.CCHtmlEditor}");
        // The format help is HTML text that includes a bold example.
        assertTrue(editor.getFormatInfo().contains("<b>bold</b>"));
        assertEquals(true, session.get("#{d.CCHtmlEditor.renderFormatInfo}"));
        // Format help starts shown; the action flips it to hidden.
        session.invoke("#{d.CCHtmlEditor.onFormatInfoAction}");
        assertEquals(false, editor.getRenderFormatInfo());

        session.set("#{d.CCHtmlEditor.rawText}", "<b>x</b>");
        session.invoke("#{d.CCHtmlEditor.onShowAsHTMLAction}");
        // The raw text is shown unchanged in a modal popup, the first one the session has open.
        BasePopup p = (BasePopup) session.getPopups().get(0);
        assertTrue(p instanceof ModalPopup);
        assertEquals("<b>x</b>", ((CCShowHTML) p.getContent()).getHtml());

        Listener l = new Listener();
        // Binds the listener under the "actionListener" key, with no attributes.
        editor.initializePageBean(null, Map.of("actionListener", l));
        // A plain invoke event from the text area is not forwarded to the listener.
        session.invoke("#{d.CCHtmlEditor.onTextAreaAction}", new BaseActionEvent(new UIComponent(), "invoke()"));
        session.invoke("#{d.CCHtmlEditor.onTextAreaAction}", new BaseActionEventFlush(new UIComponent(), "flush(text)"));
        // Only the flush event reached the listener, so exactly one event is recorded.
        assertEquals(1, l.i_events.size());
        assertTrue(l.i_events.get(0) instanceof BaseActionEventFlush);
    }

    @Test
    void fileEditorLoadsAndSaves(@TempDir Path dir) throws Exception
    {
        // The file already exists with content "x" before the editor is given its name.
        File f = dir.resolve("x.html").toFile();
        Files.writeString(f.toPath(), "x");
        // The name is set before the bean is fetched and rendered, so the first rendering loads
        // "x".
        session.set("#{d.CCHtmlFileEditor.fileName}", f.getAbsolutePath());
        CCHtmlFileEditor editor = (CCHtmlFileEditor) session.get("#{d.CCHtmlFileEditor}");
        editor.onBeforeRendering();
        assertEquals("x", session.get("#{d.CCHtmlFileEditor.text}"));
        session.set("#{d.CCHtmlFileEditor.text}", "y");
        // A second rendering must not reload the file over the edited "y".
        editor.onBeforeRendering();
        assertEquals("y", editor.getText(), "unsaved edits survive a rendering");
        session.invoke("#{d.CCHtmlFileEditor.onSave}");
        assertEquals("y", Files.readString(f.toPath()));
        // A save reports a message starting with "SUCCESS".
        assertTrue(session.getMessages().get(0).startsWith("SUCCESS"));

        // saving into a missing directory creates it; saving into a file fails with a message
        session.set("#{d.CCHtmlFileEditor.fileName}", dir.resolve("sub/new.html").toString());
        // The "sub" directory does not exist yet; saving creates it and writes the current text.
        session.invoke("#{d.CCHtmlFileEditor.onSave}");
        assertEquals("y", Files.readString(dir.resolve("sub/new.html")));
        // The parent path here is an existing regular file, so the save cannot create it and the
        // last message starts with "ERROR".
        session.set("#{d.CCHtmlFileEditor.fileName}", f.getAbsolutePath() + "/z.html");
        session.invoke("#{d.CCHtmlFileEditor.onSave}");
        assertTrue(session.getMessages().get(session.getMessages().size() - 1).startsWith("ERROR"));
    }
}
