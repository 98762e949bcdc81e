package org.daltenia.ccaddons.diagram.pbc;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.IChartDropListener;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREALINEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTAREANode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPaintAreaLineItemMoveResize;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {

    // work objects
    ShapeRepository m_repository;

    private Chart m_chart;

    Map<String, ShapeInfo> m_shapeInfos = new HashMap<String, ShapeInfo>();

    boolean m_enabled = true;

    ChartShapeInstance m_selectedShape;

    ChartLineInstance m_selectedLine;

    boolean m_openEditorOnExecute = false;

    ChartingAreaActionController m_actionController = new ChartingAreaActionController(this);

    boolean m_blockActions = false;

    public interface IListener {
        void reactOnShapeSelected(ChartShapeInstance shape);

        void reactOnShapeExecuted(ChartShapeInstance shape);

        void reactOnLineSelected(ChartLineInstance line);

        void reactOnLineCreated(ChartLineInstance line);

        void reactOnLineChanged(ChartLineInstance line);

        void reactOnLineRemoved(ChartLineInstance line);

        void reactOnShapeCreated(ChartShapeInstance shape);

        void reactOnShapeChanged(ChartShapeInstance shape, String oldValue, String newValue);

        void reactOnShapeRemoved(ChartShapeInstance shape);

        void reactOnDeSelected();

        void reactOnChartChanged(Chart oldChart, Chart newChart);

        void reactOnChartAction(ActionEvent event);

        void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapes, List<ChartLineInstance> lines);
    }

    private IListener m_listener;

    private IChartDropListener m_chartDropListener;

    static final String SNAPSHORT_FORMAT_PNG = "PNG";
    static final String SNAPSHORT_FORMAT_SVG = "SVG";
    static final int SCALEMAXVAlUE = 200;
    static final int SCALEMINVAlUE = 10;
    static final String EXTERNTEXTSELEKTIONBACKGROUND = "#D4D4D4";

    //
    // LINE INFO
    //

    public class LineInfo {

        ChartLineInstance i_line;

        ChartShapeInstance i_shapeFrom;

        ChartShapeInstance i_shapeTo;

        boolean i_paintAreaItemSelected = false;

        boolean i_editText = false;

        public LineInfo(ChartLineInstance line) {
            super();
            i_line = line;
            update();
        }

        /**
         * This re-resolves both end shapes from the chart by id. It must be called again whenever
         * m_chart is replaced or shapes are recreated, otherwise the stored instances go stale. If
         * an id is no longer in the chart, the field may become null, and the anchor calculations
         * below would then receive a null shape.
         */
        public void update() {
            i_shapeFrom = m_chart.findShapeInstance(i_line.getShapeInstanceIdFrom());
            i_shapeTo = m_chart.findShapeInstance(i_line.getShapeInstanceIdTo());
        }

        public LineType getLineType() {
            return m_repository.getLineType(i_line.getLineTypeId());
        }

        public ChartShapeInstance getShapeFrom() {
            return i_shapeFrom;
        }

        public ChartShapeInstance getShapeTo() {
            return i_shapeTo;
        }

        public ShapeType getShapeTypeFrom() {
            // This throws a NullPointerException if the line's source shape has no entry in
            // m_shapeInfos. Shape infos must therefore be registered before any line attached to
            // them is rendered or asked for bounds.
            return m_shapeInfos.get(i_line.getShapeInstanceIdFrom()).i_shapeType;
        }

        public ShapeType getShapeTypeTo() {
            return m_shapeInfos.get(i_line.getShapeInstanceIdTo()).i_shapeType;
        }

        public String getBounds() {
            int[] coordsFrom = calculateFromPositionInShape();
            int[] coordsTo = calculateToPositionInShape();
            // Bounds are "x;y;width;height", measured from the from-anchor to the to-anchor. Width
            // and height are negative when the target lies left of or above the source. For
            // example, from (100,50) to (40,80) gives "100;50;-60;30".
            String bounds = coordsFrom[0] + ";" + coordsFrom[1] + ";" + (coordsTo[0] - coordsFrom[0]) + ";" + (coordsTo[1] - coordsFrom[1]);
            // A z-index of -1 means none is set, so the fifth field is only appended when the line
            // type defines one.
            if (getLineType().getzIndex() != -1) {
                bounds += ";" + getLineType().getzIndex();
            }
            return bounds;
        }

        private String createSubId(String prefix) {
            return generateSubId(prefix, i_line.getId());
        }

        /**
         * The setters in this class are empty on purpose. Bounds and markers are always derived
         * from the shapes and anchors, and a bound property still needs a setter to accept client
         * updates without failing.
         */
        public void setBounds(String value) {
        }

        public String getBoundsFromSelectMarker() {
            int[] coords = calculateFromPositionInShape();
            // This is a square of SELECTION_RECT_SIZE centred on the anchor point, which is why
            // half the size is subtracted from each coordinate. The trailing 500 is the z-index,
            // so the marker stays above lines and shapes.
            return (coords[0] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + (coords[1] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";500";
        }

        public void setBoundsFromSelectMarker(String s) {
        }

        public String getBoundsToSelectMarker() {
            int[] coords = calculateToPositionInShape();
            return (coords[0] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + (coords[1] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";500";
        }

        public void setBoundsToSelectMarker(String s) {
        }

        public String getVisualBoundsFromSelectMarker() {
            int[] coords = calculateFromPositionInShape();
            // This is the same centring as the hit marker, but it uses the visible size. The grab
            // area and the drawn marker can therefore differ in size while sharing one centre.
            return (coords[0] - InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE / 2) + ";" + (coords[1] - InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE / 2) + ";" + InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE + ";"
                    + InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE + ";500";
        }

        public void setVisualBoundsFromSelectMarker(String s) {
        }

        public String getVisualBoundsToSelectMarker() {
            int[] coords = calculateToPositionInShape();
            return (coords[0] - InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE / 2) + ";" + (coords[1] - InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE / 2) + ";" + InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE + ";"
                    + InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE + ";500";
        }

        public void setVisualBoundsToSelectMarker(String s) {
        }

        public int getArrowFrom() {
            return i_line.getArrowFrom().getCCNumber();
        }

        public int getArrowTo() {
            return i_line.getArrowTo().getCCNumber();
        }

        public boolean getPaintAreaItemSelected() {
            return i_paintAreaItemSelected;
        }

        public void setPaintAreaItemSelected(boolean paintAreaItemSelected) {
            i_paintAreaItemSelected = paintAreaItemSelected;
        }

        public ChartLineInstance getLineInstance() {
            return i_line;
        }

        public String getLineDash() {
            return getLineType().getLineDash();
        }

        public String getLineSize() {
            return getLineType().getLineSize();
        }

        /**
         * Priority runs from first check to last. The selected line itself and lines leaving the
         * selected shape share one highlight colour. Lines arriving at the selected shape get a
         * second colour. Only after these does the line type's own colour apply, with grey as the
         * fallback.
         */
        public String getLineColor() {
            if (m_selectedLine == i_line) {
                return "#004B8D";
            }
            if (m_selectedShape != null && i_line.getShapeInstanceIdFrom().equals(m_selectedShape.getId())) {
                return "#004B8D";
            }
            if (m_selectedShape != null && i_line.getShapeInstanceIdTo().equals(m_selectedShape.getId())) {
                return "#73AFB6";
            }
            if (getLineType().getColor() != null) {
                return getLineType().getColor();
            }
            return "#808080";
        }

        public boolean getWithEditingOfInterimPoints() {
            return m_selectedLine == i_line;
        }

        public String getInterimPoints() {
            if (i_line.getExplicitInterimPoints() == null) {
                String s = calculateInterimPoints();
                return s;
            } else {
                String result = i_line.getExplicitInterimPoints();
                result = recalculateLine(result);
                i_line.setExplicitInterimPoints(result);
                return result;
            }
        }
        
        /**
         * A blank value, or one equal to the freshly calculated route, is stored as null. The line
         * then keeps following the automatic route when its shapes move, rather than being pinned
         * to points that only match the current layout.
         */
        public void setInterimPoints(String value) {
            if ( value != null && value.trim().length() == 0) {
                value = null;
            }
            if ( value != null) {
                String s = calculateInterimPoints();
                if ( ValueManager.checkIfStringsAreEqual(value,s)) {
                    value = null;
                }
            }
            i_line.setExplicitInterimPoints(value);
        }

        private String calculateInterimPoints() {
            ShapeType shapeFromType = getShapeTypeFrom();
            ShapeType shapeToType = getShapeTypeTo();
            int[] coordsFrom = calculateFromPositionInShape();
            int[] coordsTo = calculateToPositionInShape();
            return InterimPointsCalculator.calculateInterimPoints(i_line, coordsFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()),
                    shapeFromType.isStartLineAnchorAtCorner(), coordsTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
        }

        /**
         * This keeps the user's explicit bend points but moves the first and last ones to match
         * the current anchor positions taken from getBounds. Points that became obsolete are then
         * dropped. The result is written back as a semicolon-separated list in the same format
         * that was read.
         */
        private String recalculateLine(String interimPointsCSV) {
            int[] interimPoints = ValueManager.decodeStraightIntCSV(interimPointsCSV);
            int[] bounds = ValueManager.decodeStraightIntCSV(getBounds());
            int[] updatedPoints = InterimPointsCalculator.recalculateFirstLastInterimPoint(bounds, interimPoints, i_line.getAnchorFrom(), i_line.getAnchorTo());
            updatedPoints = InterimPointsCalculator.removeObsoletePoints(updatedPoints);
            StringBuffer sb = new StringBuffer();
            for (int value : updatedPoints) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(value);
            }
            String result = sb.toString();
            return result;
        }

        private int[] calculateFromPositionInShape() {
            ShapeType shapeFromType = getShapeTypeFrom();
            return InterimPointsCalculator.calculateAnchorPositionInShape(i_shapeFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()), i_line.getAnchorFrom(),
                    i_line.getAnchorFromNumber(), shapeFromType.isStartLineAnchorAtCorner());
        }

        private int[] calculateToPositionInShape() {
            ShapeType shapeToType = getShapeTypeTo();
            return InterimPointsCalculator.calculateAnchorPositionInShape(i_shapeTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), i_line.getAnchorTo(), i_line.getAnchorToNumber(),
                    shapeToType.isStartLineAnchorAtCorner());
        }

        /**
         * Handles invoke and move/resize events on the line.
         */
        public void onAction(javax.faces.event.ActionEvent event) {
            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.lineinfo.onAction - Event received on Line: " + event.getClass().getName() + " Type=" + i_line.getLineTypeId() + " ID="
                    + i_line.getId());
            // While actions are blocked, every event on the line is ignored, including clicks and
            // drags.
            if (m_blockActions) {
                CLog.L.log(CLogConstants.LL_INF, "Event processing blocked on Line: " + event.getClass().getName() + " Type=" + i_line.getLineTypeId() + " ID=" + i_line.getId());
                return;
            }
            if (event instanceof BaseActionEventInvoke) {
                // Selection is reset only when another item was selected. Repeated clicks on the
                // already selected line therefore keep the current editing state.
                if (m_selectedLine != i_line) {
                    resetEditing();
                    deselectLine();
                    selectLine(this);
                    deselectShape();
                    deselectPaintAreaItemAllShapeInfos();
                }
                CLog.L.log(CLogConstants.LL_INF, "Click Count=" + ((BaseActionEventInvoke) event).getClickCount());
                // A click count of 2 or more is a double click. The property editor takes
                // precedence over the text editor. The text editor only opens when the area is
                // enabled and the line type allows it.
                if (((BaseActionEventInvoke) event).getClickCount() >= 2) {
                    if (m_openEditorOnExecute) {
                        m_actionController.getOpenPropertyEditorAction().onAction(event);
                    } else if (m_enabled && getLineType().isOpenTextEditorOnDoubleClick()) {
                        renderForTextInput();
                    }
                }
                callChartActionListener(event);
            }
            if (m_enabled && event instanceof BaseActionEventPaintAreaLineItemMoveResize) {
                BaseActionEventPaintAreaLineItemMoveResize baepalimr = (BaseActionEventPaintAreaLineItemMoveResize) event;
                // Only the event's originator reworks and reports the change. This avoids handling
                // one drag more than once when several items receive the same move event.
                if (baepalimr.isOriginator()) {
                    if (getReworkLine() != null) {
                        getReworkLine().reworkLine(this, event);
                    }
                    reactOnLineChanged(i_line);
                }
            }
            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.lineinfo.onAction - Event processed on Line: " + event.getClass().getName() + " Type=" + i_line.getLineTypeId() + " ID="
                    + i_line.getId());
        }

        private List<ROWDYNAMICCONTENTBinding.ComponentNode> renderLine() {
            List<ROWDYNAMICCONTENTBinding.ComponentNode> result = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

            // Every attribute is an expression addressing this line through lineInfos keyed by its
            // id. The map key and the line id must therefore stay in sync, or the bindings resolve
            // to nothing.
            PAINTAREALINEITEMNode lineNode = new PAINTAREALINEITEMNode().setBounds(pbx("lineInfos['" + i_line.getId() + "'].bounds"))
                    .setLinecolor(pbx("lineInfos['" + i_line.getId() + "'].lineColor")).setInvokeevent("click").setLineid(i_line.getId())
                    .setActionListener(pbx("lineInfos['" + i_line.getId() + "'].onAction")).setLinesize(pbx("lineInfos['" + i_line.getId() + "'].lineSize"))
                    .setLinedash(pbx("lineInfos['" + i_line.getId() + "'].lineDash")).setArrowfrom(pbx("lineInfos['" + i_line.getId() + "'].arrowFrom"))
                    .setArrowto(pbx("lineInfos['" + i_line.getId() + "'].arrowTo")).setFlush(true);
            // Interim points and their editing are only bound for edged lines. First and last
            // points are fixed, because recalculateLine derives them from the anchors.
            if (getLineType().isEdgedLine()) {
                lineNode.setInterimpoints(pbx("lineInfos['" + i_line.getId() + "'].interimPoints")).setWitheditingofinterimpoints(pbx("lineInfos['" + i_line.getId() + "'].withEditingOfInterimPoints"))
                        .setFixinterimpointfirst(true).setFixinterimpointlast(true).setLinestyle("edged");
            }
            result.add(lineNode);

            // The text container is only built for lines not bound to a shape.
            if (i_line.getBoundedShapeId() == null) {

                PAINTAREAITEMNode textpin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                        .setBounds(pbx("lineInfos['" + i_line.getId() + "'].textBounds")).setFlush(m_enabled)
                        .setMovingenabled(pbx("lineInfos['" + i_line.getId() + "'].movingEnabled")).setResizingenabled(true).setResizingoverrideminimumsize(false)
                        .setItemid(createSubId("text")).setRendered(pbx("lineInfos['" + i_line.getId() + "'].textExternFilled"));
                if (m_enabled) {
                    textpin.setActionListener(pbx("lineInfos['" + i_line.getId() + "'].onTextAction"));
                    textpin.setInvokeevent("click");
                }
                textpin.addAttribute("id", createSubId("TEXTFROMPIN"));

                TEXTPANENode fromtpn = new TEXTPANENode().setAlign(pbx("lineInfos['" + i_line.getId() + "'].textAlign")).setValign(pbx("lineInfos['" + i_line.getId() + "'].textValign"))
                        .setFont(pbx("lineInfos['" + i_line.getId() + "'].textFont")).setForeground(pbx("lineInfos['" + i_line.getId() + "'].textColor"))
                        .setBackground(pbx("lineInfos['" + i_line.getId() + "'].textPaneBackground")).setText(pbx("lineInfos['" + i_line.getId() + "'].text")).setWidth("100%")
                        .setRendered(pbx("lineInfos['" + i_line.getId() + "'].showText"));
                // When a text background is set, the text pane content is treated as HTML.
                if (Utils.isNotEmptyOrNull(getTextBackground())) {
                    fromtpn.setContenttype("text/html");
                }
                fromtpn.addAttribute("id", createSubId("LINEFROMTPN"));
                textpin.addSubNode(fromtpn);

                TEXTAREANode tan = new TEXTAREANode().setAlign(pbx("lineInfos['" + i_line.getId() + "'].textAlign")).setFont(pbx("lineInfos['" + i_line.getId() + "'].textFont"))
                        .setForeground(pbx("lineInfos['" + i_line.getId() + "'].textColor")).setText(pbx("lineInfos['" + i_line.getId() + "'].text")).setHeight("100%").setWidth("100%")
                        .setEnabled(m_enabled).setFlush(m_enabled).setRequestfocus(pbx("lineInfos['" + i_line.getId() + "'].requestFocusCounter"))
                        .setRendered(pbx("lineInfos['" + i_line.getId() + "'].editText")).setStyleseq("ccaddons_risctextareacontainer_nofocuscoloring")
                        .setActionListener(pbx("lineInfos['" + i_line.getId() + "'].onTextAreaAction"));
                tan.addAttribute("id", createSubId("SHPTAN"));
                textpin.addSubNode(tan);

                result.add(textpin);
            }

            // When the rebuilt line is the selected one, its selection rendering is added again so
            // that rebuilding does not drop it. The returned node list itself is not changed by
            // this step.
            if (m_selectedLine == i_line) {
                renderLineAsSelected();
            }

            return result;
        }

        public boolean isEditText() {
            return i_editText;
        }

        public boolean isShowText() {
            // Text is shown as a pane only when it is not being edited and is not empty. This
            // keeps the pane and the text area from both rendering at the same time.
            return !i_editText && Utils.isNotEmptyOrNull(getText());
        }

    }

}
