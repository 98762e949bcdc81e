/*
 * Drives ChartingAreaUI through a headless session: drops from the library and from shape anchors,
 * line routing, scaling and scrolling, snapshot export, undo/redo, clipboard, alignment, removal
 * and embedded page beans. area fetches the canvas by expression and prepares it with the shared
 * repository, the chart and a proxy listener. Most steps then go through session.invoke and
 * session.get on the same expressions a page would use, and check both the chart model and the
 * rendered info strings.
 */
package org.daltenia.ccaddons.diagram.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.DiagramTestData;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.component.AbstractPageBeanComponent;
import org.junit.jupiter.api.Test;

class ChartingAreaTest
{
    /**
     * JUnit creates a new test instance for each test method by default, so every test gets its
     * own session, repository and call list.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    ShapeRepository repository = DiagramTestData.repository();
    /**
     * Names of listener methods as they are called, in call order.
     */
    List<String> calls = new ArrayList<String>();

    /** The canvas of the session, prepared with the chart; its listener records the calls. */
    ChartingAreaUI area(Chart chart)
    {
        // The proxy answers every IListener method by recording its name, so tests check which
        // notifications happened without implementing the interface.
        ChartingAreaUI area = (ChartingAreaUI) session.get("#{d.ChartingAreaUI}");
        area.prepare(repository, chart, (ChartingAreaUI.IListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ChartingAreaUI.IListener.class }, (proxy, method, args) -> calls.add(method.getName())));
        return area;
    }

    static BaseActionEventDrop drop(String dragInfo, float percentH, float percentV, int x, int y)
    {
        // The two percentages and the two coordinates give the drop position inside the target
        // component; the last two values are passed as 0.
        return new BaseActionEventDrop(new UIComponent(), dragInfo, percentH, percentV, x, y, 0, 0);
    }

    @Test
    void droppedLibraryShapeSnapsOnItsCentre()
    {
        ChartingAreaUI area = area(new Chart());
        session.invoke("#{d.ChartingAreaUI.onPaintAreaAction}", drop("SHAPETYPE:T", 0, 0, 13, 7));
        ChartShapeInstance csi = area.getChart().getShapeInstances().get(0);
        // Bounds read x;y;width;height: the 100x50 type size at 15;5, which is the drop point 13,7
        // rounded onto the 5 pixel grid that gridDrawCommand reports.
        assertEquals("15;5;100;50", session.get("#{d.ChartingAreaUI.shapeInfos['" + csi.getId() + "'].bounds}"));
        assertEquals(2, area.getDynContent().getContentNodes().size(), "the shape and its extern text item");
        assertEquals("grid(5,5,#FBFBFB)", session.get("#{d.ChartingAreaUI.gridDrawCommand}"));
        assertTrue(calls.contains("reactOnShapeCreated"));
        assertEquals("SHAPETYPE", area.getDropReceive());
        area.setEnabled(false);
        // Disabling the area is expected to clear dropReceive, so the canvas stops accepting
        // drops.
        assertNull(session.get("#{d.ChartingAreaUI.dropReceive}"));
    }

    @Test
    void anchorDraggedOntoAShapeDrawsARoutedLine()
    {
        Chart chart = new Chart();
        DiagramTestData.shape(chart, "A", 0, 0);
        DiagramTestData.shape(chart, "B", 200, 0);
        ChartingAreaUI area = area(chart);
        // A's right anchor dropped on B, near B's left side
        session.invoke("#{d.ChartingAreaUI.shapeInfos['B'].onAction}", drop("SHAPEINSTANCE:A/RIGHT/0", 5, 50, 5, 25));
        assertEquals(1, chart.getLineInstances().size());
        ChartLineInstance cli = chart.getLineInstances().get(0);
        assertEquals(ENUMLineAnchor.LEFT, cli.getAnchorTo());
        String line = "#{d.ChartingAreaUI.lineInfos['" + cli.getId() + "']";
        // The line starts at A's right middle, 100,25, with width 100 and height 0; the interim
        // points are relative to that origin, giving 125,25 and 175,25, the same polyline the
        // snapshot SVG expects.
        assertEquals("100;25;100;0", session.get(line + ".bounds}"));
        assertEquals("25;0;75;0", session.get(line + ".interimPoints}"));
        assertTrue(calls.contains("reactOnLineCreated"));
        // B moved below A and the line now enters at B's top: routed around the corner
        chart.findShapeInstance("B").setY(200);
        cli.setAnchorTo(ENUMLineAnchor.TOP);
        area.renderChart();
        // B's top centre is now at 250,200; relative to 100,25 the route goes right to 150,0 and
        // down to 150,150, ending at 250,175, 25 above B.
        assertEquals("25;0;150;0;150;150", session.get(line + ".interimPoints}"));
        area.setExternLabelsBackground("#FFF");
        cli.setText("a<b");
        area.selectLineInstance(cli);
        area.editText();
        // Reading the label and writing it back unchanged must leave the model text as a<b.
        session.set(line + ".text}", session.get(line + ".text}"));
        assertEquals("a<b", cli.getText(), "the label editor gets and returns the plain text");
    }

    @Test
    void lineHooksDecideAboutNewAndRemovedLines()
    {
        ChartingAreaUI area = area(DiagramTestData.lineChart());
        // A findLineType returning null means the drop from B's left anchor onto A must not add a
        // line.
        area.setFindLineType((from, to) -> null);
        session.invoke("#{d.ChartingAreaUI.shapeInfos['A'].onAction}", drop("SHAPEINSTANCE:B/LEFT/0", 95, 50, 95, 25));
        assertEquals(1, area.getChart().getLineInstances().size(), "no line type found: no line");
        List<List<ChartLineInstance>> merged = new ArrayList<List<ChartLineInstance>>();
        // The hook gets the lines removed with a shape; removing A passes line l.
        area.setMergeRemovedLines((lines, shape) -> merged.add(lines));
        area.removeShape(area.getChart().findShapeInstance("A"));
        assertEquals(1, merged.size());
        assertEquals("l", merged.get(0).get(0).getId());
        // Preparing again swaps in a fresh chart with no listener, so the following removal runs
        // without notifications.
        area.prepare(repository, DiagramTestData.lineChart(), null);
        DiagramTestData.shape(area.getChart(), "C", 100, 0);
        // C is bound to line l, so removing B removes l and, with it, C.
        area.getChart().findLineInstance("l").setBoundedShapeId("C");
        area.removeShape(area.getChart().findShapeInstance("B"));
        assertNull(area.getChart().findShapeInstance("C"), "the shape bound to the removed line goes too");
    }

    @Test
    void externLabelFollowsTheInstancesAnchor()
    {
        Chart chart = new Chart();
        ChartShapeInstance csi = DiagramTestData.shape(chart, "A", 10, 20);
        csi.setTextAnchor(ENUMTextAnchor.TOPCENTER);
        csi.setExternTextWidth(40);
        csi.setText("label");
        ChartingAreaUI area = area(chart);
        String shape = "#{d.ChartingAreaUI.shapeInfos['A']";
        // x 60 is A's horizontal centre, 10+100/2, and 40 is the extern text width; the height
        // part is given as undefined.
        assertEquals("60;8;40;undefined;0", session.get(shape + ".textBounds}"));
        // the type's anchor is MIDDLECENTER; the label is placed by the instance's anchor
        assertEquals("centerbottom", session.get(shape + ".textBoundsanchor}"));
        assertEquals("centermiddle", ENUMTextAnchor.MIDDLECENTER.getTextboundsanchorPropertyValue());
        area.setExternLabelsBackground("#FFF");
        csi.setText("a<b");
        // The display text is HTML-escaped and wrapped in a span carrying the extern label
        // background.
        assertEquals("<span style='background-color:#FFF'>a&lt;b</span>", session.get(shape + ".textForDisplay}"));
    }

    @Test
    void scaleSliderScrollAndViewSize()
    {
        Chart chart = new Chart();
        chart.getConfig().setChartAreaWidth(1000);
        ChartingAreaUI area = area(chart);
        // the slider moves before the client has sent any scroll position
        session.set("#{d.ChartingAreaUI.scaleSlider}", "150");
        // Slider 150 on a chart 1000 wide gives a scaled width of 1000*150/100=1500.
        assertEquals("1500", session.get("#{d.ChartingAreaUI.scaledWidth}"));
        session.set("#{d.ChartingAreaUI.scrollPosition}", "300;150");
        area.setScale(2.0);
        // At scale 1.5 the scroll position 300;150 shows chart point 200;100, which at scale 2
        // lies at 400;200.
        assertEquals("400;200", area.getScrollPosition(), "the same chart point stays at the left top");
        area.setScale(1.234);
        // 1.234 as a percentage is 123.4, shown as slider value 123.
        assertEquals(123, area.getScaleSlider());
        session.set("#{d.ChartingAreaUI.viewAreaSize}", "820;632");
        // The size sent by the client is applied only by this action; 820;632 is expected to give
        // a view of 800x600.
        session.invoke("#{d.ChartingAreaUI.onViewAreaSizeTransferAction}");
        assertEquals(800, area.getViewAreaWidth());
        assertEquals(600, area.getViewAreaHeight());
        area.zoomSelectedRange(0, 0, 20000, 20000);
        assertEquals(10, area.getScaleSlider(), "never below the slider's minimum");
    }

    static BaseActionEventInvoke click(boolean ctrl)
    {
        // The fifth invoke argument carries the ctrl flag: false replaces the selection, true adds
        // to it.
        return new BaseActionEventInvoke(new UIComponent(), "invoke(1,1,0,0," + ctrl + ",false)");
    }

    @Test
    void snapshotPopupDownloadsPngAndShowsSvg() throws Exception
    {
        ChartingAreaUI area = area(DiagramTestData.lineChart());
        session.invoke("#{d.ChartingAreaUI.actionController.snapShotAction.onAction}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertEquals(275, popup.getWidth());
        String snapShotUI = ((AbstractPageBeanComponent) popup.getContent()).getExpressionUsedInPage();
        session.set(snapShotUI.replace("}", ".format}"), "PNG");
        session.invoke(snapShotUI.replace("}", ".onDownload}"));
        assertTrue(session.getPopups().isEmpty());
        // The download name is Snapshot_ followed by digits and .png.
        assertTrue(area.getDownloadFilename().matches("Snapshot_\\d+\\.png"), area.getDownloadFilename());
        assertEquals("application/download", area.m_myBufferedContent.getContentType());
        byte[] png = area.m_myBufferedContent.getContent();
        // Bytes 1 to 3 of a PNG file are the ASCII letters of its signature.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        area.triggerSnapShot("SVG");
        assertEquals("text/html", area.m_myBufferedContent.getContentType());
        String html = new String(area.m_myBufferedContent.getContent(), "UTF-8");
        assertTrue(html.startsWith(" <!DOCTYPE html><html><body>\n<svg"), html);
        assertTrue(html.contains("<polyline points=\"100,25,125,25,175,25,200,25\""), html);
        assertNotNull(area.getSnapShotURL());
    }

    @Test
    void undoAndRedoRestoreTheChart()
    {
        Chart chart = new Chart();
        DiagramTestData.shape(chart, "A", 5, 0);
        ChartingAreaUI area = area(chart);
        // onBeforeRendering is called before and after the action, as a page cycle would around
        // it.
        area.onBeforeRendering();
        area.selectShapeInstance(chart.findShapeInstance("A"));
        session.invoke("#{d.ChartingAreaUI.actionController.moveShapesMultiRightAction.onAction}");
        area.onBeforeRendering();
        // The multi move shifts A by 25, five times the single step of 5 seen in the align test.
        assertEquals(30, area.getChart().findShapeInstance("A").getX());
        assertEquals(true, session.get("#{d.ChartingAreaUI.actionController.undoAction.enabled}"));
        session.invoke("#{d.ChartingAreaUI.actionController.undoAction.onAction}");
        assertEquals(5, area.getChart().findShapeInstance("A").getX());
        session.invoke("#{d.ChartingAreaUI.actionController.redoAction.onAction}");
        assertEquals(30, area.getChart().findShapeInstance("A").getX());
    }

    @Test
    void copiedShapeIsPastedBesideWithANewId()
    {
        Chart chart = new Chart();
        DiagramTestData.shape(chart, "A", 40, 30);
        ChartingAreaUI area = area(chart);
        session.invoke("#{d.ChartingAreaUI.shapeInfos['A'].onAction}", click(false));
        session.invoke("#{d.ChartingAreaUI.actionController.copyAction.onAction}");
        session.invoke("#{d.ChartingAreaUI.actionController.pasteAction.onAction}");
        assertEquals(2, area.getChart().getShapeInstances().size());
        ChartShapeInstance pasted = area.getChart().getShapeInstances().get(1);
        assertNotEquals("A", pasted.getId());
        // The copy is placed 20 to the right of and 20 below the original (40,30 to 60,50), gets a
        // new id and becomes the only selected shape.
        assertEquals(60, pasted.getX());
        assertEquals(50, pasted.getY());
        assertEquals(List.of(pasted), area.getSelectedShapes());
    }

    @Test
    void actionsAlignMoveAndFollowTheEnabledState()
    {
        Chart chart = new Chart();
        DiagramTestData.shape(chart, "A", 0, 10);
        DiagramTestData.shape(chart, "B", 200, 30);
        ChartingAreaUI area = area(chart);
        session.invoke("#{d.ChartingAreaUI.shapeInfos['A'].onAction}", click(false));
        // ctrl adds B to A, so two shapes are selected and top alignment applies.
        session.invoke("#{d.ChartingAreaUI.shapeInfos['B'].onAction}", click(true));
        assertEquals(true, session.get("#{d.ChartingAreaUI.actionController.alignTopAction.enabled}"));
        session.invoke("#{d.ChartingAreaUI.actionController.alignTopAction.onAction}");
        assertEquals(10, chart.findShapeInstance("A").getY());
        // Both shapes take the smaller y of the selection, A's 10.
        assertEquals(10, chart.findShapeInstance("B").getY());
        session.invoke("#{d.ChartingAreaUI.actionController.moveShapesRightAction.onAction}");
        assertEquals(5, chart.findShapeInstance("A").getX(), "one step is one grid spacing");
        assertEquals(true, session.get("#{d.ChartingAreaUI.actionController.removeAction.enabled}"));
        area.setEnabled(false);
        assertEquals(false, session.get("#{d.ChartingAreaUI.actionController.removeAction.enabled}"));
        session.invoke("#{d.ChartingAreaUI.shapeInfos['A'].onAction}", click(false));
        // The click and the cut both still run after disabling; the shape count proves nothing was
        // cut.
        session.invoke("#{d.ChartingAreaUI.actionController.cutAction.onAction}");
        assertEquals(2, chart.getShapeInstances().size(), "a read-only chart keeps its shapes");
    }

    @Test
    void removalAsksFirst()
    {
        ChartingAreaUI area = area(DiagramTestData.lineChart());
        session.invoke("#{d.ChartingAreaUI.shapeInfos['A'].onAction}", click(false));
        // Removal first opens a yes/no popup; No keeps the chart unchanged, and a second request
        // is answered with Yes.
        session.invoke("#{d.ChartingAreaUI.actionController.removeAction.onAction}");
        YESNOPopup question = (YESNOPopup) session.getPopups().get(0);
        assertEquals("Remove the selected shapes and lines?", question.getText());
        question.onNoAction(null);
        assertEquals(2, area.getChart().getShapeInstances().size());
        session.invoke("#{d.ChartingAreaUI.actionController.removeAction.onAction}");
        ((YESNOPopup) session.getPopups().get(0)).onYesAction(null);
        assertNull(area.getChart().findShapeInstance("A"));
        assertTrue(area.getChart().getLineInstances().isEmpty(), "the line of the removed shape goes too");
    }

    @Test
    void shapeHoldsItsPageBeanAndExtraComponents()
    {
        ShapeType type = repository.getShapeType("T");
        // This changes type T in this test's own repository, so other tests keep the plain type.
        type.setClassNameContainedPageBean(ShapePageBeanUI.class.getName());
        Chart chart = new Chart();
        ChartShapeInstance csi = DiagramTestData.shape(chart, "A", 100, 100);
        ChartingAreaUI area = area(chart);
        // Preparing the area is expected to create the page bean named by the type and attach it
        // to the shape instance.
        assertTrue(csi.getPageBean() instanceof ShapePageBeanUI);
        csi.setText("x");
        // The instance's text is expected to reach its page bean.
        assertEquals("x", ((ShapePageBeanUI) csi.getPageBean()).getText());
        ShapePageBeanUI extra = new ShapePageBeanUI();
        area.showAdditionalComponents(csi, List.of(new IChartingAreaUI.AdditionalComponentInfo(extra, 50, 20, 10, 5, 3, ENUMTextAnchor.TOPLEFT)));
        assertEquals("60;85;50;20;3", session.get("#{d.ChartingAreaUI.shapeInfos['A'].additionalComponentBounds['0'].bounds}"));
    }

    @Test
    void shapeDroppedOnALineSplitsIt()
    {
        // Only a splittable line type lets a dropped shape split a line.
        repository.getLineType("L").setSplittable(true);
        Chart chart = DiagramTestData.lineChart();
        chart.findShapeInstance("B").setX(500);
        area(chart);
        // With B moved to 500, the drop at 250,0 lands on line l, which runs along y 25 from 100
        // to 500.
        session.invoke("#{d.ChartingAreaUI.onPaintAreaAction}", drop("SHAPETYPE:T", 0, 0, 250, 0));
        ChartShapeInstance middle = chart.getShapeInstances().get(2);
        assertEquals(2, chart.getLineInstances().size());
        // The new third shape must end one line coming from A and start one going to B, replacing
        // l.
        assertEquals(1, chart.findLineInstancesEndingAtShape(middle).size());
        assertEquals("A", chart.findLineInstancesEndingAtShape(middle).get(0).getShapeInstanceIdFrom());
        assertEquals("B", chart.findLineInstancesStartingAtShape(middle).get(0).getShapeInstanceIdTo());
    }
}
