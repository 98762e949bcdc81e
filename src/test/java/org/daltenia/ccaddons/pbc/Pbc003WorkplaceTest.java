/*
 * Drives three page bean components of a headless session built on the Dispatcher. The first is a
 * selector that groups workpages by a top name into two tab rows, the second the title bar of the
 * dispatcher's own workpage, and the third an editor for a function tree stored as XML. Each test
 * reads and writes bean properties and invokes actions through expression strings. It then checks
 * the shared workpage container, the session's open popups, listener calls or the file on disk.
 * Helpers start named workpages, build function trees, collect the texts of dynamic tab content
 * and put the dispatcher's own workpage into the container.
 */
package org.daltenia.ccaddons.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventTabClose;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageContainer;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkpageStarterFactory;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 003 page bean components: staged workpage selector, workpage title bar, function tree file editor. */
class Pbc003WorkplaceTest
{
    /**
     * Under JUnit's default per-method lifecycle these initializers run again for every test, so
     * no session, dispatcher or container state carries over from one test into the next.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    /**
     * The "d" bean is the dispatcher; every component below is reached as one of its properties,
     * e.g. "#{d.CCWorkpageTitle}".
     */
    Dispatcher d = (Dispatcher) session.get("#{d}");
    /**
     * Cast to the concrete container because the tests need its add, switch, close and navigation
     * stack calls.
     */
    WorkpageContainer container = (WorkpageContainer) d.getWorkpageContainer();

    /**
     * JUnit injects a new empty folder per test; the editor tests write their tree.xml here, so
     * they never share a file.
     */
    @TempDir
    Path dir;

    /**
     * Starts a workpage through the platform starter with the given text and an id made by
     * lowercasing it, e.g. "P1" gets id "p1". A non-null top name is passed as the selector's
     * grouping parameter; null leaves it unset, so the page stands alone in the top row.
     */
    IWorkpage start(String text, String topName)
    {
        WorkpageStartInfo wpsi = new WorkpageStartInfo();
        wpsi.setId(text.toLowerCase());
        wpsi.setText(text);
        if (topName != null)
            wpsi.setParam(CCWorkpageSelectorStaged.TOPNAME_PARAM, topName);
        return WorkpageStarterFactory.getWorkpageStarter().startWorkpage(d, null, wpsi);
    }

    /**
     * Reads the "text" attribute of every content node in node order, so the result lists the tabs
     * left to right as the selector built them.
     */
    static List<Object> texts(ROWDYNAMICCONTENTBinding content)
    {
        List<Object> result = new ArrayList<Object>();
        for (ComponentNode node : content.getContentNodes())
            result.add(node.getAttributeValue("text"));
        return result;
    }

    /**
     * Sub nodes are appended in argument order, so node("Root", node("A"), node("B")) has A at
     * index 0 and B at index 1, the indexes the editor tests rely on.
     */
    static WorkplaceFunctionTreeInfoNode node(String text, WorkplaceFunctionTreeInfoNode... subNodes)
    {
        WorkplaceFunctionTreeInfoNode result = new WorkplaceFunctionTreeInfoNode();
        result.setText(text);
        for (WorkplaceFunctionTreeInfoNode subNode : subNodes)
            result.getSubNodes().add(subNode);
        return result;
    }

    /** The session's dispatcher works for a workpage of its container, as a workpage's dispatcher does. */
    Workpage ownWorkpageInContainer()
    {
        // Adding the dispatcher's own workpage and then switching to it makes it the container's
        // selected page, so the close calls in the tests act on the page whose beans this session
        // holds.
        Workpage wp = d.getWorkpage();
        container.addWorkpage(wp);
        container.switchToWorkpage(wp);
        return wp;
    }

