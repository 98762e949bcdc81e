/*
 * Tests drive the workplace page beans in a headless session: each bean is fetched by expression
 * under the dispatcher bean "d", prepared with a hand-built function tree, and then driven through
 * expression set and invoke calls, as the screen would do. Helper methods build tree nodes and
 * search hits. startedWorkpages reads the dispatcher's workpage container, so a test can check
 * which workpages a row execution or a start action opened.
 */
package org.daltenia.ccaddons.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.FunctionNode;
import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.Hit;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageContainer;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;
import org.junit.jupiter.api.Test;

/** The 002 page bean components: function trees, function bar, searches, tree editor detail. */
class Part2WorkplaceTest
{
    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so each test gets
     * its own session with no workpages or popups left over from another test.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * A null code makes a plain folder with no start info. A non-null code attaches a start info
     * whose id is the lowercased code. For example, node("Orders", "ORD") gets id "ord", which is
     * what startedWorkpages later reports.
     */
    static WorkplaceFunctionTreeInfoNode node(String text, String code, WorkplaceFunctionTreeInfoNode... subNodes)
    {
        WorkplaceFunctionTreeInfoNode result = new WorkplaceFunctionTreeInfoNode();
        result.setText(text);
        if (code != null)
        {
            WorkpageStartInfo wpsi = new WorkpageStartInfo();
            wpsi.setId(code.toLowerCase());
            wpsi.setText(text);
            wpsi.setCode(code);
            wpsi.setPageBeanName("Page" + code);
            result.setWorkpageStartInfo(wpsi);
        }
        for (WorkplaceFunctionTreeInfoNode subNode : subNodes)
            result.getSubNodes().add(subNode);
        return result;
    }

    /**
     * The code is the uppercased text, so hit("B", true) has text "B", code "B" and id "b". The
     * byCode flag is what the search grid sorts on.
     */
    static Hit hit(String text, boolean byCode)
    {
        Hit result = new Hit();
        result.setWpsi(node(text, text.toUpperCase()).getWorkpageStartInfo());
        result.setHierarchyText("Root");
        result.setHitByCode(byCode);
        return result;
    }

    /**
     * Ids are returned in the container's order. The cast assumes that the dispatcher's container
     * is a WorkpageContainer.
     */
    List<String> startedWorkpages()
    {
        List<String> result = new ArrayList<String>();
        WorkpageContainer container = (WorkpageContainer) ((IWorkpageDispatcher) session.get("#{d}")).getWorkpageContainer();
        for (IWorkpage wp : container.getWorkpages())
            result.add(wp.getId());
        return result;
    }

    @Test
    void functionTreeFindsANodeByCodeAndStartsItsWorkpage()
    {
        CCWorkplaceFunctionTree tree = (CCWorkplaceFunctionTree) session.get("#{d.CCWorkplaceFunctionTree}");
        // The second argument is null, so no listener is registered for this tree.
        tree.prepare(node("Root", null, node("Sales", null, node("Orders", "ORD"))), null);
        List<Hit> hits = new ArrayList<Hit>();
        // The lowercase "ord" still matches the code "ORD". The hierarchy text lists only the
        // ancestors of the hit, "Root > Sales", and the hit is flagged as a match by code.
        tree.searchForText("ord", hits);
        assertEquals(1, hits.size());
        assertEquals("Root > Sales", hits.get(0).getHierarchyText());
        assertTrue(hits.get(0).getHitByCode());
        // The cast assumes that peek yields the hit's own FunctionNode and not the tree.
        FunctionNode orders = (FunctionNode) hits.get(0).getReferences().peek();
        orders.onRowExecute();
        assertEquals(List.of("ord"), startedWorkpages());
    }

    @Test
    void functionBarHasOneItemPerTreeAndHitsReferToTheirOwnTree()
    {
        List<Object> selections = new ArrayList<Object>();
        WorkplaceFunctionTreeInfoNode sales = node("Sales", null, node("Orders", "ORD"));
        WorkplaceFunctionTreeInfoNode stock = node("Stock", null, node("Orders in stock", "OIS"));
        CCWorkplaceFunctions functions = (CCWorkplaceFunctions) session.get("#{d.CCWorkplaceFunctions}");
        functions.prepare(node("Root", null, sales, stock), new CCWorkplaceFunctions.DefaultListener()
        {
            public void reactOnObItemSeelection(int obItemIndex, WorkplaceFunctionTreeInfoNode rootNode)
            {
                selections.add(obItemIndex);
                selections.add(rootNode);
            }
        });
        // There is one bar item for each direct child of the root, Sales and Stock, giving two.
        assertEquals(2, ((List<?>) session.get("#{d.CCWorkplaceFunctions.barItems}")).size());
        // Selecting index 1 hands the Stock subtree root to the listener and is reflected in
        // obIndex.
        functions.selectObItem(1);
        assertEquals(List.of(1, stock), selections);
        assertEquals(1, session.get("#{d.CCWorkplaceFunctions.obIndex}"));
        // each hit's references: its own tree, then the nodes down to the hit
        List<Hit> hits = functions.searchFunctionNodes("orders");
        // "orders" matches the text "Orders" in Sales and "Orders in stock" in Stock, giving one
        // hit per tree, in tree order.
        assertEquals(2, hits.size());
        List<CCWorkplaceFunctionTree> trees = functions.getWorkplaceFunctionTreeUIs();
        for (int i = 0; i < 2; i++)
        {
            assertSame(trees.get(i), hits.get(i).getReferences().get(0));
            assertEquals(2, hits.get(i).getReferences().size());
        }
    }

