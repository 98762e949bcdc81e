/*
 * Tests for the CCDataGridView2 grid over Person beans, run in a headless session. createGrid sets
 * up four columns by property name and prepares the grid with ann, bob and cid. Its listener adds
 * the given objects at the top after each fill. Filters and shown objects are checked after
 * onBeforeRendering, which also applies filter data imported earlier. The top objects stay first
 * through removing, filtering and sorting. Further tests cover each column filter bean alone, the
 * from-to selector, special date values and the format proposals.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.daltenia.ccaddons.pbc.datagridview2.util.SpecialFilterValueManager;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class DataGridView2Test
{
    /**
     * An enum property makes the grid choose the explicit-values filter for its column.
     */
    public enum Kind { X, Y }

    /**
     * Columns read the getters by property name. Salary is never set, so it stays null; toString
     * gives the name.
     */
    public static class Person
    {
        String m_name;
        boolean m_active;
        int m_age;
        BigDecimal m_salary;
        Kind m_kind;

        public Person(String name, boolean active, int age, Kind kind)
        {
            m_name = name;
            m_active = active;
            m_age = age;
            m_kind = kind;
        }

        public String getName() { return m_name; }
        public boolean getActive() { return m_active; }
        public int getAge() { return m_age; }
        public BigDecimal getSalary() { return m_salary; }
        public Kind getKind() { return m_kind; }
        public String toString() { return m_name; }
    }

    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    /**
     * top is inactive and the oldest, so the filter and sort checks show that it bypasses both.
     */
    Person top = new Person("top", false, 99, Kind.X);
    Person ann = new Person("ann", true, 30, Kind.X);
    Person bob = new Person("bob", false, 20, Kind.Y);
    Person cid = new Person("cid", true, 40, Kind.Y);

    /**
     * The objects are copied into a new ArrayList so removeItem can change the list. A null
     * topObjects adds no top rows, which keeps the counts at 3 in the filter-data test.
     */
    CCDataGridView2<Person> createGrid(List<Person> topObjects)
    {
        CCDataGridView2<Person> grid = new CCDataGridView2<Person>(Person.class);
        for (String p : new String[] { "name", "active", "age", "kind" })
        {
            ConfigurationColumn cc = new ConfigurationColumn();
            cc.setId(p);
            cc.setPropertyName(p);
            grid.getConfiguration().getColumns().add(cc);
        }
        // The listener overrides only the top-objects hook; everything else comes from
        // DefaultListener.
        grid.prepare(new ArrayList<Person>(Arrays.asList(ann, bob, cid)), new CCDataGridView2.DefaultListener<Person>()
        {
            public List<Person> getAdditionalObjectsToBeAddedAtTopAfterFill()
            {
                return topObjects;
            }
        });
        return grid;
    }

    @Test
    void gridShowsTopObjectsRemovesAndFiltersByBooleanColumn()
    {
        assertNotNull(session.get("#{d.CCDataGridView2}"));
        CCDataGridView2<Person> grid = createGrid(Arrays.asList(top));
        // Renders once so the top object is added and the column filters exist.
        grid.onBeforeRendering();
        assertEquals(Arrays.asList(top, ann, bob, cid), grid.getCurrentlyShownObjects());
        grid.removeItem(bob);
        assertEquals(Arrays.asList(top, ann, cid), grid.getCurrentlyShownObjects());
        // the boolean column got the boolean filter; "true" keeps the active ones (top bypasses filters)
        IDGVColumnFilter filter = (IDGVColumnFilter) session.get(grid.pbx("filters['active']"));
        assertTrue(filter instanceof DGVColumnFilterBoolean);
        // Value true keeps ann and cid (bob was removed), so the list is unchanged; false then
        // leaves only top.
        filter.importFilterFromString("true");
        session.invoke(grid.pbx("onFilterAction"));
        assertEquals(Arrays.asList(top, ann, cid), grid.getCurrentlyShownObjects());
        session.set(grid.pbx("filters['active'].filterValue"), "false");
        session.invoke(grid.pbx("filters['active'].onFilterAction"));
        assertEquals(Arrays.asList(top), grid.getCurrentlyShownObjects());
        // the clear-all menu item drops the filter again
        session.invoke(grid.pbx("onClearAllFiltersAction"));
        assertEquals(Arrays.asList(top, ann, cid), grid.getCurrentlyShownObjects());
    }

    @Test
    void gridColumnFilterKindsSortingAndSelection()
    {
        CCDataGridView2<Person> grid = createGrid(Arrays.asList(top));
        grid.onBeforeRendering();
        assertTrue(grid.getFilters().get("name") instanceof DGVColumnFilterByDisplayString);
        assertTrue(grid.getFilters().get("age") instanceof DGVColumnFilterFromTo);
        assertTrue(grid.getFilters().get("kind") instanceof DGVColumnFilterExplicitValues);
        // enum pick list
        grid.getFilters().get("kind").importFilterFromString("Y");
        grid.applyUpdatedFilter();
        assertEquals(Arrays.asList(top, bob, cid), grid.getCurrentlyShownObjects());
        grid.clearFilter();
        // sorting keeps the top objects on top
        grid.sortGridItems("age", false);
        assertEquals(Arrays.asList(top, cid, ann, bob), grid.getCurrentlyShownObjects());
        grid.sortGridItems("name", true);
        assertEquals(Arrays.asList(top, ann, bob, cid), grid.getCurrentlyShownObjects());
        // a row select through the page reaches the listener's object
        grid.selectObject(bob);
        assertEquals(bob, grid.getSelectedObject());
        // the cross column search matches the texts of all filter columns
        grid.setCrossColumnFilterText("cid");
        assertEquals(Arrays.asList(top, cid), grid.getCurrentlyShownObjects());
        // display text conversion without a listener text searches the shown value
        grid.getConfiguration().getColumns().get(0).setWithDisplayValueConversion(true);
        grid.setCrossColumnFilterText("cid");
        assertEquals(Arrays.asList(top, cid), grid.getCurrentlyShownObjects());
    }

    @Test
    void filterDataSavedAsXmlAndRestoredAtFirstRendering()
    {
        CCDataGridView2<Person> grid = createGrid(null);
        grid.onBeforeRendering();
        // Filtering name by "ann" keeps only ann, since top is absent here.
        session.set(grid.pbx("filters['name'].filterValue"), "ann");
        session.invoke(grid.pbx("filters['name'].onFilterAction"));
        assertEquals(Arrays.asList(ann), grid.getCurrentlyShownObjects());
        String xml = grid.exportFilterDataToXML();
        assertEquals(1, grid.exportFilterData().getItems().size());
        // The XML carries the column's property name and the filter text as attributes; export
        // yields one item for the one set filter.
        assertTrue(xml.contains("propertyName=\"name\"") && xml.contains("filter=\"ann\""), xml);

        CCDataGridView2<Person> other = createGrid(null);
        // The imported data has no effect before the grid renders; onBeforeRendering applies it.
        other.importFilterDataFromXML(xml);
        assertEquals(3, other.getCurrentlyShownObjects().size(), "queued until the grid is rendered");
        other.onBeforeRendering();
        assertEquals(Arrays.asList(ann), other.getCurrentlyShownObjects());

        // a variant carries filters and the cross column text
        grid.setCrossColumnFilterText("an");
        // The variant holds the name filter and the cross column text "an"; applying it to a fresh
        // grid shows ann, and resetToDefault brings back all three.
        String variant = grid.getExtractApplyServiceBridge().extractData();
        CCDataGridView2<Person> third = createGrid(null);
        third.onBeforeRendering();
        third.getExtractApplyServiceBridge().applyData(variant);
        assertEquals("an", third.getCrossColumnFilterText());
        assertEquals(Arrays.asList(ann), third.getCurrentlyShownObjects());
        third.getExtractApplyServiceBridge().resetToDefault();
        assertEquals(3, third.getCurrentlyShownObjects().size());
    }

    @Test
    void oneCellGridRendersColumnsIntoOneCell()
    {
        CCDataGridView2OneCell<Person> grid = new CCDataGridView2OneCell<Person>(Person.class);
        ConfigurationColumnOneCell name = new ConfigurationColumnOneCell();
        name.setPropertyName("name");
        ConfigurationColumnOneCell age = new ConfigurationColumnOneCell();
        age.setPropertyName("age");
        // oneCellNewLine false keeps age on the same line as name, so the single row holds two
        // subnodes and no grid header is rendered.
        age.setOneCellNewLine(false);
        grid.getConfiguration().getColumns().add(name);
        grid.getConfiguration().getColumns().add(age);
        grid.prepare(new ArrayList<Person>(Arrays.asList(ann)), new CCDataGridView2OneCell.DefaultOneCellListener<Person>());
        grid.onBeforeRendering();
        ComponentNode gridNode = grid.getDynContent().getContentNodes().get(0);
        assertFalse(gridNode.getSubNodes().stream().anyMatch(n -> n instanceof GRIDHEADERNode));
        List<ComponentNode> cellRows = new ArrayList<ComponentNode>();
        collect(gridNode, cellRows);
        assertEquals(1, cellRows.size());
        assertEquals(2, cellRows.get(0).getSubNodes().size());
        assertEquals("NA", session.get(grid.pbx("grid.items[0].avatarIconText")));
    }

    /**
     * Walks the node tree depth first and collects every ROW node carrying the one-cell pane style
     * variant.
     */
    static void collect(ComponentNode node, List<ComponentNode> rows)
    {
        if (node instanceof ROWNode && "ccaddons_datagridview2_onecellpanerow".equals(node.getAttribute("stylevariant")))
            rows.add(node);
        for (ComponentNode sub : node.getSubNodes())
            collect(sub, rows);
    }

    @Test
    void textFilter()
    {
        DGVColumnFilterByDisplayString filter = (DGVColumnFilterByDisplayString) session.get("#{d.DGVColumnFilterByDisplayString}");
        filter.importFilterFromString("ann");
        assertTrue(filter.isSet());
        assertEquals("ann", filter.exportFilterToString());
        // The text filter matches by substring, so "ann" matches "joanna"; importing the empty
        // string unsets it.
        assertTrue(filter.checkIfFilterMatches(null, "joanna"));
        assertFalse(filter.checkIfFilterMatches(null, "bob"));
        filter.importFilterFromString("");
        assertFalse(filter.isSet());
    }

    @Test
    void booleanFilter()
    {
        DGVColumnFilterBoolean filter = (DGVColumnFilterBoolean) session.get("#{d.DGVColumnFilterBoolean}");
        filter.setFilterValue(true);
        // A TRUE value matches; a null value falls back to the text "true"; a FALSE value with
        // text "false" does not match.
        assertTrue(filter.checkIfFilterMatches(Boolean.TRUE, null));
        assertTrue(filter.checkIfFilterMatches(null, "true"));
        assertFalse(filter.checkIfFilterMatches(Boolean.FALSE, "false"));
        filter.setFilterValue(false);
        // Setting true right after false clears the filter instead of selecting true; setting null
        // clears it too.
        filter.setFilterValue(true);
        assertFalse(filter.isSet(), "true right after false clears the filter");
        filter.setFilterValue(true);
        filter.setFilterValue(null);
        assertFalse(filter.isSet());
        filter.importFilterFromString("false");
        assertEquals("false", filter.exportFilterToString());
    }

    @Test
    void pickListFilter()
    {
        DGVColumnFilterExplicitValues filter = (DGVColumnFilterExplicitValues) session.get("#{d.DGVColumnFilterExplicitValues}");
        filter.addValue("A", "Alpha");
        filter.addValue("B", "Beta");
        // With nothing selected, every value passes; after importing A, only key A matches, and
        // the text shows its label Alpha.
        assertTrue(filter.checkIfFilterMatches("B", "B"), "no selection lets all through");
        filter.importFilterFromString("A");
        assertTrue(filter.isSet());
        assertTrue(filter.checkIfFilterMatches("A", "Alpha"));
        assertFalse(filter.checkIfFilterMatches("B", "Beta"));
        assertEquals("A", filter.exportFilterToString());
        assertEquals("Alpha", filter.getText());
    }

    @Test
    void rangeFilter()
    {
        DGVColumnFilterFromTo filter = (DGVColumnFilterFromTo) session.get("#{d.DGVColumnFilterFromTo}");
        ConfigurationColumn cc = new ConfigurationColumn();
        cc.setPropertyName("age");
        CCDataGridView2<Person> grid = new CCDataGridView2<Person>(Person.class);
        // Prepared as an int column; the imported range 5 to 10 shows as "5 - 10" and lets 7
        // through but not 11 or a null value.
        filter.prepare(null, grid, Person.class, grid.getConfiguration(), cc, new PropertyFormatData("int", null, "right", null, 80));
        filter.importFilterFromString("<exportData><from>5</from><to>10</to></exportData>");
        assertEquals("5 - 10", filter.getText());
        assertTrue(filter.checkIfFilterMatches(7, "7"));
        assertFalse(filter.checkIfFilterMatches(11, "11"));
        assertFalse(filter.checkIfFilterMatches(null, ""));
        DGVColumnFilterFromTo copy = new DGVColumnFilterFromTo();
        copy.prepare(null, grid, Person.class, grid.getConfiguration(), cc, new PropertyFormatData("int", null, "right", null, 80));
        // The export with its upper bound removed leaves only from 5, which acts as both ends, so
        // 5 matches and 6 does not.
        copy.importFilterFromString(filter.exportFilterToString().replace("<to>10</to>", ""));
        assertTrue(copy.checkIfFilterMatches(5, "5"), "a single bound is both ends");
        assertFalse(copy.checkIfFilterMatches(6, "6"));
        // a double column with a single bound keeps the exact value, within the correction
        cc.setPropertyName("salary");
        // For a double column, a single bound 2.5 matches 2.5 exactly and rejects 2.6; clearFilter
        // then unsets it.
        copy.prepare(null, grid, Person.class, grid.getConfiguration(), cc, new PropertyFormatData("double", null, "right", null, 80));
        copy.importFilterFromString("<exportData><from>2.5</from></exportData>");
        assertTrue(copy.checkIfFilterMatches(2.5, "2.5"));
        assertFalse(copy.checkIfFilterMatches(2.6, "2.6"));
        copy.clearFilter();
        assertFalse(copy.isSet());
    }

    @Test
    void fromToSelectorKeepsSpecialValues()
    {
        DGVFromToSelector selector = (DGVFromToSelector) session.get("#{d.DGVFromToSelector}");
        String[] result = new String[] { "unset", "unset" };
        // The special from-value TODAY is shown converted for UTC, but OK hands the token TODAY
        // back unconverted, with null as the to-value; Clear passes two nulls.
        selector.prepare(new PropertyFormatData("date", null, null, "UTC", 80), "TODAY", null, (f, t) -> {
            result[0] = f;
            result[1] = t;
        });
        assertEquals(SpecialFilterValueManager.instance().convertSpecialDateValue("TODAY", "UTC"), selector.getFromValue());
        session.invoke("#{d.DGVFromToSelector.onOKAction}");
        assertArrayEquals(new String[] { "TODAY", null }, result);
        session.invoke("#{d.DGVFromToSelector.onClearAction}");
        assertArrayEquals(new String[] { null, null }, result);
        selector.prepare(new PropertyFormatData("date", null, null, "UTC", 80), "TODAY", null, (f, t) -> result[0] = f);
        // Preparing again replaces both the value and the callback, so OK reports "5" through the
        // last callback.
        selector.prepare(new PropertyFormatData("date", null, null, "UTC", 80), "5", null, (f, t) -> result[0] = f);
        session.invoke("#{d.DGVFromToSelector.onOKAction}");
        assertEquals("5", result[0]);
    }

    @Test
    void specialDateValues()
    {
        SpecialFilterValueManager m = SpecialFilterValueManager.instance();
        // FARPAST and FARFUTURE turn into fixed millisecond values; text that is no special value
        // passes through unchanged, and null stays null.
        assertEquals("-2208988800000", m.convertSpecialDateValue("FARPAST", "UTC"));
        assertEquals("7258032000000", m.convertSpecialDateValue("FARFUTURE", "UTC"));
        assertEquals("abc", m.convertSpecialDateValue("abc", "UTC"));
        long today = Long.parseLong(m.convertSpecialDateValue("TODAY", "UTC"));
        // YESTERDAY under LOCAL is expected one day (86400000 ms) before TODAY under UTC.
        assertEquals(today - 86400000L, Long.parseLong(m.convertSpecialDateValue("YESTERDAY", "LOCAL")));
        assertNull(m.convertSpecialDateValue(null, "UTC"));
    }

    @Test
    void formatProposals()
    {
        // A BigDecimal property gets the bigdecimal format with mask dec2, right alignment and 80
        // pixels. A boolean gets the placeholder "+/-", a string gets none, and an unknown
        // property still gets the width 80.
        PropertyFormatData pfd = Util.instance().proposePropertyFormatData(Person.class, "salary");
        assertEquals("bigdecimal", pfd.getFormat());
        assertEquals("dec2", pfd.getFormatmask());
        assertEquals("right", pfd.getAlign());
        assertEquals(80, pfd.getPixelWidth());
        assertEquals("+/-", Util.instance().proposeSearchFieldPlaceHolder(Person.class, "active"));
        assertNull(Util.instance().proposeSearchFieldPlaceHolder(Person.class, "name"));
        assertEquals(80, Util.instance().proposePropertyFormatData(Person.class, "unknown").getPixelWidth());
    }
}