    @Test
    void stagedSelectorGroupsWorkpagesByTopNameAndSwitchesToTheGroupsLastPage()
    {
        // P1 and P2 share the top name A and P3 has none; started in this order, P2 is the more
        // recently used page of group A and P3 the page started last.
        IWorkpage p1 = start("P1", "A");
        IWorkpage p2 = start("P2", "A");
        IWorkpage p3 = start("P3", null);
        CCWorkpageSelectorStaged selector = (CCWorkpageSelectorStaged) session.get("#{d.CCWorkpageSelectorStaged}");
        selector.init(container);
        assertEquals(List.of("A", "P3"), texts(selector.getTopDynContent()));
        // Index 1 is the "P3" tab: group A takes a single top tab for its two pages.
        assertEquals(1, session.get("#{d.CCWorkpageSelectorStaged.topValue}"));
        // The sub row stays hidden while the selected top tab is a single page rather than a
        // group.
        assertEquals(false, session.get("#{d.CCWorkpageSelectorStaged.renderedSubContent}"));
        // the group's tab selects the page of the group that was used last
        selector.getTopDynContent().getContentNodes().get(0).invokeAction(new BaseActionEventInvoke(null));
        assertSame(p2, container.getCurrentlySelectedWorkpage());
        // onBeforeRendering rebuilds the selector from the container's new selection: top index 0
        // is group A, its sub tabs are P1 and P2, and sub index 1 marks P2.
        selector.onBeforeRendering();
        assertEquals(0, selector.getTopValue());
        assertEquals(List.of("P1", "P2"), texts(selector.getSubDynContent()));
        assertEquals(1, selector.getSubValue());
        // closing the group's tab closes its pages
        selector.getTopDynContent().getContentNodes().get(0).invokeAction(new BaseActionEventTabClose(null));
        // The tab close on group A closed both P1 and P2, leaving only P3 and dropping P1 from the
        // navigation stack as well.
        assertEquals(List.of(p3), container.getAllWorkpages());
        assertFalse(container.getNavigationStack().contains(p1));
    }

    @Test
    void workpageTitleFollowsItsWorkpageAndOffersPopupControlsOnlyInAPopup()
    {
        // The title bar reads its title, popup state and drag payload from the dispatcher's
        // workpage, so a title set on the page shows up through the bean.
        Workpage wp = ownWorkpageInContainer();
        wp.setTitle("Orders");
        assertEquals("Orders", session.get("#{d.CCWorkpageTitle.title}"));
        assertFalse(wp.isPopupDecorated());
        // While the page is not popup-decorated, the bar offers the popup action and passes on the
        // page's own drag payload.
        assertEquals(true, session.get("#{d.CCWorkpageTitle.availablePopup}"));
        assertEquals(wp.getDragsend(), session.get("#{d.CCWorkpageTitle.dragSend}"));
        session.set("#{d.CCWorkpageTitle.title}", "X");
        assertEquals("X", session.get("#{d.CCWorkpageTitle.title}"));

        // In popup mode the popup action is no longer offered, the drag payload is null and the
        // window mover is shown; going back turns the mover off again.
        session.invoke("#{d.CCWorkpageTitle.onPopupAction}");
        assertEquals(false, session.get("#{d.CCWorkpageTitle.availablePopup}"));
        assertNull(session.get("#{d.CCWorkpageTitle.dragSend}"));
        assertEquals(true, session.get("#{d.CCWorkpageTitle.windowMover}"));
        session.invoke("#{d.CCWorkpageTitle.onBackFromPopupAction}");
        assertEquals(false, session.get("#{d.CCWorkpageTitle.windowMover}"));

        // Closing through the bar removes the page from the container, which held only this page.
        session.invoke("#{d.CCWorkpageTitle.onCloseAction}");
        assertTrue(container.getAllWorkpages().isEmpty());
    }

