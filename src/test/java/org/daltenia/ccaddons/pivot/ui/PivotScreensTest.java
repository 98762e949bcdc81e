/*
 * Drives the pivot screens through a headless session: the grid page, its configuration,
 * calculation and filter popups, the aggregated and flat item lists, the SVG graphics and the text
 * and Excel exports. Each test prepares the session's PivotPageBean with TestPivot demo data and
 * acts as the client would, through expressions, invoke calls and event objects. It then checks
 * the page state, popups, messages and clipboard. Popups are reached by their index in the
 * session's popup list, so a popup opened from another sits at index 1. The configuration and
 * filter dialogs work on a copy, and the page data is replaced only by a successful OK.
 */
package org.daltenia.ccaddons.pivot.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pivot.IPivotListener;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotDataItem;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationAverage;
import org.daltenia.ccaddons.pivot.PivotKey;
import org.daltenia.ccaddons.pivot.TestPivot;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventSvgElementSelection;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.junit.jupiter.api.Test;

class PivotScreensTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Prepares the session's page bean, so expressions starting at #{d.PivotPageBean} see the
     * given data.
     */
    PivotPageBean pivot(PivotData data)
    {
        PivotPageBean page = (PivotPageBean) session.get("#{d.PivotPageBean}");
        page.prepare(data);
        return page;
    }

    IPageBean popupContent(int index)
    {
        // Content page bean of the popup at the given position in the session's popup list.
        return ((BasePopup) session.getPopups().get(index)).getContent();
    }

    /**
     * Reads the text of each line; callers pass only GridLine lists, and any other element fails
     * the cast.
     */
    static List<String> texts(List<?> lines)
    {
        List<String> result = new ArrayList<String>();
        for (Object line : lines)
            result.add(((PivotPageBean.GridLine) line).getText());
        return result;
    }

    @Test
    void pivotGridShowsTotalsAndEditsCells()
    {
        PivotData data = TestPivot.buildPivotData();
        List<String> calls = new ArrayList<String>();
        // Records each listener callback by name. Object methods are answered apart so they are
        // not recorded: hashCode is constant, equals compares identity, and toString returns a
        // fixed text.
        data.addPivotListener((IPivotListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IPivotListener.class }, (p, m, a) ->
        {
            if (m.getDeclaringClass() == Object.class)
                return m.getName().equals("hashCode") ? 1 : m.getName().equals("equals") ? p == a[0] : "listener";
            calls.add(m.getName());
            return null;
        }));
        PivotPageBean page = pivot(data);
        assertEquals("Total", session.get("#{d.PivotPageBean.leftRoot.text}"));
        assertEquals(Arrays.asList("Austria", "Germany", "Switzerland"), texts(page.getLeftRoot().getChildNodes()));
        PivotPageBean.GridCell rootCell = page.getLeftRoot().getCells().get(0);
        // The root holds the raw revenue total of all items, 356800.77.
        assertEquals(356800.77, rootCell.getRawValues()[0].doubleValue(), 0.01);
        assertNull(rootCell.getValues()[0], "left totals are off in the demo data: the root line's value is not shown");
        // Index 0 of the flat grid list is the root and index 1 the first country, Austria, whose
        // revenue is 9500.
        assertEquals(0, new BigDecimal(9500).compareTo((BigDecimal) session.get("#{d.PivotPageBean.pivotGrid.listOfItems[1].cells[0].values[0]}")));

        // edit: open Switzerland and the product groups; the cell Kanton 0 x 4713 holds one item
        data.setEditable(true);
        page.rePrepare();
        ((PivotPageBean.GridLine) page.getLeftRoot().getChildNodes().get(2)).toggleNode();
        page.toggleTopTreeOnLevel(1);
        page.toggleTopTreeOnLevel(2);
        List<PivotPageBean.GridLine> rows = page.getPivotGrid().getListOfItems();
        // Opening nodes inserts lines into the flat row and column lists, so the row and column
        // indexes are looked up by text.
        int row = texts(rows).indexOf("Kanton 0");
        int column = texts(page.getVisibleTopNodes()).indexOf("4713");
        PivotPageBean.GridCell cell = rows.get(row).getCells().get(column);
        assertEquals(1, cell.getValues().length);
        // The new value is written into the cell's display array. The flush parameter column;0
        // then names the column and the figure index whose value the row takes over, and item 12,
        // Kanton 0, ends up with revenue 77.
        cell.getDisplayValues()[0] = new BigDecimal(77);
        session.invoke("#{d.PivotPageBean.pivotGrid.listOfItems[" + row + "].onFigureEditAction}", new BaseActionEventFlush(new UIComponent(), "flush()", column + ";0"));
        PivotDataItem kanton0 = data.getDataItems().get(12);
        assertEquals("Kanton 0", kanton0.getKeyValue(TestPivot.attributeTown));
        assertEquals(77, kanton0.getFigureValue(TestPivot.attributeRevenue).intValue());
        assertTrue(calls.contains("reactOnCellEdit"));

        // an enum figure is edited by picking a value from a list
        data.addFigure(new org.daltenia.ccaddons.pivot.PivotFigure(TestPivot.attributeReachedGoal, new org.daltenia.ccaddons.pivot.PivotFigureCalculationSum()));
        page.rePrepare();
        rows = page.getPivotGrid().getListOfItems();
        row = texts(rows).indexOf("Kanton 0");
        session.invoke("#{d.PivotPageBean.pivotGrid.listOfItems[" + row + "].onFigureEditAction}", new BaseActionEventInvoke(new UIComponent(), "invoke(1)", column + ";1"));
        org.daltenia.jsfserver.defaultscreens.IdTextSelection values = (org.daltenia.jsfserver.defaultscreens.IdTextSelection) popupContent(0);
        values.select("1");
        assertEquals(1, kanton0.getFigureValue(TestPivot.attributeReachedGoal).intValue(), "reached goal: true");
    }

    @Test
    void configurationDialogEditsAClone()
    {
        PivotData data = TestPivot.buildPivotData();
        // The dialog does not edit these two settings; the test later checks that they are carried
        // over to the replacing data.
        data.setGraphicTypeForFigure(TestPivot.attributeRevenue, 1);
        data.setCellPopupMenuId("cellMenu");
        PivotPageBean page = pivot(data);
        PivotData original = page.getPivotData();
        session.invoke("#{d.PivotPageBean.onOpenConfiguration}");
        PivotConfigPageBean config = (PivotConfigPageBean) popupContent(0);
        assertEquals(1, config.getFigureGrid().getItems().size());
        // With every figure removed, the dialog's data is inconsistent: building it throws, and OK
        // reports one message and leaves the page's data and its single figure untouched.
        config.getFigureGrid().getItems().clear();
        assertThrows(ExceptionPivotDataInconsistent.class, () -> config.getUpdatedPivotData());
        config.onOK(null);
        assertEquals(1, session.getMessages().size(), "the page reports the inconsistent data");
        assertSame(original, page.getPivotData());
        assertEquals(1, original.getFigures().size());

        // a consistent change replaces the page data
        config.onCancel(null);
        assertTrue(session.getPopups().isEmpty());
        session.invoke("#{d.PivotPageBean.onOpenConfiguration}");
        PivotConfigPageBean config2 = (PivotConfigPageBean) popupContent(0);
        config2.getLeftGrid().getItems().remove(1);
        config2.onOK(null);
        assertNotSame(original, page.getPivotData());
        assertEquals(1, page.getPivotData().getKeyAttributesLeft().size());
        assertEquals(2, original.getKeyAttributesLeft().size());
        assertEquals(Integer.valueOf(1), page.getPivotData().getGraphicTypeForFigure(TestPivot.attributeRevenue), "the chart type stays");
        assertEquals("cellMenu", page.getPivotData().getCellPopupMenuId(), "the cell menu stays");
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void calculationSelectionSetsTheFigureCalculation()
    {
        pivot(TestPivot.buildPivotData());
        session.invoke("#{d.PivotPageBean.onOpenConfiguration}");
        PivotConfigPageBean config = (PivotConfigPageBean) popupContent(0);
        // The calculation button of the first figure row opens the selection as a second popup,
        // index 1, above the configuration.
        config.getFigureGrid().getItems().get(0).onCalculationClassAction(null);
        PivotCalculationSelectionPageBean selection = (PivotCalculationSelectionPageBean) popupContent(1);
        assertEquals(Boolean.TRUE, selection.getEnableds().get("PivotFigureCalculationAverage"));
        selection.setCalculationType(PivotFigureCalculationAverage.class.getName());
        // The radio action writes the chosen class name back into the figure row of the
        // configuration.
        selection.onRbaction(null);
        assertEquals(PivotFigureCalculationAverage.class.getName(), config.getFigureGrid().getItems().get(0).getCalculationClass());
        // a cleared calculation renders an empty calculation text
        config.getFigureGrid().getItems().get(0).setCalculationClass(null);
        assertNull(config.getFigureGrid().getItems().get(0).getCalculationClassText());

        // only the enabled types are offered
        PivotCalculationSelectionPageBean limited = new PivotCalculationSelectionPageBean(null, "PivotFigureCalculationSum", Arrays.asList("PivotFigureCalculationSum"), 0, null, null);
        assertTrue(limited.getEnableds().get("PivotFigureCalculationSum"));
        assertFalse(limited.getEnableds().get("PivotFigureCalculationAverage"));
    }

    @Test
    void filterDialogKeepsSearchedValues()
    {
        PivotPageBean page = pivot(TestPivot.buildPivotData());
        PivotData original = page.getPivotData();
        session.invoke("#{d.PivotPageBean.onOpenFilter}");
        PivotFilterPageBean filter = (PivotFilterPageBean) popupContent(0);
        // Country is the first attribute row. Searching ger* keeps Germany, so the stored filter
        // values are the remaining codes a and ch. The page's own data still has no country
        // filter, because the dialog edits a copy.
        filter.getAttributeGrid().getItems().get(0).onRowSelect();
        filter.setTextSearch("ger*");
        filter.onTextSearchAction(new BaseActionEventPopupMenuItem(new UIComponent(), "SEARCH"));
        assertEquals(new java.util.HashSet<String>(Arrays.asList("a", "ch")), new java.util.HashSet<String>(filter.getUpdatedPivotData().getFilterDataForAttribute(TestPivot.attributeCountry).getFilterValues()));
        assertNull(original.getFilterDataForAttribute(TestPivot.attributeCountry));
        // switching to another attribute is refused while no value is taken
        filter.onDeselectAll(null);
        filter.getAttributeGrid().getItems().get(1).onRowSelect();
        filter.onOK(null);
        assertEquals(2, session.getMessages().size());
        assertTrue(session.getMessages().get(1).startsWith("ERROR: "));
        filter.setTextSearch("ger*");
        filter.onTextSearchAction(new BaseActionEventPopupMenuItem(new UIComponent(), "SEARCH"));
        // The messages are cleared after the new search, so the OK message that follows is the
        // first one.
        session.getMessages().clear();

        filter.onOK(null);
        assertEquals(Arrays.asList("Germany"), texts(page.getLeftRoot().getChildNodes()));
        assertTrue(session.getMessages().get(0).startsWith("MESSAGE: "));
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void aggregatedItemListShowsRowsAndFooters()
    {
        pivot(TestPivot.buildPivotData());
        // The aggregated list holds the 17 demo items. The country footer shows #3 for the three
        // countries, and the first figure footer shows the revenue total 356800.77.
        session.invoke("#{d.PivotPageBean.onOpenItemList}");
        PivotAggItemListPageBean list = (PivotAggItemListPageBean) session.get("#{d.PivotPageBean.pivotItemList}");
        assertEquals(17, list.getItemGrid().getItems().size());
        assertEquals("#3", list.getKeyFooters().get("COUNTRY").getText());
        assertEquals(356800.77, ((Number) list.getFigureFooters().get("0").getValue()).doubleValue(), 0.01);

        // the list as the grid shows it goes to the clipboard: key columns, then figure columns
        session.invoke("#{d.PivotPageBean.onCopyListToClipbard}");
        // Rows are split on CRLF. Each row holds the key texts and then the figures, every value
        // followed by a tab.
        String[] lines = Clipboard.getClientClipboardContent().split("\r\n");
        assertEquals(17, lines.length, Clipboard.getClientClipboardContent());
        assertEquals("Germany\tBammental\tFood\t4711\t345000\t", lines[0]);
        // a figure without calculation shows its row values as a sum, like its footer
        list.getItemGrid().getItems().get(0).getFigureMap().get("0").i_figure.setCalculation(null);
        assertEquals(345000, ((Number) list.getItemGrid().getItems().get(0).getFigureMap().get("0").getText()).intValue());
    }

    @Test
    void flatItemListShowsItemsFootersAndFilterCounts()
    {
        PivotItemListPageBean list = (PivotItemListPageBean) session.get("#{d.PivotItemListPageBean}");
        PivotData data = TestPivot.buildPivotData();
        // Structure and then content are prepared from the same data object; the grid is read
        // through expressions afterwards.
        list.prepareStructure(data);
        list.prepareContent(data);
        assertEquals(17, ((List<?>) session.get("#{d.PivotItemListPageBean.itemGrid.items}")).size());
        // The revenue footer averages the 17 items: 356800.77/17 is about 20988.28.
        assertEquals(20988.28, ((Number) session.get("#{d.PivotItemListPageBean.figureFooters['REVENUE'].value}")).doubleValue(), 0.01);
        assertTrue(list.getFigureFooters().get("REVENUE").getCalculationText().contains("Average"));

        // The Germany filter is added to the data directly, with no new preparation, and the
        // country filter text already reads 2 of 3.
        data.addFilterValue(TestPivot.attributeCountry, TestPivot.countryGermany);
        assertEquals("2 of 3", session.get("#{d.PivotItemListPageBean.keyFilters['COUNTRY'].text}"));

        // a restored column order skips ids the data does not have
        org.daltenia.ccaddons.pivot.PivotConfigurationIL configuration = new org.daltenia.ccaddons.pivot.PivotConfigurationIL();
        // GONE is unknown and skipped. TOWN and COUNTRY map to column positions 3 and 0, and the
        // export returns only the known ids.
        configuration.getSequence().addAll(Arrays.asList("TOWN", "GONE", "COUNTRY"));
        list.importConfiguration(configuration);
        assertEquals("3;0", list.getItemGrid().getColumnsequence());
        assertEquals(Arrays.asList("TOWN", "COUNTRY"), list.exportConfiguration().getSequence());

        // a restored sorting orders the rows: revenue descending
        org.daltenia.ccaddons.pivot.PivotConfigurationILSort sort = new org.daltenia.ccaddons.pivot.PivotConfigurationILSort();
        sort.setAttributeId("REVENUE");
        sort.setAscending(false);
        configuration.getSorting().add(sort);
        // The grid is initialized again before the sorting is imported; revenue descending puts
        // the 345000 item first.
        list.getItemGrid().initialize();
        list.importConfiguration(configuration);
        assertEquals("345000", session.get("#{d.PivotItemListPageBean.itemGrid.items[0].figureMap['REVENUE'].text}").toString());
        assertEquals("REVENUE", list.exportConfiguration().getSorting().get(0).getAttributeId());
    }

    @Test
    void graphicsNeedTopKeysAndRenderBars()
    {
        PivotData noTop = TestPivot.buildPivotData();
        // Without top keys, the graphics do not open, and the page reports exactly one error.
        noTop.getKeyAttributesTop().clear();
        pivot(noTop);
        session.invoke("#{d.PivotPageBean.onOpenGraphics}");
        assertEquals(Arrays.asList("ERROR: The graphics need keys on the left and on the top"), session.getMessages());

        PivotData data = TestPivot.buildPivotData();
        data.addKeyAttributeLeft(new PivotKey(TestPivot.attributeProduct, true));
        PivotPageBean page = pivot(data);
        session.set("#{d.PivotPageBean.clientSize}", "800;600");
        session.invoke("#{d.PivotPageBean.onOpenGraphics}");
        PivotGraphicsPageBean graphics = page.getPivotGraphics();
        assertNotNull(graphics);
        // Bar ids have the form CAR_ followed by two indexes joined by a slash.
        assertTrue(graphics.getSvg().contains("cc_id=\"CAR_0/0\""), graphics.getSvg().substring(0, 200));
        assertTrue(graphics.getSvg().contains("<rect cc_id=\"CAR_2/1\""), "a later bar carries its own id");
        assertFalse(graphics.getSvg().contains("BAR_"), "no bar label is left");

        // drill down by the left axis labels: Austria, then its first town (products below it)
        Map<String, Object> austria = new HashMap<String, Object>();
        // Each selection of LEFT_0 drills one level down: first into Austria, then into its first
        // town. Each adds a tab text of the form attribute, colon, value.
        austria.put("cc_id", "LEFT_0");
        session.invoke("#{d.PivotPageBean.pivotGraphics.onSvgElementAction}", new BaseActionEventSvgElementSelection(new UIComponent(), austria));
        session.invoke("#{d.PivotPageBean.pivotGraphics.onSvgElementAction}", new BaseActionEventSvgElementSelection(new UIComponent(), austria));
        List<String> tabs = new ArrayList<String>();
        for (ROWDYNAMICCONTENTBinding.ComponentNode tab : graphics.getLeftTabs().getContentNodes())
            tabs.add((String) tab.getAttributeValue("text"));
        String town = ((PivotPageBean.GridLine) page.getLeftRoot().getChildNodes().get(0).getChildNodes().get(0)).getText();
        assertEquals(Arrays.asList("Country: Austria", "Town: " + town), tabs);

        session.invoke("#{d.PivotPageBean.pivotGraphics.onCopyToClipboard}");
        byte[] png = Clipboard.getClientClipboardImage();
        assertNotNull(png);
        // A PNG file starts with one byte followed by the letters PNG, so bytes 1 to 3 identify
        // the image.
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    void pivotDataIsExportedAsTextAndExcel() throws Exception
    {
        PivotData data = TestPivot.buildPivotData();
        // The second item's revenue becomes 1100.5, and the text export writes it with a decimal
        // comma.
        data.getDataItems().get(1).putFigureValue(TestPivot.attributeRevenue, new BigDecimal("1100.5"));
        PivotPageBean page = pivot(data);
        session.invoke("#{d.PivotPageBean.onCopyRawDataToClipboardAll}");
        String text = Clipboard.getClientClipboardContent();
        String[] lines = text.split("\n");
        assertEquals("Country\tProduct\tProduct Group\tTown\tCustomers\tReached Goal\tRevenue\t", lines[0].replace("\r", ""));
        // One header line plus one line per item: 1 + 17 = 18.
        assertEquals(18, lines.length);
        assertEquals("Germany\t4711\tFood\tBayrischzell\t110\t\u2610\t1100,5\t", lines[2].replace("\r", ""));

        // The exported view data is turned into xlsx bytes that Apache POI must be able to open,
        // with more than three rows on the first sheet.
        byte[] xlsx = PivotExporter.createExcelTree(page.getPivotData(), page.exportPivotViewData(true, true), page.getPivotData().getFormatmask());
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(xlsx)))
        {
            assertTrue(wb.getSheetAt(0).getPhysicalNumberOfRows() > 3);
        }
        // a large export stays below the workbook's style limit
        List<PivotExportCellValue> line = java.util.Collections.nCopies(40, new PivotExportCellValue(List.<Object>of(1), "#F0F0FF", null));
        // 1000 lines of 40 cells that share one colour, 40000 cells in all, must still build a
        // workbook.
        assertNotNull(PivotExporter.createExcelTree(data, java.util.Collections.nCopies(1000, line), "dec2"));
        // the figure names of several figures are copied too
        data.addFigure(new org.daltenia.ccaddons.pivot.PivotFigure(TestPivot.attributeRevenue, new PivotFigureCalculationAverage()));
        page.rePrepare();
        // With two figures on one attribute, the header names each as the attribute with its
        // calculation in parentheses, and ',' is passed as the decimal separator.
        assertTrue(PivotExporter.createTabSepStringTree(data, page.exportPivotViewData(true, true), ',').contains("Revenue(Sum)\tRevenue(Average)\t"));
    }
}
