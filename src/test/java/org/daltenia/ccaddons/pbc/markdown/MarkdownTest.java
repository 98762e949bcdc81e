package org.daltenia.ccaddons.pbc.markdown;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.html.CCHtmlFileEditor;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventLink;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.WorkpageContainer;
import org.daltenia.workplace.WorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarkdownTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * JUnit supplies a fresh temporary directory for each test method.
     */
    @TempDir
    Path dir;

    @Test
    void viewerOpensWorkpageLinks()
    {
        // The text is set before the bean is rendered; the ccwp link points to page P1 with
        // parameter x=1.
        session.set("#{d.CCMarkDownViewer.textRef.value}", "See [open it](ccwp://P1?x=1) and [web](https://example.org).");
        session.get("#{d.CCMarkDownViewer}");
        ((CCMarkDownViewer) session.get("#{d.CCMarkDownViewer}")).onBeforeRendering();
        String html = (String) session.get("#{d.CCMarkDownViewer.html}");
        // The ccwp link's href becomes the local key "CC0", while the web link keeps its URL.
        assertTrue(html.contains("<a href=\"CC0\">open it</a>"), html);
        assertTrue(html.contains("<a href=\"https://example.org\">web</a>"), html);
        // Clicking "CC0" opens a workpage for P1, whose title is the link text with its first
        // letter capitalised, "Open it".
        session.invoke("#{d.CCMarkDownViewer.onLinkAction}", new BaseActionEventLink(new UIComponent(), "CC0"));
        // The session's "d" entry is the workpage dispatcher that holds the container of open
        // workpages.
        WorkpageContainer container = (WorkpageContainer) ((WorkpageDispatcher) session.getContext().getSessionMap().get("d")).getWorkpageContainer();
        assertEquals(1, container.getWorkpages().size());
        IWorkpage wp = container.getWorkpages().get(0);
        assertEquals("P1", ((WorkpageStartInfo) wp.getStartInfo()).getPageBeanName());
        assertEquals("Open it", wp.getStartInfo().getText());
        assertEquals("1", wp.getStartInfo().getParamMap().get("x"));
        // the same link again: no second workpage with that id
        session.invoke("#{d.CCMarkDownViewer.onLinkAction}", new BaseActionEventLink(new UIComponent(), "CC0"));
        // Still one workpage after the second click.
        assertEquals(1, container.getWorkpages().size());
    }

    @Test
    void viewerPassesOtherLinksOn()
    {
        // Built directly, without the session, and wired through initializePageBean.
        CCMarkDownViewer viewer = new CCMarkDownViewer();
        List<String> events = new ArrayList<String>();
        viewer.initializePageBean(null, java.util.Map.of("actionListener", new Listener(events)));
        viewer.getTextRef().setValue("[web](https://example.org)");
        viewer.onBeforeRendering();
        viewer.onLinkAction(new BaseActionEventLink(new UIComponent(), "https://example.org"));
        // A non-ccwp link reaches the listener as "link(<url>)".
        assertEquals(List.of("link(https://example.org)"), events);
        viewer.getTextRef().setValue(null); // the text is taken away
        viewer.onBeforeRendering();
        // A null text gives null HTML, not an empty string.
        assertNull(viewer.getHtml());
    }

    /** What a page binds as the action listener of the control. */
    static class Listener implements IValueDelegation<Object>, IActionListenerDelegation
    {
        /**
         * The test's own list, filled with each event's info string.
         */
        List<String> i_events;

        Listener(List<String> events)
        {
            i_events = events;
        }

        public void onAction(ActionEvent event)
        {
            i_events.add(((BaseActionEvent) event).getEventInfo());
        }

        /**
         * Returns null as the bound value; setValue ignores writes.
         */
        public Object getValue()
        {
            return null;
        }

        public void setValue(Object value)
        {
        }
    }

    @Test
    void editorTogglesFormatInfoAndShowsHtml()
    {
        CCMarkDownEditor editor = (CCMarkDownEditor) session.get("#{d.CCMarkDownEditor}");
        assertTrue(editor.getFormatInfo().contains("Heading"));
        assertEquals(Boolean.TRUE, session.get("#{d.CCMarkDownEditor.renderFormatInfo}"));
        session.invoke("#{d.CCMarkDownEditor.onFormatInfoAction}");
        assertEquals(Boolean.FALSE, session.get("#{d.CCMarkDownEditor.renderFormatInfo}"));
        session.set("#{d.CCMarkDownEditor.rawText}", "# Title");
        // "# Title" renders as an h1 followed by a newline.
        assertEquals("<h1>Title</h1>\n", session.get("#{d.CCMarkDownEditor.htmlText}"));
        session.invoke("#{d.CCMarkDownEditor.onShowAsHTMLAction}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertEquals("<h1>Title</h1>\n", ((CCShowHTML) popup.getContent()).getHtml());
    }

    @Test
    void resourceViewerReadsWebResource()
    {
        // A classpath resource path whose text starts with "# Heading 1".
        session.set("#{d.CCMarkDownResourceViewer.resourceRef.value}", "/org/daltenia/ccaddons/pbc/markdown/CCMarkDownEditorFormatInfo.txt");
        ((CCMarkDownResourceViewer) session.get("#{d.CCMarkDownResourceViewer}")).onBeforeRendering();
        assertTrue(((String) session.get("#{d.CCMarkDownResourceViewer.text}")).startsWith("# Heading 1"));
        session.set("#{d.CCMarkDownResourceViewer.resourceRef.value}", null);
        ((CCMarkDownResourceViewer) session.get("#{d.CCMarkDownResourceViewer}")).onBeforeRendering();
        // A null reference clears the text.
        assertNull(session.get("#{d.CCMarkDownResourceViewer.text}"));
    }

    @Test
    void fileEditorLoadsAndSaves() throws Exception
    {
        // Neither the file nor its "sub" directory exists yet.
        File file = dir.resolve("sub/a.md").toFile();
        session.set("#{d.CCMarkDownFileEditor.fileName}", file.getPath());
        ((CCMarkDownFileEditor) session.get("#{d.CCMarkDownFileEditor}")).onBeforeRendering();
        // Rendering a missing file leaves the text null.
        assertNull(session.get("#{d.CCMarkDownFileEditor.text}"));
        session.set("#{d.CCMarkDownFileEditor.text}", "abc");
        session.invoke("#{d.CCMarkDownFileEditor.onSave}");
        // Saving creates the directory and writes the text as UTF-8.
        assertEquals("abc", Files.readString(file.toPath(), StandardCharsets.UTF_8));
        assertTrue(session.getMessages().get(0).startsWith("SUCCESS"));
    }

    @Test
    void directoryListsMarkdownAndHtmlFilesAndOpensEditors() throws Exception
    {
        // Three files, of which only the .md and .html ones are listed, in name order.
        for (String n : new String[] { "a.md", "b.html", "c.txt" })
            Files.writeString(dir.resolve(n), "text of " + n);
        CCMarkDownDirectory d = (CCMarkDownDirectory) session.get("#{d.CCMarkDownDirectory}");
        d.setDirectory(dir.toString());
        List<String> names = new ArrayList<String>();
        for (CCMarkDownDirectory.FileInfo fi : d.getDataGrid().getCurrentlyShownObjects())
            names.add(fi.getRelFileName());
        assertEquals(List.of("a.md", "b.html"), names);
        // a new file with the extension .html opens the HTML editor
        session.set("#{d.CCMarkDownDirectory.newFileName}", "notes.md");
        session.set("#{d.CCMarkDownDirectory.extension}", ".html");
        // The chosen extension replaces the name's own ".md", giving notes.html, and the HTML
        // editor opens.
        session.invoke("#{d.CCMarkDownDirectory.onCreateAction}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertTrue(popup.getContent() instanceof CCHtmlFileEditor);
        // The expected path uses forward slashes, so backslashes in the temp path are replaced.
        assertEquals(dir.toString().replace('\\', '/') + "/notes.html", ((CCHtmlFileEditor) popup.getContent()).getFileName());
        // closing an unchanged editor closes the popup
        popup.closeByUser();
        assertTrue(session.getPopups().isEmpty());
        // executing a row opens the markdown editor on that file
        d.getDataGrid().getGrid().getItems().get(0).onRowExecute();
        CCMarkDownFileEditor editor = (CCMarkDownFileEditor) ((BasePopup) session.getPopups().get(0)).getContent();
        editor.onBeforeRendering();
        assertEquals("text of a.md", editor.getText());
        // no name: an error, no editor
        session.set("#{d.CCMarkDownDirectory.newFileName}", "");
        session.invoke("#{d.CCMarkDownDirectory.onCreateAction}");
        // An empty name reports an error and opens no editor, so only the markdown editor's popup
        // remains.
        assertEquals(1, session.getPopups().size());
        assertTrue(session.getMessages().contains("ERROR: Please define name of new file"));
    }
}