    @Test
    void fileTreeEditorShowsTheFileAndSavesTheEditedTree() throws Exception
    {
        Path file = dir.resolve("tree.xml");
        Files.writeString(file, JAXBUtil.marshalSimpleObject(node("Root", node("A"), node("B"))));
        // saved records each reactOnSaved call, so the test can check that a single save fires it
        // once.
        List<String> saved = new ArrayList<String>();
        CCWorkplaceFileTreeEditor editor = (CCWorkplaceFileTreeEditor) session.get("#{d.CCWorkplaceFileTreeEditor}");
        editor.prepare(file.toString(), new CCWorkplaceFileTreeEditor.DefaultListener()
        {
            public void reactOnSaved()
            {
                saved.add("saved");
            }
        });
        // A root with two children gives two rows, A and B; Root itself is not a row, and A starts
        // selected.
        List<?> rows = (List<?>) session.get("#{d.CCWorkplaceFileTreeEditor.editorUI.treeUI.tree.rows}");
        assertEquals(2, rows.size());
        assertEquals("A", editor.getEditorUI().getTreeUI().getTree().getSelectedItem().getText());
        ((FIXGRIDTreeItem) rows.get(1)).onRowSelect();
        // Selecting row 1 binds the detail form to B, so this text renames B, not A.
        session.set("#{d.CCWorkplaceFileTreeEditor.editorUI.detailUI.info.text}", "B2");
        session.invoke("#{d.CCWorkplaceFileTreeEditor.onSaveAction}");
        assertEquals(List.of("saved"), saved);
        // The file content equals the editor's own XML exactly, and reading it back shows the
        // rename at sub node 1.
        assertEquals(editor.getEditorUI().getCurrentWorkplaceAsXml(), Files.readString(file));
        WorkplaceFunctionTreeInfoNode read = (WorkplaceFunctionTreeInfoNode) JAXBUtil.unmarshalSimpleObject(Files.readString(file), WorkplaceFunctionTreeInfoNode.class);
        assertEquals("B2", read.getSubNodes().get(1).getText());
    }

    @Test
    void fileTreeEditorKeepsItsWorkpageOpenWhileChangesAreUnsaved() throws Exception
    {
        Workpage wp = ownWorkpageInContainer();
        Path file = dir.resolve("tree.xml");
        Files.writeString(file, JAXBUtil.marshalSimpleObject(node("Root", node("A"))));
        CCWorkplaceFileTreeEditor editor = (CCWorkplaceFileTreeEditor) session.get("#{d.CCWorkplaceFileTreeEditor}");
        // A null listener is accepted here, since this test only checks the close behaviour.
        editor.prepare(file.toString(), null);
        ((FIXGRIDTreeItem) editor.getEditorUI().getTreeUI().getTree().getRows().get(0)).onRowSelect();
        // This edit leaves the editor with unsaved changes.
        session.set("#{d.CCWorkplaceFileTreeEditor.editorUI.detailUI.info.text}", "A2");
        // With unsaved changes, closing is refused with false and a yes/no popup opens while the
        // page stays in the container.
        assertFalse(container.closeWorkpage(wp));
        assertEquals(List.of(wp), container.getAllWorkpages());
        ((YESNOPopup) session.getPopups().get(0)).onNoAction(null);
        // Answering no keeps the page open.
        assertEquals(List.of(wp), container.getAllWorkpages());
        // saved: closes without asking
        session.invoke("#{d.CCWorkplaceFileTreeEditor.onSaveAction}");
        assertTrue(container.closeWorkpage(wp));
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void fileTreeEditorRemovesItsFileAndClosesWithoutAsking() throws Exception
    {
        // The edit in this test is left unsaved, so removing must not raise the unsaved-changes
        // question.
        Workpage wp = ownWorkpageInContainer();
        Path file = dir.resolve("tree.xml");
        Files.writeString(file, JAXBUtil.marshalSimpleObject(node("Root", node("A"))));
        List<String> removed = new ArrayList<String>();
        CCWorkplaceFileTreeEditor editor = (CCWorkplaceFileTreeEditor) session.get("#{d.CCWorkplaceFileTreeEditor}");
        editor.prepare(file.toString(), new CCWorkplaceFileTreeEditor.DefaultListener()
        {
            public void reactOnRemoved()
            {
                removed.add("removed");
            }
        });
        ((FIXGRIDTreeItem) editor.getEditorUI().getTreeUI().getTree().getRows().get(0)).onRowSelect();
        session.set("#{d.CCWorkplaceFileTreeEditor.editorUI.detailUI.info.text}", "A2");
        // Remove asks for confirmation through a yes/no popup; answering yes deletes the file,
        // calls reactOnRemoved once and closes the workpage with no second popup about the unsaved
        // edit.
        session.invoke("#{d.CCWorkplaceFileTreeEditor.onRemoveAction}");
        ((YESNOPopup) session.getPopups().get(0)).onYesAction(null);
        assertFalse(Files.exists(file));
        assertEquals(List.of("removed"), removed);
        assertFalse(container.getAllWorkpages().contains(wp));
        assertTrue(session.getPopups().isEmpty());
    }
}
