/*
 * Draws a 3D bar chart of the pivot's first figure for the children of one left and one top grid
 * line of the owning PivotPageBean, turns it into SVG with Batik, and lets the user drill through
 * the pivot by clicking in that SVG. Chart texts carry marker prefixes, and bar labels have the
 * form BAR_left/top; replaceBarsInSVG rewrites these into cc_id attributes, and onSvgElementAction
 * parses the ids back into child indexes to move m_glLeft or m_glTop down or up, or to select a
 * cell in the owner grid. prepare must run first, because it sets m_owner, which every render
 * reads. Drill-downs that render push the line pair onto m_navigationStack for onNavigateBack, and
 * renderTabs rebuilds breadcrumb tabs for both paths.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotFigure;
import org.daltenia.ccaddons.pivot.PivotFilterData;
import org.daltenia.ccaddons.pivot.PivotKey;
import org.daltenia.ccaddons.pivot.PivotKeyTupel;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.TABBEDLINETABNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventSvgElementSelection;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;
import org.jfree.chart.ChartTheme;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Page Bean to control dialog used to show pivot data graphically
 */
@CCGenClass(expressionBase = "#{d.PivotGraphicsPageBean}")
public class PivotGraphicsPageBean extends WorkpageDispatchedPageBean implements Serializable {

    /**
     * Shared fallback SVG, read from the classpath by the first constructor call and shown
     * whenever rendering fails or has not happened yet.
     */
    static String DUMMYSVG;

    /**
     * Thrown by the rendering check to refuse a chart; renderGraphicsWithCheck shows its message
     * in the status bar and keeps the previous lines.
     */
    public static class ExceptionGraphicsCannotBeRendered extends Exception {

        public ExceptionGraphicsCannotBeRendered(String s) {
            super(s);
        }
    }

    /**
     * Marker texts written into chart labels and titles so they can be found again in the
     * generated SVG markup.
     */
    final static String SENSITIVITY_PREFIX = "↷";
    final static String BAR_PREFIX = "BAR_";
    final static String CAR_PREFIX = "CAR_";
    /**
     * LEFT_PREFIX and TOP_PREFIX must stay exactly two characters long, because replaceBarsInSVG
     * skips them with a fixed offset of 2 before reading the index.
     */
    final static String LEFT_PREFIX = "↷L";
    final static String TOP_PREFIX = "↷T";
    final static String LEFTTITLE_PREFIX = "↷A";
    final static String TOPTITLE_PREFIX = "↷B";

    /**
     * Gives every bar the item label BAR_<column>/<row>; the column is the category, which is the
     * left child index, and the row is the series, which is the top child index. For example, left
     * child 2 and top child 1 give BAR_2/1, which becomes cc_id CAR_2/1 and later
     * executeCellSelection(2, 1).
     */
    static class MyLabelGenerator extends StandardCategoryItemLabelGenerator {

        protected String generateLabelString(CategoryDataset dataset, int row, int column) {
            return BAR_PREFIX + column + "/" + row;
        }
    }

    /**
     * One navigation step: the left and top parent lines whose children were charted.
     */
    public static class GridLineCombination {

        PivotPageBean.GridLine i_left;

        PivotPageBean.GridLine i_top;

        public GridLineCombination(PivotPageBean.GridLine left, PivotPageBean.GridLine top) {
            i_left = left;
            i_top = top;
        }
    }

    /**
     * The last built chart together with its left and top titles, which may still carry their
     * marker prefixes.
     */
    static public class ChartInfo {

        JFreeChart i_chart;

        String i_titleLeft;

        String i_titleTop;

        public ChartInfo(JFreeChart chart, String titleLeft, String titleTop) {
            i_chart = chart;
            i_titleLeft = titleLeft;
            i_titleTop = titleTop;
        }

        public ChartInfo() {
        }
    }

    /**
     * Current SVG markup returned to the page; it is either the dummy SVG or the post-processed
     * chart.
     */
    String m_svg;

    /**
     * Parent lines whose child nodes form the chart's categories (left) and series (top).
     */
    PivotPageBean.GridLine m_glLeft;

    PivotPageBean.GridLine m_glTop;

    PivotPageBean m_owner;

    ChartInfo m_currentChartInfo;

    Stack<GridLineCombination> m_navigationStack = new Stack<GridLineCombination>();

    DYNAMICCONTENTBinding m_leftTabs = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_topTabs = new DYNAMICCONTENTBinding();

    /**
     * Size reported by the client; it is only copied into the SVG size when the next chart is
     * drawn.
     */
    int m_clientSizeWidth = 800;

    int m_clientSizeHeight = 400;

    int m_svgWidth = 800;

    int m_svgHeight = 400;

    /**
     * Roots of the owner at the last render; recalculate compares them to detect that the owner
     * has rebuilt its trees.
     */
    PivotData m_currentlyRenderedPivotData = null;

