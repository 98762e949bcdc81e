/*
 * Tests the pivot data model on the demo data built by TestPivot. It covers grouping items into
 * key tuples, the figure calculations, filters, and saving and restoring a configuration as XML.
 * The model tests take the PivotPageBean from the headless session and prepare it, so data reached
 * through #{d.PivotPageBean...} expressions is the object the test holds. The calculation classes
 * are also called directly on number lists to pin how they handle nulls, rounding, zero references
 * and missing references. The last test checks the large generated data set and that a leaf cell
 * exposes the cell extension of its single item.
 */
package org.daltenia.ccaddons.pivot;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pivot.ui.PivotPageBean;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class PivotDataTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /** The pivot page of the session, prepared with the demo data. */
    PivotPageBean preparedPivot()
    {
        PivotPageBean page = (PivotPageBean) session.get("#{d.PivotPageBean}");
        page.prepare(TestPivot.buildPivotData());
        return page;
    }

    static List<String> texts(List<?> values)
    {
        List<String> result = new ArrayList<String>();
        for (Object v : values)
            result.add(v instanceof IPivotIdText ? ((IPivotIdText) v).getText() : v instanceof PivotAttribute ? ((PivotAttribute) v).getText() : String.valueOf(v));
        return result;
    }

    @Test
    void dataModelGroupsAndFiltersItems()
    {
        preparedPivot();
        PivotData data = (PivotData) session.get("#{d.PivotPageBean.pivotData}");
        assertEquals(17, data.getDataItems().size());
        assertEquals(Arrays.asList("Country", "Product", "Product Group", "Town"), texts(data.getKeyAttributes()));
        // A root tuple over all unfiltered items, from which findKeyValues lists the distinct
        // values of one key attribute.
        PivotKeyTupel root = new PivotKeyTupel(data, data.findFilteredDataItems());
        assertEquals(Arrays.asList("Austria", "Germany", "Switzerland"), texts(root.findKeyValues(TestPivot.attributeCountry, 0)));
        // product groups are ordered by their value reference, not by id or text
        assertEquals(Arrays.asList("Paper", "Others", "Food"), texts(root.findKeyValues(TestPivot.attributeProductGroup, 0)));

        Map<PivotAttribute, Object> austria = new HashMap<PivotAttribute, Object>();
        austria.put(TestPivot.attributeCountry, TestPivot.countryAustria);
        // Narrowing the root to Austria leaves 9 of the 17 items, whose revenues sum to 9500.
        PivotKeyTupel tupel = new PivotKeyTupel(data, root, austria, null);
        assertEquals(9, tupel.getDataItems().size());
        assertEquals(0, new BigDecimal(9500).compareTo(new PivotFigureCalculationSum().calculate(figures(tupel.getDataItems(), TestPivot.attributeRevenue))));

        // A filter value removes the matching items: 14 of 17 remain, so Germany holds 3 items,
        // and the filter stores the code de.
        data.addFilterValue(TestPivot.attributeCountry, TestPivot.countryGermany);
        assertEquals(14, data.findFilteredDataItems().size());
        PivotFilterData filter = data.getFilterDataForAttribute(TestPivot.attributeCountry);
        assertEquals(Arrays.asList("de"), new ArrayList<String>(filter.getFilterValues()));
        assertEquals("-1", filter.findNumberOfFilterValuesAsString());
        assertTrue(data.checkIfValueIsFiltered(TestPivot.attributeCountry, TestPivot.countryGermany));
    }

    static List<Number> figures(List<PivotDataItem> items, PivotAttribute figure)
    {
        List<Number> result = new ArrayList<Number>();
        for (PivotDataItem item : items)
            result.add(item.getFigureValue(figure));
        return result;
    }

    @Test
    void figureCalculationOfAFigureShowsInTheGrid()
    {
        PivotPageBean page = preparedPivot();
        ((PivotFigure) session.get("#{d.PivotPageBean.pivotData.figures[0]}")).setCalculation(new PivotFigureCalculationAverage());
        // rePrepare rebuilds the grid, so the average set on the first figure shows in the cells.
        page.rePrepare();
        PivotPageBean.GridLine austria = (PivotPageBean.GridLine) page.getLeftRoot().getChildNodes().get(0);
        assertEquals("Austria", austria.getText());
        // 9500 over 9 items, scale 0
        assertEquals(new BigDecimal(1056), austria.getCells().get(0).getValues()[0]);
    }

    static List<Number> nums(Number... values)
    {
        return Arrays.asList(values);
    }

    @Test
    void calculationRules()
    {
        // Sum skips the null, 1+2=3. Average divides 4+2 by all three entries, so the null still
        // counts as an entry and the result is 2. Count also counts the null, giving 2.
        assertEquals(0, new BigDecimal(3).compareTo(new PivotFigureCalculationSum().calculate(nums(1, null, 2))));
        assertEquals(0, new BigDecimal(2).compareTo(new PivotFigureCalculationAverage().calculate(nums(4, null, 2))));
        // (3+4)/2 is 3.5, which rounds to 4.
        assertEquals(new BigDecimal(4), new PivotFigureCalculationAverage().calculate(nums(3, 4)), "scale 0, half up");
        assertEquals(0, new BigDecimal(2).compareTo(new PivotFigureCalculationCount().calculate(nums(null, 1))));
        assertEquals(0, new BigDecimal(7).compareTo(new PivotFigureCalculationHighest().calculate(nums(3, 7, 5))));
        assertEquals(0, new BigDecimal(3).compareTo(new PivotFigureCalculationLowest().calculate(nums(3, 7, 5))));

        IPivotFigureCalculation perc = new PivotFigureCalculationSumPercFromLeftFirst();
        assertTrue(perc.checkIfRequiresLeftOrTopFigureForDisplay());
        // With 120 in the fifth argument, the result is the relative difference (150-120)/120 =
        // 0.25, shown with a percent mask.
        assertEquals(0.25, perc.calculateDisplayFigure(new BigDecimal(150), null, null, null, new BigDecimal(120), null, null).getResult().doubleValue(), 1e-9);
        assertEquals("##0.0%", perc.getPreferredFormatMask());
        assertNull(perc.calculateDisplayFigure(new BigDecimal(150), null, null, null, BigDecimal.ZERO, null, null).getResult(), "no percentage of zero");
        IPivotFigureCalculation.DisplayFigureCalculationResult noReference = perc.calculateDisplayFigure(new BigDecimal(150), null, null, null, null, null, null);
        assertEquals(new BigDecimal(150), noReference.getResult());
        assertNotNull(noReference.getActualFigure(), "without a reference the plain calculation takes over");
        // The absolute difference to the previous top value passed in the sixth argument: 12-5=7.
        assertEquals(7.0, new PivotFigureCalculationSumAbsFromTopPrev().calculateDisplayFigure(new BigDecimal(12), null, null, null, null, new BigDecimal(5), null).getResult().doubleValue(), 1e-9);

        // The calculation the boolean attribute returns for a sum combines one true and one false
        // into NUM_TRUEANDFALSE.
        IPivotFigureCalculation bool = TestPivot.attributeReachedGoal.getFigureCalculation(new PivotFigureCalculationSum());
        assertEquals(PivotAttributeFigureEnumBoolean.NUM_TRUEANDFALSE, bool.calculate(nums(PivotAttributeFigureEnumBoolean.NUM_TRUE, PivotAttributeFigureEnumBoolean.NUM_FALSE)));
        // POSTCALC_1000 divides the result by 1000: 12345 becomes 12.345.
        assertEquals(0, new BigDecimal("12.345").compareTo(new PivotFigure(TestPivot.attributeRevenue, new PivotFigureCalculationSum(), PivotFigure.POSTCALC_1000, null, 0).postCalcFigure(new BigDecimal(12345))));
        assertEquals("Sum", new PivotFigureCalculationSum().getCalculationString(), "calculation names come from the bundle");
    }

    @Test
    void configurationIsSavedAndRestored()
    {
        preparedPivot();
        // The XML comes from the prepared page and goes into a PivotData that knows the demo
        // attributes but has no layout, keys or figures yet.
        String xml = (String) session.invoke("#{d.PivotPageBean.exportConfigurationToXML}");
        PivotData fresh = new PivotData();
        PivotData demo = TestPivot.buildPivotData();
        for (PivotAttribute a : demo.getKeyAttributes())
            fresh.addKeyAttribute(a);
        for (PivotAttribute a : demo.getFigureAttributes())
            fresh.addFigureAttribute(a);
        fresh.importConfigurationFromXML(xml);
        assertEquals(Arrays.asList("COUNTRY", "TOWN"), keyIds(fresh.getKeyAttributesLeft()));
        // The second left key, TOWN, keeps sort order 1 from the export.
        assertEquals(1, fresh.getKeyAttributesLeft().get(1).getSortOrder());
        assertEquals(Arrays.asList("PRODUCTGROUP", "PRODUCT"), keyIds(fresh.getKeyAttributesTop()));
        assertEquals("REVENUE", fresh.getFigures().get(0).getValueAttribute().getId());
        assertTrue(fresh.getFigures().get(0).getCalculation() instanceof PivotFigureCalculationSum);

        // unknown ids are skipped, the rest is taken
        PivotData withoutTown = new PivotData();
        withoutTown.addKeyAttribute(TestPivot.attributeCountry);
        withoutTown.addFigureAttribute(TestPivot.attributeRevenue);
        withoutTown.importConfigurationFromXML(xml);
        // Only COUNTRY is known, so TOWN drops from the left, both top keys drop, and the REVENUE
        // figure stays.
        assertEquals(Arrays.asList("COUNTRY"), keyIds(withoutTown.getKeyAttributesLeft()));
        assertEquals(0, withoutTown.getKeyAttributesTop().size());
        assertEquals(1, withoutTown.getFigures().size());
    }

    static List<String> keyIds(List<PivotKey> keys)
    {
        List<String> result = new ArrayList<String>();
        for (PivotKey k : keys)
            result.add(k.getKeyAttribute().getId());
        return result;
    }

    @Test
    void demoDataAndCellExtension()
    {
        // The second demo set is generated with 10000 items over 20 key attributes.
        PivotData big = TestPivot.buildPivotData2();
        assertEquals(10000, big.getDataItems().size());
        assertEquals(20, big.getKeyAttributes().size());

        // with cell extensions, a leaf cell of one item includes that item's extension bean
        PivotPageBean page = (PivotPageBean) session.get("#{d.PivotPageBean}");
        PivotData data = TestPivot.buildPivotData();
        data.setWithCellExtension(true);
        page.prepare(data);
        ((PivotPageBean.GridLine) page.getLeftRoot().getChildNodes().get(1)).toggleNode();
        page.toggleTopTreeOnLevel(1);
        int row = -1;
        List<PivotPageBean.GridLine> rows = page.getPivotGrid().getListOfItems();
        for (int i = 0; i < rows.size(); i++)
            if ("Bammental".equals(rows.get(i).getText()))
                row = i;
        int column = -1;
        List<PivotPageBean.GridLine> columns = page.getVisibleTopNodes();
        for (int i = 0; i < columns.size(); i++)
            if ("4711".equals(columns.get(i).getText()))
                column = i;
        String cell = "#{d.PivotPageBean.pivotGrid.listOfItems[" + row + "].cells[" + column + "]";
        // assertSame: the cell hands out the item's own extension object, and its properties are
        // reachable through the grid expression.
        assertSame(data.getDataItems().get(0).getCellExtension(), session.get(cell + ".cellExtension}"));
        assertEquals("Test", session.get(cell + ".cellExtension.extText}"));
    }
}
