/*
 * Tests of the layout synchronisation screen, which compares layouts in an editor folder with
 * layouts in a repository. Before each test the editor folder property points at a temporary
 * folder, and after each test it is cleared. A bean asks the editor for its layouts, and
 * deliverMessages hands the editor's answers to onProcessResponseMessage. The grid rows then carry
 * a local stamp, a download stamp and a repository stamp, and their default operation follows from
 * these three. Going by the assertions, code 0 means nothing to do, 1 upload, 2 download and 3
 * changed on both sides; upload saves only when the editor's content message arrives.
 */
package org.daltenia.ccaddons.editorextension.synch.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.editorextension.synch.ILayoutRepository;
import org.daltenia.ccaddons.editorextension.synch.ILayoutSynchronizer;
import org.daltenia.ccaddons.editorextension.synch.LayoutInfo;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.editor.messaging.EditorMessageSender;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SynchTest
{
    /** Repository kept in memory: name to {content, change stamp}. */
    static class MemoryRepository implements ILayoutRepository
    {
        Map<String, Object[]> m_layouts = new LinkedHashMap<String, Object[]>();

        public boolean checkIfLoggedOn()
        {
            return true;
        }

        public void logon(IPageBean newLayoutPageBean, ILayoutSynchronizer synchronizer)
        {
        }

        public String getWebcontentDirectory()
        {
            return "web";
        }

        public List<LayoutInfo> getLayoutInfos()
        {
            List<LayoutInfo> result = new ArrayList<LayoutInfo>();
            for (Map.Entry<String, Object[]> e : m_layouts.entrySet())
            {
                LayoutInfo li = new LayoutInfo();
                li.setName(e.getKey());
                li.setLastChangeTimeStamp((Long) e.getValue()[1]);
                result.add(li);
            }
            return result;
        }

        public String getLayoutContent(String layoutName)
        {
            // For a name not in the map, get returns null and the array access throws
            // NullPointerException.
            return (String) m_layouts.get(layoutName)[0];
        }

        public void saveLayout(LayoutInfo reference, String content, boolean forceWithoutBackup)
        {
            // Stores the content together with the stamp carried by the reference; the upload test
            // expects the editor's local stamp 9000 here.
            m_layouts.put(reference.getName(), new Object[] {content, reference.getLastChangeTimeStamp()});
        }

        public void removeLayout(String layoutName)
        {
        }

        public void createNewLayout(IPageBean returnPageBean, ILayoutSynchronizer synchronizer)
        {
        }
    }

    /**
     * Appended to a bean expression whose closing brace was cut off, giving the listener that
     * receives the editor's answers.
     */
    static final String LISTENER = ".onProcessResponseMessage}";

    @TempDir
    Path editorDir;

    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @BeforeEach
    void editorFolder()
    {
        System.setProperty(EditorMessageSender.DIR_PROPERTY, editorDir.toString());
    }

    @AfterEach
    void defaultEditorFolder()
    {
        System.clearProperty(EditorMessageSender.DIR_PROPERTY);
    }

    /**
     * Writes a layout into the editor folder and sets its last-modified time to stamp, which the
     * screen reads as the local stamp (5000 for demo.jsp below).
     */
    File local(String dir, String name, String content, long stamp) throws Exception
    {
        File f = editorDir.resolve(dir).resolve(name).toFile();
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), content);
        f.setLastModified(stamp);
        return f;
    }

    /** A synchronisation bean on the memory repository, bound as the page binds it. */
    String open(MemoryRepository repo)
    {
        // Builds the bean on the given repository with web as the folder, then delivers the
        // editor's answers so the grid is filled. It returns the bean's expression without its
        // closing brace, so callers can append property paths.
        SynchJspBean bean = new SynchJspBean((IWorkpageDispatcher) session.get("#{d}"), repo, "web");
        String x = bean.getExpressionUsedInPage();
        session.deliverMessages(x.substring(0, x.length() - 1) + LISTENER);
        return x.substring(0, x.length() - 1);
    }

    /**
     * Reads the default operation of one grid row; bean must be an expression without its closing
     * brace.
     */
    int operation(String bean, int row)
    {
        return (Integer) session.get(bean + ".grid.items[" + row + "].defaultOperation}");
    }

    @Test
    void screenListsEditorAndRepositoryLayouts() throws Exception
    {
        local("", "demo.jsp", "<a/>", 5000);
        local("", "local.jsp", "<b/>", 6000);
        // the default screen: the sample repository holds demo.jsp, changed now
        session.get("#{d.SynchJspBean}");
        // Exactly one pending editor message is delivered to the default bean.
        assertEquals(1, session.deliverMessages("#{d.SynchJspBean.onProcessResponseMessage}"));
        assertEquals("demo.jsp", session.get("#{d.SynchJspBean.grid.items[0].jspName}"));
        assertEquals(5000L, session.get("#{d.SynchJspBean.grid.items[0].localStamp}"));
        assertEquals(3, operation("#{d.SynchJspBean", 0), "changed on both sides");
        assertEquals("local.jsp", session.get("#{d.SynchJspBean.grid.items[1].jspName}"));
        assertNull(session.get("#{d.SynchJspBean.grid.items[1].reposStamp}"));
        assertEquals(1, operation("#{d.SynchJspBean", 1), "only local: upload");
    }

    @Test
    void defaultOperationRules()
    {
        SynchJspBean bean = new SynchJspBean((IWorkpageDispatcher) session.get("#{d}"), new MemoryRepository(), "web");
        // Each row holds the local, download and repository stamps of one case, and expected holds
        // its code at the same index. For example {5,3,3} gives 1 and {3,3,5} gives 2. {2,3,3}
        // gives 3 even though the repository stamp matches the download stamp.
        Long[][] ldr = {{5L, 3L, 3L}, {3L, 3L, 5L}, {6L, 3L, 5L}, {null, null, null}, {2L, 3L, 3L}, {1L, 3L, 5L}, {3L, 5L, 0L}, {3L, 5L, 4L}};
        int[] expected = {1, 2, 3, 0, 3, 2, 1, 3};
        for (int i = 0; i < ldr.length; i++)
        {
            // GridItem is an inner class, so it needs the outer bean instance.
            SynchJspBean.GridItem gi = bean.new GridItem();
            gi.setLocalStamp(ldr[i][0]);
            gi.setLocalDownloadStamp(ldr[i][1]);
            gi.setReposStamp(ldr[i][2]);
            assertEquals(expected[i], gi.getDefaultOperation(), "L/D/R case " + i);
        }
    }

    @Test
    void downloadWritesTheEditorLayoutAndItsStamps() throws Exception
    {
        MemoryRepository repo = new MemoryRepository();
        repo.m_layouts.put("a.jsp", new Object[] {"<repo/>", 7000L});
        String bean = open(repo);
        // a.jsp exists only in the repository, so it is offered for download.
        assertEquals(2, operation(bean, 0));
        // Downloading writes the repository content to web/a.jsp and at once sets the row to 0.
        session.invoke(bean + ".grid.items[0].onDefaultAction}");
        assertEquals("<repo/>", Files.readString(editorDir.resolve("web/a.jsp"), StandardCharsets.UTF_8));
        assertEquals(0, operation(bean, 0));
        // the editor now reports the same stamps
        ((SynchJspBean) session.get(bean + "}")).notifyRefresh();
        session.deliverMessages(bean + LISTENER);
        assertEquals(7000L, session.get(bean + ".grid.items[0].localDownloadStamp}"));
        assertEquals(0, operation(bean, 0));
    }

    @Test
    void uploadSavesTheEditorContentWhenItArrives() throws Exception
    {
        MemoryRepository repo = new MemoryRepository();
        repo.m_layouts.put("b.jsp", new Object[] {"<old/>", 4000L});
        local("web", "b.jsp", "<new/>", 9000);
        // The download stamps file records 4000 for b.jsp, equal to the repository stamp, so only
        // the local side (9000) changed and the row is an upload.
        Files.writeString(editorDir.resolve("web/.layoutdownloadstamps.properties"), "b.jsp=4000\n");
        String bean = open(repo);
        assertEquals(1, operation(bean, 0));
        session.invoke(bean + ".grid.items[0].onDefaultAction}");
        // The action only asks the editor for its content; the repository keeps the old content
        // until that message is delivered.
        assertEquals("<old/>", repo.getLayoutContent("b.jsp"), "saved only when the editor's content arrives");
        session.deliverMessages(bean + LISTENER);
        assertEquals("<new/>", repo.getLayoutContent("b.jsp"));
        assertEquals(9000L, repo.m_layouts.get("b.jsp")[1]);
        ((SynchJspBean) session.get(bean + "}")).notifyRefresh();
        session.deliverMessages(bean + LISTENER);
        assertEquals(0, operation(bean, 0));
    }

    @Test
    void warningPopupAsksBeforeOverwritingLocalChanges() throws Exception
    {
        MemoryRepository repo = new MemoryRepository();
        repo.m_layouts.put("c.jsp", new Object[] {"<repo/>", 8000L});
        // c.jsp is changed on both sides (no download stamp is recorded), and d.jsp exists only
        // locally.
        local("web", "c.jsp", "<mine/>", 9000);
        local("web", "d.jsp", "<only local/>", 9000);
        String bean = open(repo);
        assertEquals(3, operation(bean, 0));
        session.set(bean + ".grid.items[0].selected}", "true");
        // Downloading a row that has local changes opens a warning popup listing that layout;
        // Cancel closes it and leaves the local file untouched.
        session.invoke(bean + ".onDownload}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        SynchCheckBean check = (SynchCheckBean) popup.getContent();
        assertEquals("c.jsp", check.getGrid().getItems().get(0).getJspName());
        String x = check.getExpressionUsedInPage();
        session.invoke(x.substring(0, x.length() - 1) + ".onCancel}");
        assertTrue(session.getPopups().isEmpty());
        assertEquals("<mine/>", Files.readString(editorDir.resolve("web/c.jsp")));

        session.invoke(bean + ".onDownload}");
        check = (SynchCheckBean) ((BasePopup) session.getPopups().get(0)).getContent();
        x = check.getExpressionUsedInPage();
        // OK closes the warning and overwrites the local file with the repository content.
        session.invoke(x.substring(0, x.length() - 1) + ".onOK}");
        assertTrue(session.getPopups().isEmpty());
        assertEquals("<repo/>", Files.readString(editorDir.resolve("web/c.jsp")));

        // a confirmed download that fails: the warning closes and the error popup stays open
        assertEquals("d.jsp", session.get(bean + ".grid.items[1].jspName}"));
        session.set(bean + ".grid.items[1].selected}", "true");
        session.invoke(bean + ".onDownload}");
        check = (SynchCheckBean) ((BasePopup) session.getPopups().get(0)).getContent();
        x = check.getExpressionUsedInPage();
        session.invoke(x.substring(0, x.length() - 1) + ".onOK}");
        assertEquals(1, session.getPopups().size());
        // The popup left open after the failed download is the error list, which offers no OK
        // button.
        assertFalse(((SynchCheckBean) ((BasePopup) session.getPopups().get(0)).getContent()).getOkRendered());
    }

    @Test
    void failedSaveIsListedInAnErrorPopup() throws Exception
    {
        // Only exists locally, so the default screen offers it as an upload in row 1.
        local("", "local.jsp", "<b/>", 6000);
        session.get("#{d.SynchJspBean}");
        session.deliverMessages("#{d.SynchJspBean.onProcessResponseMessage}");
        // the sample repository refuses every save
        session.invoke("#{d.SynchJspBean.grid.items[1].onDefaultAction}");
        session.deliverMessages("#{d.SynchJspBean.onProcessResponseMessage}");
        SynchCheckBean check = (SynchCheckBean) ((BasePopup) session.getPopups().get(0)).getContent();
        assertEquals("local.jsp", check.getGrid().getItems().get(0).getJspName());
        assertFalse(check.getOkRendered());
        assertTrue(session.getMessages().get(0).startsWith("ERROR: Error: local.jsp"));
        // The failed save changes no stamps, so the row still reads as an upload.
        assertEquals(1, session.get("#{d.SynchJspBean.grid.items[1].defaultOperation}"), "stamps stay");
    }

    @Test
    void showContentComparesEditorAndRepositoryLineByLine() throws Exception
    {
        MemoryRepository repo = new MemoryRepository();
        repo.m_layouts.put("d.jsp", new Object[] {"x", 1000L});
        // Local content a, empty line, b against repository content x; the empty line yields no
        // row, and the second row has no repository line.
        local("web", "d.jsp", "a\n\nb", 2000);
        String bean = open(repo);
        session.invoke(bean + ".grid.items[0].onShowContent}");
        session.deliverMessages(bean + LISTENER);
        SynchJspCompareContentBean compare = (SynchJspCompareContentBean) ((BasePopup) session.getPopups().get(0)).getContent();
        assertEquals(2, compare.getGrid().getItems().size());
        assertEquals("a", compare.getGrid().getItems().get(0).getLeft());
        assertEquals("x", compare.getGrid().getItems().get(0).getRight());
        assertEquals("b", compare.getGrid().getItems().get(1).getLeft());
        assertNull(compare.getGrid().getItems().get(1).getRight());
    }
}