    PivotPageBean.GridLine m_currentlyRenderedLeftRoot = null;

    PivotPageBean.GridLine m_currentlyRenderedTopRoot = null;

    public PivotGraphicsPageBean(IWorkpageDispatcher workpageDispatcher) {
        super(workpageDispatcher);
        // Loaded once and then shared by every instance through the static field.
        if (DUMMYSVG == null)
            DUMMYSVG = new ClassloaderReader(this.getClass().getClassLoader()).readUTF8File("org/daltenia/ccaddons/pivot/ui/dummy.svg", true);
        m_svg = DUMMYSVG;
    }

    @Override
    public String getPageName() {
        return "/ccaddons/pivotgraphics.jsp";
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.PivotGraphicsPageBean}";
    }

    public PivotData getCurrentlyRenderedPivotData() {
        return m_currentlyRenderedPivotData;
    }

    public PivotPageBean.GridLine getCurrentlyRenderedLeft() {
        return m_glLeft;
    }

    public PivotPageBean.GridLine getCurrentlyRenderedTop() {
        return m_glTop;
    }

    public Stack<GridLineCombination> getNavigationStack() {
        return m_navigationStack;
    }

    public DYNAMICCONTENTBinding getLeftTabs() {
        return m_leftTabs;
    }

    public DYNAMICCONTENTBinding getTopTabs() {
        return m_topTabs;
    }

    /**
     * client size as "width;height"
     */
    public String getClientSize() {
        // Formats the size as for example "800;400", the same layout that setClientSize parses.
        return "" + m_clientSizeWidth + ";" + m_clientSizeHeight;
    }

    /**
     * set by page with the client dimensions ("width;height"), which are used as svg dimensions on next rendering
     */
    public void setClientSize(String value) {
        // Expects at least two integers; "1024;600" gives width 1024 and height 600, which take
        // effect only on the next render.
        int[] clientSizes = ValueManager.decodeStraighIntCSV(value);
        m_clientSizeWidth = clientSizes[0];
        m_clientSizeHeight = clientSizes[1];
    }

    /**
     * calculated based on client size when svg is rendered
     */
    public int getSvgWidth() {
        return m_svgWidth;
    }

    /**
     * calculated based on client size when svg is rendered
     */
    public int getSvgHeight() {
        return m_svgHeight;
    }

    public boolean isBackAvailable() {
        // The bottom entry is the initial view pushed by prepare, so going back needs at least two
        // entries.
        if (m_navigationStack.size() > 1)
            return true;
        return false;
    }

    /**
     * Entry point that must be called before any event handler, since it sets the owner and the
     * starting lines. The optional check runs before anything is drawn, and rendering with true
     * pushes the first navigation entry.
     */
    public void prepare(PivotPageBean owner, PivotPageBean.GridLine left, PivotPageBean.GridLine top, int initialClientWidth, int initialClientHeight, boolean withCheckRendering) throws ExceptionGraphicsCannotBeRendered {
        m_owner = owner;
        m_glLeft = left;
        m_glTop = top;
        m_clientSizeWidth = initialClientWidth;
        m_clientSizeHeight = initialClientHeight;

        if (withCheckRendering)
            checkIfGraphicsCanBeRendered(); //make sure that creation of JFreechart is successful
        renderGraphics(true);
    }

    public void recalculate() {
        // Since && binds tighter than ||, lines are looked up again only when a root was recorded
        // by an earlier render and the owner now returns a different root object, so the old line
        // objects belong to a replaced tree.
        if (m_currentlyRenderedLeftRoot != null && m_currentlyRenderedLeftRoot != m_owner.getLeftRoot() || m_currentlyRenderedTopRoot != null && m_currentlyRenderedTopRoot != m_owner.getTopRoot()) {
            m_glLeft = findGridLineForTupel(m_owner.getLeftRoot(), m_glLeft.getLineTupel());
            m_glTop = findGridLineForTupel(m_owner.getTopRoot(), m_glTop.getLineTupel());
        }
        // Redraws without pushing, so the navigation stack keeps its depth.
        renderGraphics(false);
    }

    private PivotPageBean.GridLine findGridLineForTupel(PivotPageBean.GridLine root, PivotKeyTupel tupel) {
        // An empty key tuple stands for the root line itself.
        if (tupel.getKeyAttributes().size() == 0)
            return root;
        try {
            String tupelString = tupel.getTupelString();
            List<FIXGRIDTreeItem> visibleItems = new ArrayList<FIXGRIDTreeItem>();
            // Collects every visible descendant; lines under collapsed nodes are not searched, so
            // they resolve to the root.
            root.appendVisibleSubNodes(visibleItems, 0, Integer.MAX_VALUE);
            for (FIXGRIDTreeItem visibleItem : visibleItems) {
                PivotPageBean.GridLine gl = (PivotPageBean.GridLine) visibleItem;
                String glTupelString = gl.getLineTupel().getTupelString();
                // The first line whose tuple string equals the wanted one is taken.
                if (ValueManager.checkIfStringsAreEqual(tupelString, glTupelString))
                    return gl;
            }
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "findGridLineForTupel", t);
        }
        // Reached when nothing matched or any error was logged, so the chart falls back to the
        // whole dimension.
        return root;
    }

    public String getSvg() {
        return m_svg;
    }

    /**
     * called when an element of the svg is selected
     */
    public void onSvgElementAction(ActionEvent event) {
        // Kept so that renderGraphicsWithCheck can restore them if the new lines are refused.
        PivotPageBean.GridLine currentGlLeft = m_glLeft;
        PivotPageBean.GridLine currentGlTop = m_glTop;

        if (event instanceof BaseActionEventSvgElementSelection) {
            BaseActionEventSvgElementSelection e = (BaseActionEventSvgElementSelection) event;
            String eventCCID = (String) e.getSvgEventData().get("cc_id");
            if (eventCCID != null && eventCCID.length() > 0) {
                // CAR_ ids come from bar labels; for example "CAR_3/0" splits at the slash into
                // left 3 and top 0. No return follows, but such an id cannot match any later
                // prefix.
                if (eventCCID.startsWith(CAR_PREFIX)) {
                    String s = eventCCID.substring(CAR_PREFIX.length());
                    int slashIndex = s.indexOf('/');
                    int left = ValueManager.decodeInt(s.substring(0, slashIndex), -1);
                    int top = ValueManager.decodeInt(s.substring(slashIndex + 1), -1);
                    if (left < 0 || top < 0)
                        return;
                    executeCellSelection(left, top);
                }
                // LEFT_<n> ids come from category labels of non-end children; n is the child index
                // written by createJFreeChart. "LEFTPARENT" does not start with "LEFT_", so this
                // branch does not catch it.
                if (eventCCID.startsWith("LEFT_")) {
                    String s = eventCCID.substring("LEFT_".length());
                    int index = ValueManager.decodeInt(s, -1);
                    if (index < 0)
                        return;
                    // Drills down by making the clicked child the new left parent; the render then
                    // pushes the new pair.
                    m_glLeft = (PivotPageBean.GridLine) m_glLeft.getChildNodes().get(index);
                    renderGraphicsWithCheck(true, currentGlLeft, currentGlTop);
                    return;
                }
                if (eventCCID.startsWith("TOP_")) {
                    String s = eventCCID.substring("TOP_".length());
                    int index = ValueManager.decodeInt(s, -1);
                    if (index < 0)
                        return;
                    m_glTop = (PivotPageBean.GridLine) m_glTop.getChildNodes().get(index);
                    renderGraphicsWithCheck(true, currentGlLeft, currentGlTop);
                    return;
                }
                // Only a title that has a parent level gets this id from buildTitle, so a parent
                // node exists here.
                if (eventCCID.startsWith("LEFTPARENT")) {
                    m_glLeft = (PivotPageBean.GridLine) m_glLeft.getParentNode();
                    renderGraphicsWithCheck(true, currentGlLeft, currentGlTop);
                    return;
                }
                if (eventCCID.startsWith("TOPPARENT")) {
                    m_glTop = (PivotPageBean.GridLine) m_glTop.getParentNode();
                    renderGraphicsWithCheck(true, currentGlLeft, currentGlTop);
                    return;
                }
            }
        }
    }

    /**
     * goes back to the previous level of the navigation stack
     */
    public void onNavigateBack(ActionEvent event) {
        // For example, with stack [A, B, C] the entry C is popped and B is shown, and nothing is
        // pushed, leaving [A, B].
        if (m_navigationStack.size() > 1) {
            m_navigationStack.pop();
            GridLineCombination glc = m_navigationStack.peek();
            m_glLeft = glc.i_left;
            m_glTop = glc.i_top;
            renderGraphics(false);
        }
    }

    /**
     * renders the graphics for the given grid lines, taking over the given navigation stack
     */
    public void renderGraphics(PivotPageBean.GridLine glLeft, PivotPageBean.GridLine glTop, Stack<GridLineCombination> stack) throws ExceptionGraphicsCannotBeRendered {
        // The new lines are assigned before the check, because the check reads the fields; on
        // refusal the former lines are restored and the exception is passed on.
        PivotPageBean.GridLine formerGlLeft = m_glLeft;
        PivotPageBean.GridLine formerGlTop = m_glTop;
        m_glLeft = glLeft;
        m_glTop = glTop;
        try {
            checkIfGraphicsCanBeRendered();
        } catch (ExceptionGraphicsCannotBeRendered exc) {
            m_glLeft = formerGlLeft;
            m_glTop = formerGlTop;
            throw exc;
        }
        // The caller's stack object replaces the current one, and the render below pushes nothing
        // onto it.
        m_navigationStack = stack;
        renderGraphics(false);
    }

    /**
     * called by tab select in tabs on left side
     */
    public void onLeftTabAction(ActionEvent event) {
        BaseActionEvent e = (BaseActionEvent) event;
        // The reference is the number of levels to climb that renderTabs stored. With the left
        // line at depth 2 (root, A, B), tab 2 climbs to the root and tab 1 climbs to A, where B is
        // one of the shown categories. An undecodable reference gives 0 and only redraws. Nothing
        // is pushed onto the stack.
        int index = ValueManager.decodeInt(e.getSourceReference(), 0);
        for (int i = 0; i < index; i++)
            m_glLeft = (PivotPageBean.GridLine) m_glLeft.getParentNode();
        renderGraphics(false);
    }

    /**
     * called by tab select in tabs on top side
     */
    public void onTopTabAction(ActionEvent event) {
        BaseActionEvent e = (BaseActionEvent) event;
        // Works like the left tab handler, climbing the top line by the stored number of levels.
        int index = ValueManager.decodeInt(e.getSourceReference(), 0);
        for (int i = 0; i < index; i++)
            m_glTop = (PivotPageBean.GridLine) m_glTop.getParentNode();
        renderGraphics(false);
    }

    protected void checkIfGraphicsCanBeRendered() throws ExceptionGraphicsCannotBeRendered {
        // status 1: node is closed
        if (m_glLeft.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
            m_owner.openLeftNode(m_glLeft);
        if (m_glTop.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
            m_owner.openTopNode(m_glTop);
        List<List<Number>> numbers = findCurrentNumberMatrix(m_owner, m_glLeft, m_glTop);
        // The matrix has one row per left child and one column per top child.
        checkIfGraphicsCanBeRendered(m_owner, m_glLeft, m_glTop, numbers);
    }

    /**
     * hook for subclasses to refuse rendering; empty by default
     */
    protected void checkIfGraphicsCanBeRendered(PivotPageBean owner, PivotPageBean.GridLine leftParent, PivotPageBean.GridLine topParent, List<List<Number>> numbers) throws ExceptionGraphicsCannotBeRendered {
    }

    public void onCopyToClipboard(ActionEvent event) {
        // Converts the current SVG at the size it was last drawn with; when no PNG comes back,
        // nothing is copied.
        byte[] image = PivotSVGUtil.convertSVGToPNG(m_svg, m_svgWidth, m_svgHeight);
        if (image != null) {
            Clipboard.copyImageToClientCliboard(image);
        }
    }

    public void renderGraphicsWithCheck(boolean withStoreInNavigationStack, PivotPageBean.GridLine formerGlLeft, PivotPageBean.GridLine formerGlTop) {
        // Rendering only happens after the check passes, so on refusal m_svg still shows the
        // previous chart and the stack stays unchanged.
        try {
            checkIfGraphicsCanBeRendered();
            renderGraphics(withStoreInNavigationStack);
        } catch (ExceptionGraphicsCannotBeRendered exc) {
            CLog.L.log(CLog.LL_ERR, "Exception during pivot configuration update", exc);
            Statusbar.outputAlert(exc.getMessage());
            m_glLeft = formerGlLeft;
            m_glTop = formerGlTop;
            return;
        }
    }

    private void renderGraphics(boolean withStoreInNavigationStack) {
        try {
            // Data is recorded before the attempt, so it reflects the owner even when this render
            // falls back to the dummy SVG.
            m_currentlyRenderedPivotData = m_owner.getPivotData();
            if (m_glLeft == null || m_glTop == null) {
                m_svg = DUMMYSVG;
            }

            //as safeguard the 2 nodes will be open from here on, since otherwise the query on the number matrix
            //is not possible
            if (m_glLeft.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
                m_owner.openLeftNode(m_glLeft);
            if (m_glTop.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
                m_owner.openTopNode(m_glTop);

            // Recorded for recalculate, which compares these roots with the owner's current ones.
            m_currentlyRenderedLeftRoot = m_owner.getLeftRoot();
            m_currentlyRenderedTopRoot = m_owner.getTopRoot();

            // The chart comes first, and only after its SVG is built is the line pair pushed, so a
            // failing render adds no navigation entry.
            m_currentChartInfo = createJFreeChart(m_owner, m_glLeft, m_glTop);
            m_svg = createSVGFromChart(m_currentChartInfo.i_chart);
            if (withStoreInNavigationStack) {
                GridLineCombination glc = new GridLineCombination(m_glLeft, m_glTop);
                m_navigationStack.add(glc);
            }
            // Runs last, so tabs are rebuilt only when the chart was drawn.
            renderTabs();
        } catch (Throwable t) {
            // Any failure, including the Error for an unknown graphic type, is logged and ends in
            // the dummy SVG.
            CLog.L.log(CLog.LL_ERR, "", t);
            m_svg = DUMMYSVG;
        }
    }

    /**
     * Returns the first child whose text equals the given text, or null if none matches.
     */
    private PivotPageBean.GridLine findChildGridLine(String text, PivotPageBean.GridLine parent) {
        for (FIXGRIDTreeItem child : parent.getChildNodes()) {
            if (text.equals(child.getText()))
                return (PivotPageBean.GridLine) child;
        }
        return null;
    }

    private String createSVGFromChart(JFreeChart chart) throws IOException {
        // Get a DOMImplementation.
        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();

        // Create an instance of org.w3c.dom.Document.
        Document document = domImpl.createDocument(null, "svg", null);

        // Create an instance of the SVG Generator.
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
        svgGenerator.setUnsupportedAttributes(null);

        // The SVG size is fixed from the client size at this moment and kept for
        // onCopyToClipboard.
        m_svgHeight = m_clientSizeHeight;
        m_svgWidth = m_clientSizeWidth;

        // Ask the chart to render into the SVG Graphics2D implementation.
        chart.draw(svgGenerator, new Rectangle2D.Double(0, 0, m_svgWidth, m_svgHeight));

        // Finally, stream out SVG into a byte array using UTF-8
        // character to byte encoding.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Writer outsvg = new OutputStreamWriter(bos, "UTF-8");
        // The true argument makes Batik write styles as CSS style attributes.
        svgGenerator.stream(outsvg, true /* use css */);
        String svg = new String(bos.toByteArray(), "UTF-8");
        // Without this pass the SVG has no cc_id attributes, and clicks cannot be mapped back to
        // bars, labels or titles.
        svg = replaceBarsInSVG(svg);
        return svg;
    }

    protected String replaceBarsInSVG(String xml) {
        // fromIndex stays 0 in this loop; each pass removes one BAR_ label, so the next search
        // finds the next remaining one and the loop ends when none are left.
        int fromIndex = 0;
        while (true) {
            int indexBarBegin = xml.indexOf(BAR_PREFIX, fromIndex);
            if (indexBarBegin < 0)
                break;
            // The label text runs up to the closing tag of its text element, for example BAR_2/1
            // up to "</".
            int indexBarEnd = xml.indexOf("</", indexBarBegin + 1);
            String barId = xml.substring(indexBarBegin, indexBarEnd);
            String cbarId = "CAR" + barId.substring(3);
            // Each bar's rect before its label and the two paths after that rect get the id, and
            // only this label is removed.
            int indexRect = xml.lastIndexOf("<rect ", indexBarBegin);
            // Removes the label text first; since the rect lies before the label, its index is
            // still valid for the insertion that follows.
            xml = xml.substring(0, indexBarBegin) + xml.substring(indexBarEnd);
            // The offset of 6 is the length of "<rect ", so the attribute lands right after the
            // tag name.
            xml = xml.substring(0, indexRect + 6) + "cc_id=\"" + cbarId + "\" " + xml.substring(indexRect + 6);
            int indexPath1 = xml.indexOf("<path ", indexRect);
            if (indexPath1 > 0)
                xml = xml.substring(0, indexPath1 + 6) + "cc_id=\"" + cbarId + "\" " + xml.substring(indexPath1 + 6);
            indexPath1 = xml.indexOf("<path ", indexPath1 + 6);
            if (indexPath1 > 0)
                xml = xml.substring(0, indexPath1 + 6) + "cc_id=\"" + cbarId + "\" " + xml.substring(indexPath1 + 6);
        }

        fromIndex = 0;
        while (true) {
            // Turns a label such as "↷L3:*North" into an attribute cc_id='LEFT_3' on the opening
            // tag of its text element and leaves "*North" as the visible text.
            int indexPrefix = xml.indexOf(LEFT_PREFIX, fromIndex);
            if (indexPrefix < 0)
                break;
            int indexColon = xml.indexOf(':', indexPrefix);
            if (indexColon < 0)
                break;
            String valueStr = xml.substring(indexPrefix + 2, indexColon);
            // The last '>' before the marker ends the opening tag of the element that holds the
            // text, so the attribute is inserted just before it.
            int indexCloseTag = xml.lastIndexOf('>', indexPrefix);
            xml = xml.substring(0, indexCloseTag) + " cc_id='LEFT_" + valueStr + "'" + ">" + xml.substring(indexColon + 1);
            fromIndex = indexColon;
        }

        fromIndex = 0;
        while (true) {
            // Same rewrite for top labels, producing cc_id='TOP_<n>'.
            int indexPrefix = xml.indexOf(TOP_PREFIX, fromIndex);
            if (indexPrefix < 0)
                break;
            int indexColon = xml.indexOf(':', indexPrefix);
            if (indexColon < 0)
                break;
            String valueStr = xml.substring(indexPrefix + 2, indexColon);
            int indexCloseTag = xml.lastIndexOf('>', indexPrefix);
            xml = xml.substring(0, indexCloseTag) + " cc_id='TOP_" + valueStr + "'" + ">" + xml.substring(indexColon + 1);
            fromIndex = indexColon;
        }

        // Only the first title marker is rewritten; its prefix is dropped and the following "*"
        // stays visible.
        int indexPrefix = xml.indexOf(LEFTTITLE_PREFIX);
        if (indexPrefix >= 0) {
            int indexCloseTag = xml.lastIndexOf('>', indexPrefix);
            xml = xml.substring(0, indexCloseTag) + " cc_id='LEFTPARENT'" + ">" + xml.substring(indexPrefix + LEFTTITLE_PREFIX.length());
        }

        int indexPrefix1 = xml.indexOf(TOPTITLE_PREFIX);
        if (indexPrefix1 >= 0) {
            int indexCloseTag = xml.lastIndexOf('>', indexPrefix1);
            xml = xml.substring(0, indexCloseTag) + " cc_id='TOPPARENT'" + ">" + xml.substring(indexPrefix1 + TOPTITLE_PREFIX.length());
        }

        return xml;
    }

    protected ChartInfo createJFreeChart(PivotPageBean owner, PivotPageBean.GridLine leftParent, PivotPageBean.GridLine topParent) {
        List<String> leftTitles = new ArrayList<String>();
        List<String> topTitles = new ArrayList<String>();
        {
            // The counter equals the child's position in getChildNodes, which is the index that
            // onSvgElementAction uses to find the child again.
            int counter = 0;
            for (FIXGRIDTreeItem child : leftParent.getChildNodes()) {
                // status 2: child cannot be navigated into
                if (child.getStatusInt() != FIXGRIDTreeItem.STATUS_ENDNODE)
                    leftTitles.add(LEFT_PREFIX + counter + ":*" + child.getText());
                else
                    leftTitles.add(child.getText());
                counter++;
            }
        }
        {
            int counter = 0;
            for (FIXGRIDTreeItem child : topParent.getChildNodes()) {
                if (child.getStatusInt() != FIXGRIDTreeItem.STATUS_ENDNODE)
                    topTitles.add(TOP_PREFIX + counter + ":*" + child.getText());
                else
                    topTitles.add(child.getText());
                counter++;
            }
        }

        // The left title becomes the chart title in the vertical layout and the category axis
        // label in the horizontal one; the top title takes the other place.
        String leftTitle = buildTitle(leftParent, true);
        String topTitle = buildTitle(topParent, false);

        List<List<Number>> numbers = findCurrentNumberMatrix(owner, leftParent, topParent);

        String unitTitle = null;
        try {
            // Uses the legend text of the first figure as value axis label, or none if it cannot
            // be obtained.
            unitTitle = owner.getPivotData().getFigures().get(0).findLegendText();
        } catch (Throwable t) {
            // no unit title available
        }

        DefaultCategoryDataset ds = new DefaultCategoryDataset(); //creating the dataset
        boolean onlyNullValues = true;
        for (int iLeft = 0; iLeft < leftTitles.size(); iLeft++) {
            for (int iTop = 0; iTop < topTitles.size(); iTop++) {
                Number num = numbers.get(iLeft).get(iTop);
                // Exact zeros are stored as 1e-9 and do not count as real values; nulls are stored
                // as null. For example, cells of only 0 and null leave onlyNullValues true, so the
                // value axis is fixed to 0 to 1.
                if (num != null && num.floatValue() == 0)
                    num = 0.000000001f;
                else if (num != null)
                    onlyNullValues = false;
                // The series key is the top title and the category key is the left title, which
                // gives the row/column order used by MyLabelGenerator.
                ds.addValue(num, topTitles.get(iTop), leftTitles.get(iLeft));
            }
        }

        // 1: vertical bar chart, 0: horizontal bar chart
        int graphicType = 1;
        // A graphic type configured for the first figure's value attribute overrides the default
        // vertical chart.
        Integer figureGraphicType = owner.getPivotData().getGraphicTypeForFigure(owner.getPivotData().getFigures().get(0).getValueAttribute());
        if (figureGraphicType != null)
            graphicType = figureGraphicType;
        JFreeChart chart;
        if (graphicType == 1) {
            chart = createBarChart(
                /*title*/leftTitle,
                /*categoryAxisLabel*/topTitle,
                /*valueAxisLabel*/unitTitle,
                /*dataset*/ds,
                /*orientation*/PlotOrientation.VERTICAL,
                /*legend*/true,
                /*tooltips*/true,
                /*onlyNullValues*/onlyNullValues);
        } else if (graphicType == 0) {
            chart = createBarChart(
                /*title*/topTitle,
                /*categoryAxisLabel*/leftTitle,
                /*valueAxisLabel*/unitTitle,
                /*dataset*/ds,
                /*orientation*/PlotOrientation.HORIZONTAL,
                /*legend*/true,
                /*tooltips*/true,
                /*onlyNullValues*/onlyNullValues);
        } else
            throw new Error("Graphic Type not supported " + graphicType);
        return new ChartInfo(chart, leftTitle, topTitle);
    }

    private List<List<Number>> findCurrentNumberMatrix(PivotPageBean owner, PivotPageBean.GridLine leftParent, PivotPageBean.GridLine topParent) {
        // Only the first figure is charted, and its post-calculation is applied to each raw value.
        PivotFigure figure = m_owner.getPivotData().getFigures().get(0);
        List<List<Number>> numbers = new ArrayList<List<Number>>();
        // Buffers are cleared before the owner's visible nodes and cells are read.
        owner.clearBuffers();
        List<PivotPageBean.GridLine> visibleTopNodes = owner.getVisibleTopNodes();
        for (FIXGRIDTreeItem childLeft : leftParent.getChildNodes()) {
            List<Number> lineNumbers = new ArrayList<Number>();
            numbers.add(lineNumbers);
            for (FIXGRIDTreeItem childTop : topParent.getChildNodes()) {
                // Cells are indexed by position among all visible top nodes, so the top parent
                // must be open for its children to be found there.
                int childTopIndex = visibleTopNodes.indexOf(childTop);
                PivotPageBean.GridCell cell = ((PivotPageBean.GridLine) childLeft).getCells().get(childTopIndex);
                // Only the first raw value of each cell is used.
                BigDecimal num = cell.getRawValues()[0];
                num = figure.postCalcFigure(num);
                lineNumbers.add(num);
            }
        }
        return numbers;
    }

    private String buildTitle(PivotPageBean.GridLine parent, boolean isLeft) {
        // The key at the parent's level is the attribute of its children; a root at level 0 uses
        // the first key.
        int level = parent.getLevelInt();
        List<PivotKey> pivotKeys = null;
        if (isLeft)
            pivotKeys = m_owner.getPivotData().getKeyAttributesLeft();
        else
            pivotKeys = m_owner.getPivotData().getKeyAttributesTop();
        PivotKey pivotKey = pivotKeys.get(level);
        String result = pivotKey.getKeyAttribute().getText();
        int filteredItems = 0;
        PivotFilterData pfd = m_owner.getPivotData().getFilterDataForAttribute(pivotKey.getKeyAttribute());
        if (pfd != null)
            filteredItems = pfd.findNumberOfFilterValuesAsInt();
        // When the attribute is filtered, the number of filter values is appended in parentheses.
        if (filteredItems > 0)
            result += " (" + pfd.findNumberOfFilterValuesAsString() + ")";
        PivotPageBean.GridLine current = parent;
        boolean parentAvailble = false;
        // Prepends one "attribute: value, " pair per ancestor, starting at the parent. With keys
        // Region, City, Store and a parent City "X" under Region "North" at level 2, the result is
        // "Region: North, City: X, Store".
        for (int i = level; i >= 1; i--) {
            parentAvailble = true;
            PivotAttribute pa = current.getLastPivotKey().getKeyAttribute();
            PivotFilterData pfd1 = m_owner.getPivotData().getFilterDataForAttribute(pa);
            int filteredItems1 = 0;
            if (pfd1 != null)
                filteredItems1 = pfd1.findNumberOfFilterValuesAsInt();
            if (filteredItems1 == 0)
                result = pa.getText() + ": " + current.getText() + ", " + result;
            else
                result = pa.getText() + " (" + pfd1.findNumberOfFilterValuesAsString() + ")" + ": " + current.getText() + ", " + result;
            // Stops before stepping above level 1, so the root is never read as a path element.
            if (i != 1)
                current = (PivotPageBean.GridLine) current.getParentNode();
        }
        // Only titles below the root get the parent marker, so a root chart has no clickable title
        // for going up.
        if (parentAvailble)
            if (isLeft)
                result = LEFTTITLE_PREFIX + "*" + result;
            else
                result = TOPTITLE_PREFIX + "*" + result;
        return result;
    }

    private void renderTabs() {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> tabs = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        // Builds one tab per level of the current left line, walking up to the root and inserting
        // at the front, so tabs read root-most first and a root line has no tabs.
        PivotPageBean.GridLine current = m_glLeft;
        List<PivotKey> pks = m_owner.getPivotData().getKeyAttributesLeft();
        for (int level = 1; level <= m_glLeft.getLevelInt(); level++) {
            TABBEDLINETABNode tab = new TABBEDLINETABNode();
            tab.setText(pks.get(current.getLevelInt() - 1).getKeyAttribute().getText() + ": " + current.getText());
            // The reference is the number of parent steps that onLeftTabAction climbs when this
            // tab is selected.
            tab.setReference("" + level);
            // Turns "#{d.PivotGraphicsPageBean}" into
            // "#{d.PivotGraphicsPageBean.onLeftTabAction}".
            tab.setActionListener(getRootExpressionUsedInPage().replace("}", ".onLeftTabAction}"));
            tabs.add(0, tab);
            current = (PivotPageBean.GridLine) current.getParentNode();
        }
        m_leftTabs.setContentNodes(tabs);

        List<ROWDYNAMICCONTENTBinding.ComponentNode> tabs1 = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        PivotPageBean.GridLine current1 = m_glTop;
        List<PivotKey> pks1 = m_owner.getPivotData().getKeyAttributesTop();
        for (int level = 1; level <= m_glTop.getLevelInt(); level++) {
            TABBEDLINETABNode tab = new TABBEDLINETABNode();
            tab.setText(pks1.get(current1.getLevelInt() - 1).getKeyAttribute().getText() + ": " + current1.getText());
            tab.setReference("" + level);
            tab.setActionListener(getRootExpressionUsedInPage().replace("}", ".onTopTabAction}"));
            tabs1.add(0, tab);
            current1 = (PivotPageBean.GridLine) current1.getParentNode();
        }
        m_topTabs.setContentNodes(tabs1);
    }

    public JFreeChart createBarChart(
    /* title */String title,
    /* categoryAxisLabel */String categoryAxisLabel,
    /* valueAxisLabel */String valueAxisLabel,
    /* dataset */CategoryDataset dataset,
    /* orientation */PlotOrientation orientation,
    /* legend */boolean legend,
    /* tooltips */boolean tooltips,
    /* onlyNullValues */boolean onlyNullValues) {

        if (orientation == null) {
            throw new IllegalArgumentException("Null 'orientation' argument.");
        }
        CategoryAxis categoryAxis = new CategoryAxis(categoryAxisLabel);
        NumberAxis valueAxis = new NumberAxis(valueAxisLabel);

        // With no real values the range is fixed to 0 to 1.
        if (onlyNullValues)
            valueAxis.setRange(0, 1);

        PivotFigure figure = m_owner.getPivotData().getFigures().get(0);
        // Axis numbers use the first figure's default format mask.
        String formatMask = m_owner.getPivotData().findDefaultFormatMask(figure, null);
        NumberFormat format = new DecimalFormat(formatMask);
        valueAxis.setNumberFormatOverride(format);

        BarRenderer3D renderer = new BarRenderer3D();
        renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        // Labels must stay visible, because the BAR_ label text is the only handle
        // replaceBarsInSVG has to find each bar in the SVG.
        renderer.setBaseItemLabelGenerator(new MyLabelGenerator());
        renderer.setBaseItemLabelsVisible(true);
        ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_LEFT, TextAnchor.BOTTOM_LEFT, 0.0);
        renderer.setBasePositiveItemLabelPosition(p);
        renderer.setBaseNegativeItemLabelPosition(p);
        CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, valueAxis, renderer);
        plot.setOrientation(orientation);
        // This checks the child count of the current left line rather than the dataset; more than
        // 8 children rotate the category labels down by 45 degrees.
        if (m_glLeft.getChildNodes().size() > 8) {
            CategoryLabelPositions lps = CategoryLabelPositions.createDownRotationLabelPositions(Math.PI / 4.0);
            plot.getDomainAxis().setCategoryLabelPositions(lps);
        }

        JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, legend);

        // The theme is applied after the plot is set up and restyles the whole chart.
        ChartTheme currentTheme = new StandardChartTheme("JFree");
        currentTheme.apply(chart);
        return chart;
    }

    protected void executeCellSelection(int left, int top) {
        // Converts chart indexes into the child lines; the top index is then mapped to its column
        // among the owner's visible top nodes.
        PivotPageBean.GridLine glSelecetedLeft = (PivotPageBean.GridLine) m_glLeft.getChildNodes().get(left);
        PivotPageBean.GridLine glSelectedTop = (PivotPageBean.GridLine) m_glTop.getChildNodes().get(top);

        List<PivotPageBean.GridLine> tops = m_owner.getVisibleTopNodes();
        int topsIndex = tops.indexOf(glSelectedTop);

        // action 1 selects the cell, action 2 invokes it
        glSelecetedLeft.processInvokeAction(topsIndex, 0, 1, false);
        glSelecetedLeft.processInvokeAction(topsIndex, 0, 2, false);
    }
}
