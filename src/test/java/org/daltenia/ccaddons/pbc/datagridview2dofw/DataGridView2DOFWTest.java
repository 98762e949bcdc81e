/*
 * Runs the database-backed grid against a three-row table that is refilled before each test. Rows
 * are read into the DgvDofwRow bean, whose getters match the table columns. prepareGrid adds the
 * name and n columns, orders by id, and then calls prepare, onBeforeRendering and refreshGrid in
 * that order, after which the first load is shown. The tests cover the load limit and its range
 * menu, column filters turned into query conditions, the cross column search, database sorting and
 * distinct values, the data loading popup, row execute delegation and the one-cell layout. Static
 * helpers search the grid's dynamic component tree.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumnOneCell;
import org.daltenia.ccaddons.pbc.datagridview2.DGVColumnFilterFromTo;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccee.db.DBAction;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.util.valuemgmt.JAXBManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataGridView2DOFWTest
{
    /** One row of the table DGVDOFWROW. */
    public static class DgvDofwRow
    {
        Integer m_id;
        String m_name;
        Integer m_n;

        public Integer getId() { return m_id; }
        public void setId(Integer value) { m_id = value; }
        public String getName() { return m_name; }
        public void setName(String value) { m_name = value; }
        public Integer getN() { return m_n; }
        public void setN(Integer value) { m_n = value; }
    }

    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @BeforeEach
    void fillTable() throws Exception
    {
        // The table is created if missing and emptied, so each test starts from exactly the rows 1
        // Abc 1, 2 xab 5 and 3 zzz 9.
        try (Connection c = DBAction.openConnection(); Statement s = c.createStatement())
        {
            s.execute("CREATE TABLE IF NOT EXISTS DgvDofwRow (id INT PRIMARY KEY, name VARCHAR(20), n INT)");
            s.execute("DELETE FROM DgvDofwRow");
            s.execute("INSERT INTO DgvDofwRow VALUES (1, 'Abc', 1), (2, 'xab', 5), (3, 'zzz', 9)");
            c.commit();
        }
    }

    <G extends CCDataGridView2DOFW<DgvDofwRow>> G prepareGrid(G grid, CCDataGridView2DOFW.IListener<DgvDofwRow> listener)
    {
        // Each column uses its property name as id, and the filters the tests later look up by
        // "name" and "n" are keyed the same way.
        for (String p : new String[] { "name", "n" })
        {
            ConfigurationColumn cc = new ConfigurationColumn();
            cc.setId(p);
            cc.setPropertyName(p);
            grid.getConfiguration().getColumns().add(cc);
        }
        // Ordering by id ascending fixes the load order, so with a limit of 2 the grid shows rows
        // 1 and 2.
        grid.setOrderBy(new Object[] { "id", "ASC" });
        // Every test keeps this order of prepare, onBeforeRendering and refreshGrid before it
        // reads the shown objects.
        grid.prepare(listener);
        grid.onBeforeRendering();
        grid.refreshGrid();
        return grid;
    }

    /**
     * Reduces rows to their ids so results can be compared with plain integer lists.
     */
    static List<Integer> ids(List<DgvDofwRow> rows)
    {
        List<Integer> result = new ArrayList<Integer>();
        for (DgvDofwRow r : rows)
            result.add(r.getId());
        return result;
    }

    /**
     * Depth-first search by tag name that ignores case and returns the first match in pre-order,
     * or null if none matches.
     */
    static ComponentNode find(ComponentNode node, String tagName)
    {
        if (node.getTagName().equalsIgnoreCase(tagName))
            return node;
        for (ComponentNode sub : node.getSubNodes())
        {
            ComponentNode result = find(sub, tagName);
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * Collects, in tree order and at any depth, each ROWNode whose style variant marks it as a row
     * inside a one-cell pane.
     */
    static void collect(ComponentNode node, List<ComponentNode> rows)
    {
        if (node instanceof ROWNode && "ccaddons_datagridview2_onecellpanerow".equals(node.getAttribute("stylevariant")))
            rows.add(node);
        for (ComponentNode sub : node.getSubNodes())
            collect(sub, rows);
    }

    @Test
    void gridReadsTopRowsCountsAndLoadsRangeFromMenu()
    {
        CCDataGridView2DOFW<DgvDofwRow> grid = new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class);
        // A limit of 2 against 3 rows forces the too-many-items area and its message.
        grid.setMaxNumberOfItemsToLoad(2);
        prepareGrid(grid, new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>());
        assertEquals(Arrays.asList(1, 2), ids(grid.getCurrentlyShownObjects()));
        assertEquals(Boolean.TRUE, session.get(grid.pbx("renderedTooManyItemsArea")));
        assertEquals("2 of 3 items loaded", session.get(grid.pbx("tooManyItemsMessage")));
        // the page menu offers both blocks; the second loads row 3 through the range query
        ComponentNode menu = find(grid.getDynContentTooManyItems().getContentNodes().get(0), "buttonmenu");
        assertEquals(2, menu.getSubNodes().size());
        // With 3 rows and blocks of 2 the menu has two entries, and the second covers row 3 alone.
        assertEquals("3 ... 3", menu.getSubNodes().get(1).getAttributeValue("text"));
        // Choosing the entry replaces the shown rows with that range instead of adding to them.
        menu.getSubNodes().get(1).invokeAction(null);
        assertEquals(Arrays.asList(3), ids(grid.getCurrentlyShownObjects()));
    }

    @Test
    void columnFiltersBecomeQueryConditions()
    {
        CCDataGridView2DOFW<DgvDofwRow> grid = prepareGrid(new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class),
                                                           new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>());
        DGVColumnFilterFromTo.ExportData range = new DGVColumnFilterFromTo.ExportData();
        range.setFrom("1");
        range.setTo("5");
        // The from-to filter takes its state as the marshalled XML of its export data.
        grid.getFilters().get("n").importFilterFromString(JAXBManager.marshal(range));
        // The condition is a flat token array: from 1 to 5 becomes two comparisons on n joined by
        // AND inside brackets.
        assertEquals("[(, n, >=, 1, AND, n, <=, 5, )]", Arrays.toString(((IDGVColumnFilterDOFW) grid.getFilters().get("n")).getDOFWFilterCondition()));
        // The input "ab =2" yields two conditions: a LIKE with %ab% on lower(name), and an exact
        // equals for the part after the equals sign.
        session.set(grid.pbx("filters['name'].filterValue"), "ab =2");
        assertEquals("[(, lower(name), LIKE, %ab%, AND, name, =, 2, )]",
                     Arrays.toString(((IDGVColumnFilterDOFW) grid.getFilters().get("name")).getDOFWFilterCondition()));
        // Upper case AB still finds Abc and xab, rows 1 and 2, so the search text is lowered as
        // well; the filter action reloads from the database.
        session.set(grid.pbx("filters['name'].filterValue"), "AB");
        session.invoke(grid.pbx("filters['name'].onFilterAction"));
        assertEquals(Arrays.asList(1, 2), ids(grid.getCurrentlyShownObjects()));
        // the cross column search goes through the database too
        grid.getFilters().get("n").clearFilter();
        grid.setCrossColumnFilterText("9");
        session.set(grid.pbx("filters['name'].filterValue"), null);
        grid.applyUpdatedFilter();
        assertEquals(Arrays.asList(3), ids(grid.getCurrentlyShownObjects()));
    }

    @Test
    void rangeMenuFollowsTheGridsOwnContext()
    {
        // The dialect is set only for the OLDDB context and cleared in finally, so no later test
        // sees the setting.
        System.setProperty("ccee.db.OLDDB.dialect", "generic");
        try
        {
            CCDataGridView2DOFW<DgvDofwRow> grid = new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class);
            grid.setContextName("OLDDB");
            grid.setMaxNumberOfItemsToLoad(2);
            prepareGrid(grid, new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>());
            assertEquals(Arrays.asList(1, 2), ids(grid.getCurrentlyShownObjects()));
            ComponentNode area = grid.getDynContentTooManyItems().getContentNodes().get(0);
            assertNull(find(area, "buttonmenu"), "the context's database selects no ranges");
            assertNotNull(find(area, "icon"));
        }
        finally
        {
            System.clearProperty("ccee.db.OLDDB.dialect");
        }
    }

    @Test
    void delegationListenerPassesRowExecuteOn()
    {
        List<DgvDofwRow> executed = new ArrayList<DgvDofwRow>();
        // DelegationListener passes events on to the wrapped listener, whose only override records
        // the executed row.
        CCDataGridView2DOFW<DgvDofwRow> grid = prepareGrid(new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class),
            new CCDataGridView2DOFW.DelegationListener<DgvDofwRow>(new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>()
            {
                public void reactOnGridExecute(DgvDofwRow object)
                {
                    executed.add(object);
                }
            }));
        // items[1] is the second row in id order, which is row 2.
        session.invoke(grid.pbx("grid.items[1].onRowExecute"));
        assertEquals(Arrays.asList(2), ids(executed));
    }

    @Test
    void configPopupChecksAllowedMaximumAndSetsGridLimit()
    {
        CCDataGridView2DOFW<DgvDofwRow> grid = new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class);
        grid.setMaxNumberOfItemsToLoad(2);
        // 2000 is the upper bound that the popup checks entered values against.
        grid.setMaxAllowedNumberOfItemsToLoad(2000);
        prepareGrid(grid, new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>());
        // The icon in the too-many-items area opens the data loading popup, which is then the
        // newest popup of the session.
        find(grid.getDynContentTooManyItems().getContentNodes().get(0), "icon").invokeAction(null);
        BasePopup popup = (BasePopup) session.getPopups().get(session.getPopups().size() - 1);
        DGVConfigDataLoading ui = (DGVConfigDataLoading) popup.getContent();
        assertEquals(2, session.get(ui.pbx("maxNumber")));
        // 3000 is above the allowed 2000, so applying it reports an error and the grid limit stays
        // at 2.
        session.set(ui.pbx("maxNumber"), "3000");
        session.invoke(ui.pbx("onApplyAction"));
        assertTrue(session.getMessages().contains("ERROR: The value exceeds the allowed maximum of 2000"), session.getMessages().toString());
        assertEquals(2, grid.getMaxNumberOfItemsToLoad());
        // 1500 is within range, so the limit is set, the popup closes, all three rows load and the
        // too-many-items area is hidden.
        session.set(ui.pbx("maxNumber"), "1500");
        session.invoke(ui.pbx("onApplyAction"));
        assertEquals(1500, grid.getMaxNumberOfItemsToLoad());
        assertFalse(session.getPopups().contains(popup));
        assertEquals(Arrays.asList(1, 2, 3), ids(grid.getCurrentlyShownObjects()));
        assertEquals(Boolean.FALSE, session.get(grid.pbx("renderedTooManyItemsArea")));
    }

    @Test
    void oneCellGridPutsNewLineColumnsIntoNextRowWithAvatar()
    {
        CCDataGridView2OneCellDOFW<DgvDofwRow> grid = new CCDataGridView2OneCellDOFW<DgvDofwRow>(DgvDofwRow.class);
        for (String p : new String[] { "id", "name", "n" })
        {
            ConfigurationColumnOneCell cc = new ConfigurationColumnOneCell();
            cc.setId(p);
            cc.setPropertyName(p);
            // Only name starts a new line, so id fills the first cell row and name with n the
            // second.
            cc.setOneCellNewLine("name".equals(p));
            grid.getConfiguration().getColumns().add(cc);
        }
        // Turns on the left item image, on which the avatar text checked at the end depends.
        grid.getConfiguration().setWithItemLeftImage(true);
        grid.prepare(new CCDataGridView2OneCellDOFW.DefaultOneCellListener<DgvDofwRow>());
        grid.onBeforeRendering();
        grid.refreshGrid();
        assertEquals(3, grid.getCurrentlyShownObjects().size());
        List<ComponentNode> cellRows = new ArrayList<ComponentNode>();
        collect(grid.getDynContent().getContentNodes().get(0), cellRows);
        assertEquals(2, cellRows.size(), "[id] and [name n]");
        assertEquals(1, cellRows.get(0).getSubNodes().size());
        assertEquals(2, cellRows.get(1).getSubNodes().size());
        assertEquals("NA", session.get(grid.pbx("grid.items[0].avatarIconText")));
    }

    @Test
    void sortingWithPartOfRowsGoesThroughDatabase()
    {
        CCDataGridView2DOFW<DgvDofwRow> grid = new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class);
        grid.setMaxNumberOfItemsToLoad(2);
        prepareGrid(grid, new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>());
        // With only part of the rows loaded, sorting by n descending becomes the grid's order-by
        // and reloads: the top two by n are 9 and 5, rows 3 and 2.
        grid.sortGridItems("n", false);
        assertEquals("[n, DESC]", Arrays.toString(grid.getOrderBy()));
        assertEquals(Arrays.asList(3, 2), ids(grid.getCurrentlyShownObjects()));
    }

    @Test
    void distinctValuesFilterOffersDatabaseValuesAndSelects()
    {
        CCDataGridView2DOFW<DgvDofwRow> grid = prepareGrid(new CCDataGridView2DOFW<DgvDofwRow>(DgvDofwRow.class),
            new CCDataGridView2DOFW.DefaultListener<DgvDofwRow>()
            {
                // Only the n column gets the distinct values filter; the method returns null for
                // every other column.
                public org.daltenia.ccaddons.pbc.datagridview2.IDGVColumnFilter createColumnFilter(ConfigurationColumn cc,
                    org.daltenia.ccaddons.pbc.datagridview2.PropertyFormatData format)
                {
                    return "n".equals(cc.getPropertyName()) ? new DGVColumnFilterDistinctValuesDOFW() : null;
                }
            });
        DGVColumnFilterDistinctValuesDOFW filter = (DGVColumnFilterDistinctValuesDOFW) grid.getFilters().get("n");
        assertEquals(3, filter.getSelectionUI().getGrid().getItems().size(), "1, 5 and 9 from the table");
        // Importing "5" selects a single value, which becomes an equals condition; applying it
        // reloads only row 2.
        filter.importFilterFromString("5");
        assertEquals("[(, n, =, 5, )]", Arrays.toString(filter.getDOFWFilterCondition()));
        grid.applyUpdatedFilter();
        assertEquals(Arrays.asList(2), ids(grid.getCurrentlyShownObjects()));
    }
}