    @Test
    void workplaceSearchSortsCodeHitsToTopAndStartsTheSelectedRow()
    {
        // The input order is A, B, C, D, and only B and D are hits by code.
        List<Hit> hits = new ArrayList<Hit>(List.of(hit("A", false), hit("B", true), hit("C", false), hit("D", true)));
        List<String> started = new ArrayList<String>();
        CCWorkplaceSearch search = (CCWorkplaceSearch) session.get("#{d.CCWorkplaceSearch}");
        search.prepare(null, new CCWorkplaceSearch.IListener()
        {
            public void reactOnFunctionStarted(Hit hit)
            {
                started.add(hit.getWpsi().getText());
            }

            public List<Hit> reactOnSearch(String searchText)
            {
                return hits;
            }
        });
        session.set("#{d.CCWorkplaceSearch.searchText}", "x");
        // The flush event runs the search, which asks the listener's reactOnSearch for the hits
        // matching the text set just before.
        session.invoke("#{d.CCWorkplaceSearch.onSearchAction}", new BaseActionEventFlush(null));
        List<String> rows = new ArrayList<String>();
        for (CCWorkplaceSearch.GridItem item : search.getGrid().getItems())
            rows.add(item.getText());
        // Code hits come first and keep their relative order (B before D), followed by the rest
        // (A, C). Each row reads "text (code)".
        assertEquals(List.of("B (B)", "D (D)", "A (A)", "C (C)"), rows);
        // After a search, the first row is selected without any click.
        assertSame(search.getGrid().getItems().get(0), search.getGrid().getSelectedItem());
        // Starting reports the selected hit to the listener and also opens its workpage, whose id
        // is "b".
        session.invoke("#{d.CCWorkplaceSearch.onStartAction}");
        assertEquals(List.of("B"), started);
        assertEquals(List.of("b"), startedWorkpages());
    }

    @Test
    void searchViaPopupListsTheHitsAndStartsTheExecutedOne()
    {
        CCWorkplaceFunctions functions = (CCWorkplaceFunctions) session.get("#{d.CCWorkplaceFunctions}");
        functions.prepare(node("Root", null, node("Sales", null, node("Orders", "ORD"), node("Invoices", "INV"))), null);
        CCWorkplaceSearchViaPopup search = (CCWorkplaceSearchViaPopup) session.get("#{d.CCWorkplaceSearchViaPopup}");
        // The popup search runs against the functions bean prepared above, and no listener is
        // given.
        search.prepare(functions, null);
        session.set("#{d.CCWorkplaceSearchViaPopup.searchText}", "ord");
        // The value-help event opens one popup listing the hits. "ord" matches Orders but not
        // Invoices.
        session.invoke("#{d.CCWorkplaceSearchViaPopup.onSearchAction}", new BaseActionEventValueHelp(null));
        assertEquals(1, session.getPopups().size());
        CCObjectListWithImage list = (CCObjectListWithImage) ((BasePopup) session.getPopups().get(0)).getContent();
        assertEquals(1, list.getGrid().getItems().size());
        // Executing the row copies the hit's text into the search field, starts the workpage "ord"
        // and closes the popup.
        list.getGrid().getItems().get(0).onRowExecute();
        assertEquals("Orders", session.get("#{d.CCWorkplaceSearchViaPopup.searchText}"));
        assertEquals(List.of("ord"), startedWorkpages());
        assertEquals(0, session.getPopups().size());
    }

    @Test
    void searchViaPopupTakesItsPageInitData()
    {
        CCWorkplaceSearchViaPopup search = (CCWorkplaceSearchViaPopup) session.get("#{d.CCWorkplaceSearchViaPopup}");
        // The init data arrives as strings, and "250" ends up as the int width 250.
        search.initializePageBean(Map.of("popupWidth", "250", "searchText", "inv"));
        assertEquals(250, search.getPopupWidth());
        assertEquals("inv", search.getSearchText());
    }

    @Test
    void treeEditorDetailCreatesAStartInfoAndTakesDroppedExpressions()
    {
        // The folder has no start info, so the detail first shows its "undefined" panel.
        WorkplaceFunctionTreeInfoNode info = node("Folder", null);
        CCWorkplaceTreeEditorDetail detail = (CCWorkplaceTreeEditorDetail) session.get("#{d.CCWorkplaceTreeEditorDetail}");
        detail.prepare(info, null);
        assertEquals(true, session.get("#{d.CCWorkplaceTreeEditorDetail.renderedWPSIUndefined}"));
        // The create action attaches a new start info to the node, and the same object is shown by
        // wpsiUI.
        session.invoke("#{d.CCWorkplaceTreeEditorDetail.onCreateWPSIAction}");
        assertEquals(true, session.get("#{d.CCWorkplaceTreeEditorDetail.renderedWPSIAvailable}"));
        assertSame(info.getWorkpageStartInfo(), detail.getWpsiUI().getWpsi());
        // A drop whose payload does not start with "expression:" leaves the node text unchanged.
        // The numbers 50, 50 are only the drop coordinates.
        session.invoke("#{d.CCWorkplaceTreeEditorDetail.onTextAction}", new BaseActionEventDrop(null, "other:#{d.Y}", 50, 50));
        assertEquals("Folder", info.getText());
        // With the "expression:" prefix, the rest of the payload, "#{d.X}", becomes the node's
        // text.
        session.invoke("#{d.CCWorkplaceTreeEditorDetail.onTextAction}", new BaseActionEventDrop(null, "expression:#{d.X}", 50, 50));
        assertEquals("#{d.X}", info.getText());
    }
}
