/*
 * Turns a Chart model of shapes and connecting lines into bound component trees for a server-side
 * paint area, and applies the client's clicks, drags, drops, moves and text edits back to that
 * model. renderChart rebuilds one ShapeInfo per shape and then one LineInfo per line. Every
 * dynamic property in the generated nodes is an expression addressing shapeInfos['id'] or
 * lineInfos['id'], so values are read from whichever helper sits in the map at render time.
 * Selection is held in m_selectedShape, m_selectedLine and per-shape flags, and text editing in
 * per-helper flags. Most handlers finish in callChartActionListener, which pushes the chart to the
 * undo/redo manager before notifying the IListener. Zoom and scroll actions need the
 * client-reported view size and are deferred through CheckViewAreaAndExecute until
 * onViewAreaSizeTransferAction delivers it.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartClipboardInfo;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMAlignment;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ENUMSizingDirection;
import org.daltenia.ccaddons.diagram.IChartDropListener;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.IContainedPageBean;
import org.daltenia.ccaddons.diagram.IShapeDropListener;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.svg.PNGExport;
import org.daltenia.ccaddons.diagram.svg.SVGExport;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;
import org.daltenia.ccaddons.diagram.svg.SVGUtils;
import org.daltenia.ccaddons.diagram.test.TestLibraryProvider;
import org.daltenia.ccaddons.diagram.undoredo.UndoRedoManager;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.ShapeUtil;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.bufferedcontent.BufferedContentMgr;
import org.daltenia.jsfserver.bufferedcontent.DefaultBufferedContent;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.componentnodes.DRAWAREANode;
import org.daltenia.jsfserver.elements.componentnodes.DYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.IMAGENode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREALINEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREANode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTAREANode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventFocusLost;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPaintAreaItemMoveResize;
import org.daltenia.jsfserver.elements.events.BaseActionEventPaintAreaLineItemMoveResize;
import org.daltenia.jsfserver.elements.events.BaseActionEventRangeSelection;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;


/**
 * UI keeping the chart and related infos (lines, shape, paint area etc.).
 */
@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {
  /**
   * Repository for all available shape types (incl. additional information for
   * properties etc.)
   */
  ShapeRepository m_repository;

  /**
   * the chart
   */
  private Chart m_chart;

  /**
   * shape informations for each shape
   */
  Map<String, ShapeInfo> m_shapeInfos = new HashMap<String, ShapeInfo>();


    /**
     * Read both when nodes are built and when events arrive. When false, renderers omit action
     * listeners, flush, drag sources, drop targets and resizing, and handlers skip move, resize
     * and drop events. setEnabled re-renders, because much of this value is copied into the nodes
     * as plain constants.
     */
    boolean m_enabled = true;

	/**
	 * selected shapes
	 */
	ChartShapeInstance m_selectedShape;

  /**
   * selected line
   */
  ChartLineInstance m_selectedLine;

	/**
	 * edit function
	 */
	boolean m_openEditorOnExecute = false;

    /**
     * Receives this instance while fields are still being initialised. Used here to reach the
     * property-editor, remove and edit-text actions, so a double click can open the property
     * editor instead of inline text editing.
     */
    ChartingAreaActionController m_actionController = new ChartingAreaActionController(this);

    /**
     * While true, both LineInfo.onAction and ShapeInfo.onAction log the event and return before
     * doing anything else. onBeforeRendering sets it back to false, so a block lasts only until
     * the next render.
     */
    boolean m_blockActions = false;

	/**
	 * Callbacks for the embedding page. Calls to reactOnShapeSelected, reactOnLineSelected,
	 * reactOnShapeCreated, reactOnLineCreated and reactOnChartAction are wrapped so an exception
	 * is logged. reactOnShapeChanged and reactOnLineChanged are called without a catch, so an
	 * exception from them reaches the caller.
	 */
	public interface IListener {

		void reactOnShapeSelected(ChartShapeInstance shape);

		void reactOnShapeExecuted(ChartShapeInstance shape);

		void reactOnLineSelected(ChartLineInstance line);

		void reactOnLineCreated(ChartLineInstance line);

		void reactOnLineChanged(ChartLineInstance line);

		void reactOnLineRemoved(ChartLineInstance line);

		void reactOnShapeCreated(ChartShapeInstance shape);

		/**
		 * oldBounds and newBounds are ShapeInfo's i_lastBounds and i_newBounds strings. Either may
		 * be null if the shape was never rendered or never reported bounds.
		 */
		void reactOnShapeChanged(ChartShapeInstance shape, String oldBounds, String newBounds);

		void reactOnShapeRemoved(ChartShapeInstance shape);

		void reactOnDeSelected();

		/**
		 * Called from undoRedoChart after the replacement chart has been rendered and all
		 * selections reset.
		 */
		void reactOnChartChanged(Chart oldChart, Chart newChart);

		/**
		 * Called after the chart has been pushed to the undo/redo manager. The event can be null,
		 * for example when initScaleValue calls onScaleSliderAction(null).
		 */
		void reactOnChartAction(ActionEvent event);

		void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapes, List<ChartLineInstance> lines);
	}


  //======================================================================
  //
  // Attached listener
  //
  //======================================================================
  private IListener m_listener;

    /**
     * Asked first about every drop on the free paint area. Its drop-receive string is appended
     * after "SHAPETYPE" in getDropReceive.
     */
    private IChartDropListener m_chartDropListener;

    /**
     * Same literal values that MyBufferdContent compares i_format against when building a
     * download.
     */
    static final String SNAPSHORT_FORMAT_PNG = "PNG";
    static final String SNAPSHORT_FORMAT_SVG = "SVG";
    /**
     * Same limits as getScaleMaxValue and getScaleMinValue and as the 10 to 200 loop in
     * initScaleValue, which write the numbers out directly.
     */
    static final int SCALEMAXVAlUE = 200;
    static final int SCALEMINVAlUE = 10;
    /**
     * Same value as the highlight literal used by the getTextBackground and getTextPaneBackground
     * methods for selected objects.
     */
    static final String EXTERNTEXTSELEKTIONBACKGROUND = "#D4D4D4";

    //
    // LINE INFO
    //

    public class LineInfo {

        /**
         * The live model line. LineInfo objects are rebuilt on each renderChart, but this
         * reference points at the ChartLineInstance held by the chart, so changes made here
         * persist.
         */
        ChartLineInstance i_line;

        /**
         * Cached endpoint shapes resolved by update(). Code that changes the line's from or to
         * shape id must call update() afterwards, as the line-end drop handling does, or geometry
         * is computed from the old shape.
         */
        ChartShapeInstance i_shapeFrom;

        ChartShapeInstance i_shapeTo;

        /**
         * Set only through setPaintAreaItemSelected, which the client calls through the bound
         * expression.
         */
        boolean i_paintAreaItemSelected = false;

        /**
         * True while the line label shows a text area instead of the text pane. It drives
         * isShowText, isTextExternFilled, isMovingEnabled and the edit-mode offsets in
         * getTextBounds and setTextBounds.
         */
        boolean i_editText = false;

        /**
         * update() runs immediately, so m_chart must already be set. The ChartingAreaUI
         * constructor and prepare make sure of this before any LineInfo is created.
         */
        public LineInfo(ChartLineInstance line) {
            super();
            i_line = line;
            update();
        }

        public void update() {
            // Looks shapes up by id in the current chart. The result is not checked here, and
            // later geometry calls depend on it.
            i_shapeFrom = m_chart.findShapeInstance(i_line.getShapeInstanceIdFrom());
            i_shapeTo = m_chart.findShapeInstance(i_line.getShapeInstanceIdTo());
        }

        public LineType getLineType() {
            // Looked up in the repository on every call, so a changed line type id takes effect at
            // the next read without rebuilding the LineInfo.
            return m_repository.getLineType(i_line.getLineTypeId());
        }

        public ChartShapeInstance getShapeFrom() {
            return i_shapeFrom;
        }

        public ChartShapeInstance getShapeTo() {
            return i_shapeTo;
        }

        public ShapeType getShapeTypeFrom() {
            // Reads the type from m_shapeInfos, so a ShapeInfo for the endpoint must already
            // exist. That is why renderChart builds all shape infos before any line info. If the
            // id is missing, this throws a NullPointerException.
            return m_shapeInfos.get(i_line.getShapeInstanceIdFrom()).i_shapeType;
        }

        public ShapeType getShapeTypeTo() {
            return m_shapeInfos.get(i_line.getShapeInstanceIdTo()).i_shapeType;
        }

        public String getBounds() {
            // Bounds are "x;y;dx;dy" measured from the start anchor, and dx and dy may be
            // negative. For example, from (100,50) to (40,80) gives "100;50;-60;30". The type's z
            // index is appended only when it is not -1.
            int[] coordsFrom = calculateFromPositionInShape();
            int[] coordsTo = calculateToPositionInShape();
            String bounds = coordsFrom[0] + ";" + coordsFrom[1] + ";" + (coordsTo[0] - coordsFrom[0]) + ";" + (coordsTo[1] - coordsFrom[1]);
            if (getLineType().getzIndex() != -1) {
                bounds += ";" + getLineType().getzIndex();
            }
            return bounds;
        }

        private String createSubId(String prefix) {
            // Produces prefix_lineId, for example "toMarker_L7". These ids must match the ones
            // ShapeInfo.addConnectedLineIds builds for the selection markers.
            return generateSubId(prefix, i_line.getId());
        }

        /**
         * The client writes bounds back, but line geometry is always derived from the anchor
         * positions of its two shapes, so the value is dropped.
         */
        public void setBounds(String value) {
        }

        public String getBoundsFromSelectMarker() {
            // Centres a square of SELECTION_RECT_SIZE on the start anchor at fixed z 500. With a
            // size of 10 and an anchor at (100,50), the result is "95;45;10;10;500".
            int[] coords = calculateFromPositionInShape();
            return (coords[0] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + (coords[1] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";500";
        }

        public void setBoundsFromSelectMarker(String s) {
        }

        public String getBoundsToSelectMarker() {
            // Same calculation as the start marker, centred on the end anchor instead.
            int[] coords = calculateToPositionInShape();
            return (coords[0] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + (coords[1] - InterimPointsCalculator.SELECTION_RECT_SIZE / 2) + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";" + InterimPointsCalculator.SELECTION_RECT_SIZE + ";500";
        }

        public void setBoundsToSelectMarker(String s) {
        }

        public String getVisualBoundsFromSelectMarker() {
            // Uses SELECTION_VISIBLE_RECT_SIZE instead. renderLineAsSelected places the RECT_SIZE
            // square on a plain drag item and this one on the coloured, bordered marker, so the
            // two sizes can be tuned separately.
            int[] coords = calculateFromPositionInShape();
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
            // The client expects the arrow style as a number, so the enum is converted through
            // getCCNumber.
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

        public String getLineColor() {
            // Colour priority: the selected line first, then lines starting at the selected shape,
            // then lines ending at it, then the line type's own colour, then a fixed default. For
            // a line that starts and ends at the selected shape, the starting rule wins because it
            // is checked first.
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
            // Interim points are editable on the client only for the one selected line.
            return m_selectedLine == i_line;
        }

        public String getInterimPoints() {
            // Without explicit points, the route is computed on each read and not stored. With
            // explicit points, the first and last points are moved to the current anchors,
            // redundant points are removed, and the result is written back into the model, so this
            // getter changes the line.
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
        
        public void setInterimPoints(String value) {
            // Blank input is normalised to null, and so is a value equal to the computed default
            // route. The line then keeps following automatic routing instead of freezing a copy of
            // it.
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
            // The calculator needs both anchor positions plus each type's anchor count on the used
            // side and its corner flag, because these decide where the first and last bends go.
            return InterimPointsCalculator.calculateInterimPoints(i_line, coordsFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()),
                    shapeFromType.isStartLineAnchorAtCorner(), coordsTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
        }

        private String recalculateLine(String interimPointsCSV) {
            // Both the stored points and getBounds are semicolon lists. The bounds array can hold
            // five entries when a z index is appended, and only the anchor-based first and last
            // points are recalculated from it.
            int[] interimPoints = ValueManager.decodeStraightIntCSV(interimPointsCSV);
            int[] bounds = ValueManager.decodeStraightIntCSV(getBounds());
            int[] updatedPoints = InterimPointsCalculator.recalculateFirstLastInterimPoint(bounds, interimPoints, i_line.getAnchorFrom(), i_line.getAnchorTo());
            updatedPoints = InterimPointsCalculator.removeObsoletePoints(updatedPoints);
            // Re-encodes with ';' between values and no trailing separator. For example,
            // [10,20,30,20] becomes "10;20;30;20".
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
            // Returns absolute chart coordinates of the anchor. The anchor number picks one of
            // several anchors on a side, and the corner flag decides whether that series starts at
            // the corners.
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
        public void onAction(org.daltenia.jsfserver.base.faces.event.ActionEvent event) {
            // Logged before the block check, so blocked events still leave an entry that names the
            // line.
            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.lineinfo.onAction - Event received on Line: " + event.getClass().getName() + " Type=" + i_line.getLineTypeId() + " ID="
                    + i_line.getId());
            if (m_blockActions) {
                CLog.L.log(CLogConstants.LL_INF, "Event processing blocked on Line: " + event.getClass().getName() + " Type=" + i_line.getLineTypeId() + " ID=" + i_line.getId());
                return;
            }
            // The order matters: open text editors are closed first, the old line is deselected
            // with a listener call, this line is selected, the shape selection is dropped, and
            // finally all multi-selection flags are cleared.
            if (event instanceof BaseActionEventInvoke) {
                if (m_selectedLine != i_line) {
                    resetEditing();
                    deselectLine();
                    selectLine(this);
                    deselectShape();
                    deselectPaintAreaItemAllShapeInfos();
                }
                CLog.L.log(CLogConstants.LL_INF, "Click Count=" + ((BaseActionEventInvoke) event).getClickCount());
                // On a double click, the property editor takes precedence when
                // m_openEditorOnExecute is set. Inline text editing needs the UI to be enabled and
                // the line type to allow it.
                if (((BaseActionEventInvoke) event).getClickCount() >= 2) {
                    if (m_openEditorOnExecute) {
                        m_actionController.getOpenPropertyEditorAction().onAction(event);
                    } else if (m_enabled && getLineType().isOpenTextEditorOnDoubleClick()) {
                        renderForTextInput();
                    }
                }
                // Called for every invoke, single clicks included, so every click also pushes an
                // undo snapshot.
                callChartActionListener(event);
            }
            // Only handled when enabled and when the event reports isOriginator. The optional
            // rework hook runs before listeners hear of the change, so they see the reworked line.
            if (m_enabled && event instanceof BaseActionEventPaintAreaLineItemMoveResize) {
                BaseActionEventPaintAreaLineItemMoveResize baepalimr = (BaseActionEventPaintAreaLineItemMoveResize) event;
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
            // Each property is an expression into lineInfos['id'], so it is evaluated against the
            // LineInfo in the map at render time, not against this instance.
            List<ROWDYNAMICCONTENTBinding.ComponentNode> result = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

            PAINTAREALINEITEMNode lineNode = new PAINTAREALINEITEMNode().setBounds(pbx("lineInfos['" + i_line.getId() + "'].bounds"))
                    .setLinecolor(pbx("lineInfos['" + i_line.getId() + "'].lineColor")).setInvokeevent("click").setLineid(i_line.getId())
                    .setActionListener(pbx("lineInfos['" + i_line.getId() + "'].onAction")).setLinesize(pbx("lineInfos['" + i_line.getId() + "'].lineSize"))
                    .setLinedash(pbx("lineInfos['" + i_line.getId() + "'].lineDash")).setArrowfrom(pbx("lineInfos['" + i_line.getId() + "'].arrowFrom"))
                    .setArrowto(pbx("lineInfos['" + i_line.getId() + "'].arrowTo")).setFlush(true);
            // Only edged lines carry interim points. Their first and last points are fixed because
            // they follow the anchors, which recalculateLine enforces on the server side too.
            if (getLineType().isEdgedLine()) {
                lineNode.setInterimpoints(pbx("lineInfos['" + i_line.getId() + "'].interimPoints")).setWitheditingofinterimpoints(pbx("lineInfos['" + i_line.getId() + "'].withEditingOfInterimPoints"))
                        .setFixinterimpointfirst(true).setFixinterimpointlast(true).setLinestyle("edged");
            }
            result.add(lineNode);

            // A line with a bounded shape uses that shape as its label, so the movable text item
            // is only built for lines without one.
            if (i_line.getBoundedShapeId() == null) {

                // Shown only when the line has text or is being edited, and it can be moved only
                // while not editing. Flush depends on m_enabled, which is copied into the node as
                // a constant.
                PAINTAREAITEMNode textpin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                        .setBounds(pbx("lineInfos['" + i_line.getId() + "'].textBounds")).setFlush(m_enabled)
                        .setMovingenabled(pbx("lineInfos['" + i_line.getId() + "'].movingEnabled")).setResizingenabled(true).setResizingoverrideminimumsize(false)
                        .setItemid(createSubId("text")).setRendered(pbx("lineInfos['" + i_line.getId() + "'].textExternFilled"));
                if (m_enabled) {
                    textpin.setActionListener(pbx("lineInfos['" + i_line.getId() + "'].onTextAction"));
                    textpin.setInvokeevent("click");
                }
                textpin.addAttribute("id", createSubId("TEXTFROMPIN"));

                // Read-only display of the label, hidden while the text area is shown.
                TEXTPANENode fromtpn = new TEXTPANENode().setAlign(pbx("lineInfos['" + i_line.getId() + "'].textAlign")).setValign(pbx("lineInfos['" + i_line.getId() + "'].textValign"))
                        .setFont(pbx("lineInfos['" + i_line.getId() + "'].textFont")).setForeground(pbx("lineInfos['" + i_line.getId() + "'].textColor"))
                        .setBackground(pbx("lineInfos['" + i_line.getId() + "'].textPaneBackground")).setText(pbx("lineInfos['" + i_line.getId() + "'].text")).setWidth("100%")
                        .setRendered(pbx("lineInfos['" + i_line.getId() + "'].showText"));
                // When an extern label background is set, the text pane content is treated as HTML.
                if (Utils.isNotEmptyOrNull(m_externLabelsBackground)) {
                    // This only sets the content type. getText adds the span markup only when the
                    // line is not being edited, so the text area still receives plain text.
                    fromtpn.setContenttype("text/html");
                }
                fromtpn.addAttribute("id", createSubId("LINEFROMTPN"));
                textpin.addSubNode(fromtpn);

                // Rendered only while editing. requestfocus is bound to a getter that returns a
                // new counter on every read, so focus is requested on each render while the area
                // is visible.
                TEXTAREANode tan = new TEXTAREANode().setAlign(pbx("lineInfos['" + i_line.getId() + "'].textAlign")).setFont(pbx("lineInfos['" + i_line.getId() + "'].textFont"))
                        .setForeground(pbx("lineInfos['" + i_line.getId() + "'].textColor")).setText(pbx("lineInfos['" + i_line.getId() + "'].text")).setHeight("100%").setWidth("100%")
                        .setEnabled(m_enabled).setFlush(m_enabled).setRequestfocus(pbx("lineInfos['" + i_line.getId() + "'].requestFocusCounter"))
                        .setRendered(pbx("lineInfos['" + i_line.getId() + "'].editText")).setStyleseq("ccaddons_risctextareacontainer_nofocuscoloring")
                        .setActionListener(pbx("lineInfos['" + i_line.getId() + "'].onTextAreaAction"));
                tan.addAttribute("id", createSubId("SHPTAN"));
                textpin.addSubNode(tan);

                result.add(textpin);
            }

            if (m_selectedLine == i_line) {
                // Markers go into the shared selection content and replace whatever shape anchors
                // or additional components were shown there.
                renderLineAsSelected();
            }

            return result;
        }

        public boolean isEditText() {
            return i_editText;
        }

        public boolean isShowText() {
            // Hidden while editing so the text pane and the text area never show at the same time.
            return !i_editText && Utils.isNotEmptyOrNull(getText());
        }

        private void renderLineAsSelected() {
            // For each end, the UI builds a plain drag item (when enabled) and a coloured visual
            // marker. Both carry "SELLINESTART:<id>" or "SELLINEEND:<id>", which
            // ShapeInfo.onAction parses when the marker is dropped on another shape to reattach
            // that end.
            List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<>();
            if (m_enabled) {
                PAINTAREAITEMNode subPin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setBounds(pbx("lineInfos['" + i_line.getId() + "'].boundsFromSelectMarker")).setItemid(createSubId("fromMarker"));
                subPin.setDragsend("SELLINESTART:" + i_line.getId());
                l.add(subPin);
            }
            PAINTAREAITEMNode pin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setBackground("#00FFFF40").setBounds(pbx("lineInfos['" + i_line.getId() + "'].visualBoundsFromSelectMarker")).setBorder("left:1;right:1;top:1;bottom:1;color:#FF0000B0").setItemid(createSubId("fromMarker"));
            if (m_enabled) {
                pin.setDragsend("SELLINESTART:" + i_line.getId());
            }
            l.add(pin);
            if (m_enabled) {
                PAINTAREAITEMNode subPin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setBounds(pbx("lineInfos['" + i_line.getId() + "'].boundsToSelectMarker")).setItemid(createSubId("toMarker"));
                subPin.setDragsend("SELLINEEND:" + i_line.getId());
                l.add(subPin);
            }
            PAINTAREAITEMNode pin1 = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setBackground("#FF000040").setBorder("left:1;right:1;top:1;bottom:1;color:#FF0000B0").setBounds(pbx("lineInfos['" + i_line.getId() + "'].visualBoundsToSelectMarker")).setItemid(createSubId("toMarker"));
            if (m_enabled) {
                pin1.setDragsend("SELLINEEND:" + i_line.getId());
            }
            l.add(pin1);
            // Replaces the whole selection content, so only one line's markers can be shown at a
            // time.
            m_dynContentSelection.setContentNodes(l);
        }

        public boolean isTextExternFilled() {
            // The text item stays rendered while editing an empty label, so a text area can appear
            // where there is no text yet.
            return Utils.isNotEmptyOrNull(getText()) || i_editText;
        }

        public boolean isMovingEnabled() {
            // Prevents dragging the label item while its text area has focus.
            return m_enabled && !i_editText;
        }

        public String getTextBounds() {
            ShapeType shapeFromType = getShapeTypeFrom();
            ShapeType shapeToType = getShapeTypeTo();
            // The offset is the line's label reference point, and the stored relative position is
            // added to it. For example, an offset of (200,100) with a relative position of
            // (10,-20) gives (210,80).
            int[] offset = InterimPointsCalculator.calculateLineTextPositionOffset(i_line, m_chart, i_shapeFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
            		i_shapeTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
            int[] textCoords = new int[2];
            textCoords[0] = offset[0] + i_line.getTextRelX();
            textCoords[1] = offset[1] + i_line.getTextRelY();
            
            CLog.L.log(CLogConstants.LL_INF, String.format("LineInfo.getTextBounds %d,%d", offset[0], offset[1]));
            
            String bounds = null;
            // While editing, the item is shifted 5 left and made 10 wider, and it sits one z level
            // above the line, or at 1000 when the type has no z index. setTextBounds reverses this
            // shift.
            if (i_editText) {
                textCoords[0] -= 5;
            	if (getLineType().getzIndex()!=-1) {
                    bounds = i_line.getTextAnchor().getBounds(textCoords, i_line.getTextWidth() + 10, i_line.getTextHeight(), getLineType().getzIndex()+1); // one over
            	} else {
                    bounds = i_line.getTextAnchor().getBounds(textCoords, i_line.getTextWidth() + 10, i_line.getTextHeight(), 1000);
            	}
            } else {
            	// When not editing, the height passed is 0 and the item sits one z level below the
            	// line, or at 800 by default. For example, width 80 and z index -1 give bounds
            	// built from (210,80), 80, 0 and z 800.
            	int zIndex = 800;
            	if (getLineType().getzIndex()!=-1) {
                	zIndex = getLineType().getzIndex()-1;
                }
                bounds = i_line.getTextAnchor().getBounds(textCoords, i_line.getTextWidth(), 0, zIndex); // under the line
            }
            return bounds;
        }

        public int getTextWidth() {
            return i_line.getTextWidth();
        }

        public void setTextBounds(String bounds) {
            // Receives the label bounds from the client after a move or resize and turns them back
            // into a position relative to the line's label reference point.
            ShapeType shapeFromType = getShapeTypeFrom();
            ShapeType shapeToType = getShapeTypeTo();
            
            int[] values = Utils.decodeStraightIntCSV(bounds);
            // Reverses the edit-mode adjustments of getTextBounds. If the client returns x=205 and
            // width 90 while editing, the stored values become 210 and 80, so an unchanged round
            // trip causes no change.
            if (i_editText) {
               values[0] += 5;
               if (values[2]>0) {
                  values[2] -= 10;
               }
            }
            
            int oldTextWidth = i_line.getTextWidth();            
            // Only positive widths are stored, so a zero or negative width from the client keeps
            // the old width.
            if (oldTextWidth != values[2] && values[2] > 0) {
                i_line.setTextWidth(values[2]);
            }

            int[] offset = InterimPointsCalculator.calculateLineTextPositionOffset(i_line, m_chart, i_shapeFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
            		i_shapeTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());

            CLog.L.log(CLogConstants.LL_INF, String.format("LineInfo.setTextBounds %d,%d", offset[0], offset[1]));

            
            // Compares against oldTextWidth, captured before the width may have been updated
            // above. Without it, a width-only change would no longer be detected and no repaint
            // would be triggered.
            if (offset[0] + i_line.getTextRelX() != values[0] || offset[1] + i_line.getTextRelY() != values[1] || oldTextWidth != values[2]) {
                i_line.setTextRelX(values[0] - offset[0]);
                i_line.setTextRelY(values[1] - offset[1]);
                m_paintAreaTrigger.trigger();
            }
        }

        public String getText() {
            String text = i_line.getText();
            // The label is wrapped in HTML only when a background colour is configured, text
            // exists and no text area is showing. The text area always receives the raw text.
            if (!i_editText && Utils.isNotEmptyOrNull(m_externLabelsBackground) && Utils.isNotEmptyOrNull(text)) {
                return decorateExternText(getTextBackground(), text);
            }
            return text;
        }

        public void setText(String value) {
            // Stores the raw text from the text area. Decoration is added only on read.
            i_line.setText(value);
        }

        public String getTextAlign() {
            return i_line.getTextAlign();
        }

        public String getTextValign() {
            return i_line.getTextAnchor().getValign();
        }

        public String getTextFont() {
            return i_line.getTextFont();
        }

        public String getTextColor() {
            return i_line.getTextColor();
        }

        public String getTextBackground() {
            // A selected line gets the highlight colour behind its label. Otherwise the configured
            // background is used, which may be empty.
            return m_selectedLine == i_line ? "#D4D4D4" : m_externLabelsBackground;
        }

        public String getTextPaneBackground() {
            // Used by the text pane itself, which has no background unless the line is selected.
            return m_selectedLine == i_line ? "#D4D4D4" : "";
        }

        public String getConnectedIds() {
            // The client moves only the line itself along with its label item.
            return i_line.getId();
        }

        public void onTextAction(ActionEvent event) {
            // Unlike onAction, there is no block check here, and the whole invoke branch requires
            // m_enabled, including the listener call.
            CLog.L.log(CLogConstants.LL_INF, "Event received on Line From Text: " + event.getClass().getName() + " ID=" + i_line.getId());
            if (m_enabled && event instanceof BaseActionEventInvoke) {
                if (m_selectedLine != i_line) {
                    resetEditing();
                    deselectLine();
                    selectLine(this);
                    deselectShape();
                    deselectPaintAreaItemAllShapeInfos();
                }
                if (((BaseActionEventInvoke) event).getClickCount() >= 2) {
                    if (m_openEditorOnExecute) {
                        m_actionController.getOpenPropertyEditorAction().onAction(event);
                    } else if (m_enabled && getLineType().isOpenTextEditorOnDoubleClick()) {
                        renderForTextInput();
                    }
                }
                callChartActionListener(event);
            }
        }

        public void onTextAreaAction(ActionEvent event) {
            CLog.L.log(CLogConstants.LL_INF, "Event received on Line From Text Area: " + event.getClass().getName() + " ID=" + i_line.getId());
            // Losing focus ends editing and forces a repaint so the text pane replaces the text
            // area. Every event on the text area still reaches the listener.
            if (event instanceof BaseActionEventFocusLost) {
                closeTextEditing();
                triggerRedraw();
            }
            callChartActionListener(event);
        }

        public void renderForTextInput() {
            // Only sets the flag. The text area appears at the next render through the bound
            // editText expression.
            i_editText = true;
        }

        private void closeTextEditing() {
            i_editText = false;
        }

        public long getRequestFocusCounter() {
            // Returns a new counter on each call, so every render requests focus for the line's
            // text area again.
            return RequestFocusManager.getNewRequestFocusCounter();
        }
}
        
        
     //================================== Download and Auxiliary Classes ================================//

     // bounds of an additional component, relative to its shape
     public class ComponentBounds
     {
         /**
          * The shape the component is attached to, and the component's offset, size, anchor and z
          * index relative to that shape.
          */
         ChartShapeInstance i_shape;
         IChartingAreaUI.AdditionalComponentInfo i_aci;
    
         public ComponentBounds( ChartShapeInstance shape,
                                 IChartingAreaUI.AdditionalComponentInfo aci )
         {
                 i_shape = shape;
                 i_aci = aci;
         }
    
         public String getBounds()
         {
                 // The position is the shape's x and y plus the component's left and top. The
                 // shape's actual size is passed so anchors measured from the right or bottom can
                 // be resolved, and no extra delta is applied.
                 return i_aci.getAnchor().getBounds(
                     i_shape.getX() + i_aci.getLeft(), 
                     i_shape.getY() + i_aci.getTop(), 
                     i_aci.getWidth(),
                     i_aci.getHeight(),
                     i_shape.getActualWidth(),
                     i_shape.getActualHeight(),
                     // deltax and deltay
                     0,
                     0,
                     // zindex
                     i_aci.getZindex());
         }
    
         /**
          * Component positions always follow the shape, so bounds written back by the client are
          * ignored.
          */
         public void setBounds( String bounds )
         {
    
         }
     }

  /**
   * selection content for additional selection elements (e.g. selection
   * handles)
   */
  DYNAMICCONTENTBinding m_dynContentSelection = new DYNAMICCONTENTBinding();

  /**
   * trigger for re-rendering the paint area
   */
  Trigger m_paintAreaTrigger = new Trigger();

	/**
	 * An empty value turns off decoration. A non-empty value switches label text panes to HTML and
	 * wraps external labels in a coloured span, both here and in SVG and PNG exports.
	 */
	String m_externLabelsBackground = "";

    /**
     * Cached access to set of shape and relate pagebeans. It also holds states like
     * selection and transient information like bounds and content.
     */
    public class ShapeInfo {

        // facts for the shape which are individual to the shape
        ChartShapeInstance i_shape;

        // static data of the shape produced by the shapetype
        ShapeType i_shapeType;

        // dynamically added components of the shape
        DYNAMICCONTENTBinding i_content = new DYNAMICCONTENTBinding();
        /**
         * Keyed by the component's index as a string and addressed by the
         * additionalComponents['n'] expressions. Being a TreeMap, the keys sort as text, so "10"
         * comes before "2".
         */
        Map<String, IPageBean> i_components = new TreeMap<String, IPageBean>();
        /**
         * Same string-index keys as i_components, addressed by
         * additionalComponentBounds['n'].bounds.
         */
        Map<String, ComponentBounds> i_componentBounds = new TreeMap<>();
        /**
         * Item ids of the additional components. getConnectedIds adds them so the client moves
         * them along with the shape.
         */
        List<String> i_componentIds = new ArrayList<String>();

        // data which is transient only
        boolean i_paintAreaItemSelected = false;
          
          /**
           * Stays -1 until requestFocus is called. After that it keeps the same value, so the
           * shape asks for focus once per requestFocus call.
           */
          long i_requestFocusCounter = -1;

        // bounds of the shape as of the last rendering
        String i_newBounds;
        /**
         * i_lastTextBounds holds what was last sent to the client. i_newTextBounds holds what came
         * back, and it is reset to the last value when the client reports no real change.
         */
        String i_lastTextBounds, i_newTextBounds;

        /**
         * Created in adjustType from the class name given by the shape type. When set, it can
         * claim drops on this shape and add drop kinds in getDropReceive.
         */
        IShapeDropListener i_externShapeDropListener = null;

        // flags for controlling the editing of the texts inside and outside the shape
        boolean i_editExternText = false;

        /**
         * While true, ShapeInfo.onAction ignores every event, including the listener notification,
         * so clicks inside the inline editor are not handled as shape clicks.
         */
        boolean i_editInternText = false;

        public ShapeInfo(ChartShapeInstance shape) {
            // The type is resolved at construction, so the ShapeInfo is immediately usable for
            // rendering and for LineInfo type lookups.
            i_shape = shape;
            adjustType();
        }

        public void adjustType() {
            // Loads the type, lets the instance fill in missing values for it, then creates the
            // drop listener reflectively through the hot-deploy class loader. A failure is only
            // logged at info level, and any earlier listener stays in place.
            i_shapeType = m_repository.getShapeType(i_shape.getShapeTypeId());
            i_shape.ensureCompleteness(ChartingAreaUI.this, i_shapeType);
            if (i_shapeType.getClassNameDropListener() != null) {
                try {
                    Class c = Class.forName(i_shapeType.getClassNameDropListener(), true, HotDeployManager.currentClassLoader());
                    i_externShapeDropListener = (IShapeDropListener) c.newInstance();
                } catch (Throwable t) {
                    CLog.L.log(CLogConstants.LL_INF, "Problem creating shape drop listener", t);
                }
            }
        }

        public void readjustType() {
            // Compares type ids so a property change that did not change the type skips the
            // reflective listener creation.
            if (!i_shapeType.getShapeTypeId().equals(i_shape.getShapeTypeId())) {
                adjustType();
            }

        }

        public boolean getPaintAreaItemSelected() {
            return i_paintAreaItemSelected;
        }

        public void setPaintAreaItemSelected(boolean paintAreaSelected) {
            // Called by the client when multi-selection changes. It first drops the single shape
            // and line selection without notifying the listener, so single and multi selection do
            // not coexist.
            deselectObjects();
            setPaintAreaItemSelectedInternal(paintAreaSelected);
        }

        public void setPaintAreaItemSelectedInternal(boolean b) {
            // Sets only the flag and leaves the other selections alone. Used by bulk operations
            // such as selectAll and deselectPaintAreaItemAllShapeInfos.
            i_paintAreaItemSelected = b;
        }

        public String getTextForDisplay() {
            String text = i_shape.getTextForDisplay();
            // Only external labels are decorated, because text drawn inside the shape uses its own
            // pane without the HTML content type.
            if (isTextExtern() && Utils.isNotEmptyOrNull(m_externLabelsBackground) && Utils.isNotEmptyOrNull(text)) {
                return decorateExternText(getTextBackground(), text);
            }
            return text;
        }

        public String getText() {
            return i_shape.getText();
        }

        public void setText(String value) {
            i_shape.setText(value);
        }

        public String getTextBounds() {
            // Three cases: an edit box and an external label sit one z level above the shape,
            // while internal text sits one below. The result is stored in i_lastTextBounds so
            // setTextBounds can roll back to it.
            if (i_editExternText) {
                i_lastTextBounds = i_shape.getTextAnchor().getBoundsForEdit(i_shape, i_shapeType.getzIndex() + 1); // one over
            } else if (isTextExtern()) {
                i_lastTextBounds = i_shape.getTextAnchor().getBoundsForExternText(i_shape, i_shapeType.getzIndex() + 1); // one over
            } else {
                i_lastTextBounds = i_shape.getTextAnchor().getBoundsForText(i_shape, i_shapeType.getzIndex() - 1); // under
            }
            return i_lastTextBounds;
        }

        public String getTextBoundsanchor() {
            // Tells the client which corner or edge the label bounds refer to. The value comes
            // from the shape's text anchor.
            return i_shape.getTextAnchor().getTextboundsanchorPropertyValue();
        }

        public void setTextBoundsanchor(String anchor) {
            // ignore
        }

        public int getTextWidth() {
            return i_shape.getExternTextWidth();
        }

        /**
         * Same reversal of the edit-mode offsets as LineInfo.setTextBounds. For example, with
         * offset (300,120), relative (0,40) and width 100, input "300;160;100" changes nothing,
         * while "310;160;100" sets relative x to 10.
         */
        public void setTextBounds(String bounds) {
            i_newTextBounds = bounds;
            int[] values = Utils.decodeStraightIntCSV(i_newTextBounds);
            if (i_editExternText) {
               values[0] += 5;
               if (values[2]>0) {
                  values[2] -= 10;
               }
            }
            int[] offset = i_shape.getTextAnchor().getTextCoords(i_shape);

            // && binds tighter than ||, so the width comparison only counts when the incoming
            // width is zero or more. Width is then stored only when it is strictly positive.
            if (offset[0] + i_shape.getTextRelX() != values[0] || offset[1] + i_shape.getTextRelY() != values[1] || values[2]>=0 && i_shape.getExternTextWidth()!=values[2]) {
                i_shape.setTextRelX(values[0] - offset[0]);
                i_shape.setTextRelY(values[1] - offset[1]);
                if (values[2]>0) {
                    i_shape.setExternTextWidth(values[2]);
                }
                m_paintAreaTrigger.trigger();
            } else {
                // With no change, the received value is discarded so i_newTextBounds again matches
                // what was last sent.
                i_newTextBounds = i_lastTextBounds; // roll back as no change existed
            }
        }

        public String getTextAlign() {
            return i_shape.getTextAlign();
        }

        public String getTextValign() {
            return i_shape.getTextAnchor().getValign();
        }

        public String getTextFont() {
            return i_shape.getTextFont();
        }

        public String getTextColor() {
            return i_shape.getTextColor();
        }

        public String getTextBackground() {
            // The selected shape's label gets the highlight background. Other labels get the
            // configured one, which may be empty.
            return m_selectedShape == i_shape ? "#D4D4D4" : m_externLabelsBackground;
        }

        public String getTextPaneBackground() {
            return m_selectedShape == i_shape ? "#D4D4D4" : "";
        }

        public ChartShapeInstance getShapeInstance() {
            return i_shape;
        }

        public String getBounds() {
            // i_lastBounds stores the bounds without z, and z is appended only when the type's z
            // index is 0 or more. For example, "10;20;100;50" with z 3 is sent as
            // "10;20;100;50;3". onAction compares the two strings with startsWith, which works
            // even with this suffix.
            i_lastBounds = i_shape.toBounds(i_shapeType);
            if (i_shapeType.getzIndex() >= 0) {
                return i_lastBounds + ";" + i_shapeType.getzIndex(); // add if specified
            } else {
                return i_lastBounds;
            }
        }

        public void setBounds(String bounds) {
            // i_newBounds keeps the raw client string, z included. onAction compares it against
            // i_lastBounds to decide whether the shape really moved.
            i_newBounds = bounds;

            int[] values = Utils.decodeStraightIntCSV(i_newBounds);
            // Compares against the stored width and height, not the actual ones. A shape with
            // automatic size stores Integer.MIN_VALUE, so any reported width counts as a change.
            if (i_shape.getX() != values[0] || i_shape.getY() != values[1] || i_shape.getWidth() != values[2] || i_shape.getHeight() != values[3]) {
                i_shape.setX(values[0]);
                i_shape.setY(values[1]);
                // Non-resizable types keep their size even if the client reports another one. Only
                // the position is applied.
                if (i_shapeType.isResizeable()) {
                    i_shape.setWidth(values[2]);
                    i_shape.setHeight(values[3]);
                }
                // Anchor handles are positioned from the shape size, so a selected shape's handles
                // are rebuilt after every change.
                if (m_selectedShape == i_shape) {
                    renderShapeAsSelected();
                }
                // May enlarge a fixed chart area so the shape keeps a 100 pixel margin.
                adjustChartSize(i_newBounds);
                m_paintAreaTrigger.trigger();
            }

        }

        public void updateLastBounds() {
            // Snapshots taken by moveSelectedObjects before and after a keyboard move, so the
            // listener receives meaningful old and new bounds strings.
            i_lastBounds = i_shape.toBounds(i_shapeType);
        }

        public void updateNewBounds() {
            i_newBounds = i_shape.toBounds(i_shapeType);
        }

        public DYNAMICCONTENTBinding getContent() {
            return i_content;
        }

        public String getBackgroundImage() {
            return ShapeUtil.prepareBackgroundImage(i_shape, i_shapeType);
        }

        public String getDrawCommands() {
            // The type's draw commands are a template, and the instance replaces its placeholders
            // with its own values.
            return i_shape.replaceShapePlaceholder(i_shapeType.getDrawCommands());
        }

        public String getBorder() {
            return i_shapeType.getBorder();
        }

        public String getLineAnchorBackground() {
            // Anchor handles use a fixed faint colour normally and switch to the selection colour
            // when this shape is the selected one.
            if (m_selectedShape != i_shape) {
                return "#00000004";
            } else {
                return "#004B8D";
            }

        }

        public String getConnectedIds() {
            // Lists the item ids the client drags along with this shape. Containers list their
            // contained shapes. Shapes with an external label list the "_EXTEXT" label item and
            // their line-end markers. Others list only the markers. All of them add additional
            // components, a linked sub-shape, and ids the page bean reports.
            List<String> shapeIds = new ArrayList<String>();
            if (i_shapeType.isManagingSubShapes()) {
                // connect all contained shapes
                List<ChartShapeInstance> shapes = ChartUtils.findShapesContained(m_chart, i_shape);
                for (ChartShapeInstance shape : shapes) {
                    shapeIds.add(shape.getId());
                }
            } else if (!i_shape.getTextAnchor().isTextIntern()) {
                shapeIds.add(i_shape.getId() + "_EXTEXT"); // the extern text item is connected too
                addConnectedLineIds(shapeIds);
            } else {
                addConnectedLineIds(shapeIds);
            }
            shapeIds.addAll(i_componentIds);
            // Only the master side of a shape link adds its partner. Sub-shapes do not, so
            // dragging a sub-shape does not drag its master.
            if (!i_shape.isBoundedSubShape() && Utils.isNotEmptyOrNull(i_shape.getBoundedShapeId())) {
                shapeIds.add(i_shape.getBoundedShapeId());
            }
            if (i_shape.getPageBean() != null) {
                shapeIds.addAll(i_shape.getPageBean().getBoundedShapeIds());
            }
            return ValueManager.encodeCSV(shapeIds);
        }

        private void addConnectedLineIds(List<String> shapeIds) {
            // Uses the same fromMarker_ and toMarker_ ids as LineInfo.renderLineAsSelected, so the
            // markers of connected lines move with the shape.
            for (ChartLineInstance line : m_chart.findLineInstancesStartingAtShape(i_shape)) {
                shapeIds.add(generateSubId("fromMarker", line.getId()));
            }
            for (ChartLineInstance line : m_chart.findLineInstancesEndingAtShape(i_shape)) {
                shapeIds.add(generateSubId("toMarker", line.getId()));
            }
        }

        /**
         * Bounds as last sent to the client, without z. Written by getBounds and updateLastBounds.
         */
        String i_lastBounds;

        public void onAction(ActionEvent event) {

            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.shapeinfo.onAction - Event received on Shape: " + event.getClass().getName() + " Type=" + i_shapeType.getText() + " ID=" + i_shape.getId());

            // Checked before the edit-mode check, so a blocked UI logs the event even during
            // inline editing.
            if (m_blockActions) {
                CLog.L.log(CLogConstants.LL_INF, "Event processing blocked on Shape: " + event.getClass().getName() + " Type=" + i_shapeType.getText() + " ID=" + i_shape.getId());
                return;
            }

            // Inline editing inside the shape swallows all events, including the final log line
            // and any listener call.
            if (i_editInternText)
                return;

            try {

                if (event instanceof BaseActionEventInvoke) {
                    // Closes every open text editor in the chart before handling the click.
                    resetEditing();
                    BaseActionEventInvoke baseEvent = (BaseActionEventInvoke) event;
                    // For border-only types, a click inside the border clears every selection
                    // instead. Ctrl or Shift keeps the other multi-selected shapes. A double click
                    // then starts editing, and a single click shows the anchor handles.
                    if (checkSelection(baseEvent)) {
                        if (!baseEvent.isCtrlKeyPressed() && !baseEvent.isShiftKeyPressed())
                            deselectPaintAreaItemAllShapeInfos();
                        selectShapeWith(this);
                        if (baseEvent.getClickCount() >= 2) {
                            editText(event);
                        } else {
                            renderShapeAsSelected();
                        }
                    } else {
                        deselectShape(false);
                        deselectLine(false);
                        setPaintAreaItemSelectedInternal(false);
                        deselectPaintAreaItemAllShapeInfos();
                        if (m_listener != null) {
                            m_listener.reactOnDeSelected();
                        }
                    }
                } else if (m_enabled && event instanceof BaseActionEventFlush) {
                    // startsWith is used because i_newBounds may end with ";z", which i_lastBounds
                    // never carries. Shapes bound to a line are positioned by the line, so they
                    // are not snapped to the grid.
                    if (i_newBounds != null && i_lastBounds != null && !i_newBounds.startsWith(i_lastBounds)) {
                        if (getBoundedLine(i_shape) == null)
                            snapToGrid(i_shape);
                    } else {
                        CLog.L.log(CLogConstants.LL_INF, "Bounds not changed on Shape." + i_lastBounds);
                    }
                } else if (m_enabled && event instanceof BaseActionEventPaintAreaItemMoveResize) {
                    // With more than one shape multi-selected, single-shape move and resize
                    // handling is skipped entirely.
                    if (isSelectionForAlignAvailable()) {
                        // move/resize is ignored while a selection for alignment exists
                    } else {
                        BaseActionEventPaintAreaItemMoveResize baepaimr = (BaseActionEventPaintAreaItemMoveResize) event;
                        if (baepaimr.isOriginator()) {
                            // Runs only if the bounds actually changed. It then checks whether the
                            // shape splits a line, repositions linked shapes, informs the page
                            // bean, resets automatic sizes, notifies the listener, and finally
                            // reworks and reports every line attached to the shape.
                            if (i_newBounds != null && i_lastBounds != null && !i_newBounds.startsWith(i_lastBounds)) {
                                CLog.L.log(CLogConstants.LL_INF, "Bounds changed on Shape. " + i_lastBounds + " => " + i_newBounds);
                                checkForLineSplit(this);
                                reactOnShapePositionSizeChanged(i_shape);
                                if (i_shape.getPageBean() != null)
                                    i_shape.getPageBean().reactOnShapePositionSizeChanged(i_shape.getX(), i_shape.getY(), i_shape.getWidth(), i_shape.getHeight());
                                // A client resize writes concrete numbers. For types whose default
                                // width or height is 0, Integer.MIN_VALUE restores automatic
                                // sizing after the move is processed.
                                if (i_shapeType.getDefaultWidth() == 0)
                                    i_shape.setWidth(Integer.MIN_VALUE);
                                if (i_shapeType.getDefaultHeight() == 0)
                                    i_shape.setHeight(Integer.MIN_VALUE);
                                callChartActionListener(event);
                                for (ChartLineInstance line : m_chart.findLineInstancesStartingAtShape(i_shape)) {
                                    if (getReworkLine() != null)
                                        getReworkLine().reworkLine(findLineInfo(line), event);
                                    reactOnLineChanged(line);
                                }
                                for (ChartLineInstance line : m_chart.findLineInstancesEndingAtShape(i_shape)) {
                                    if (getReworkLine() != null)
                                        getReworkLine().reworkLine(findLineInfo(line), event);
                                    reactOnLineChanged(line);
                                }
                            } else {
                                CLog.L.log(CLogConstants.LL_INF, "Bounds not changed on Shape." + i_lastBounds);
                            }
                        }
                    }
                } else if (m_enabled && event instanceof BaseActionEventDrop) {
                    BaseActionEventDrop e = (BaseActionEventDrop) event;
                    // An external drop listener gets the first chance. Anchor and line-end drops
                    // are handled below only when it declines.
                    if (i_externShapeDropListener != null && i_externShapeDropListener.checkDropReceive(e.getDragInfo(), i_shape)) {
                        i_externShapeDropListener.onAction(e, ChartingAreaUI.this, i_shape);
                    } else {
                        // Defaults to the top side and anchor number 0. For single-anchor types,
                        // the bottom, left and right zones are tested in that order. A drop on a
                        // side without anchors returns early and skips the listener call.
                        ENUMLineAnchor dropAnchor = ENUMLineAnchor.TOP;
                        int dropAnchorNumber = 0;
                        int x = e.getPixelX();
                        int y = e.getPixelY();
                        if (!i_shapeType.isMultiAnchor()) {
                            if (e.checkIfDroppedInZoneSidesBottom())
                                dropAnchor = ENUMLineAnchor.BOTTOM;
                            else if (e.checkIfDroppedInZoneSidesLeft())
                                dropAnchor = ENUMLineAnchor.LEFT;
                            else if (e.checkIfDroppedInZoneSidesRight())
                                dropAnchor = ENUMLineAnchor.RIGHT;
                            if (i_shapeType.getAnchorCount(dropAnchor) == 0)
                                return;
                        } else {
                            // For multi-anchor types, the anchor number is computed from the drop
                            // pixel along the side. If no zone matches, the anchor stays TOP with
                            // number 0 and the drop is still processed.
                            int anchorCount = 0;
                            if (e.checkIfDroppedInZoneSidesTop()) {
                                dropAnchor = ENUMLineAnchor.TOP;
                                anchorCount = i_shapeType.getAnchorCount(dropAnchor);
                                if (anchorCount == 0)
                                    return;
                                else if (anchorCount > 1)
                                    dropAnchorNumber = ChartUtils.calculateAnchorNumberTopBottom(i_shape.getActualWidth(), x, anchorCount, i_shapeType);
                            } else if (e.checkIfDroppedInZoneSidesBottom()) {
                                dropAnchor = ENUMLineAnchor.BOTTOM;
                                anchorCount = i_shapeType.getAnchorCount(dropAnchor);
                                if (anchorCount == 0)
                                    return;
                                else if (anchorCount > 1)
                                    dropAnchorNumber = ChartUtils.calculateAnchorNumberTopBottom(i_shape.getActualWidth(), x, anchorCount, i_shapeType);
                            } else if (e.checkIfDroppedInZoneSidesLeft()) {
                                dropAnchor = ENUMLineAnchor.LEFT;
                                anchorCount = i_shapeType.getAnchorCount(dropAnchor);
                                if (anchorCount == 0)
                                    return;
                                else if (anchorCount > 1)
                                    dropAnchorNumber = ChartUtils.calculateAnchorNumberLeftRight(i_shape.getActualHeight(), y, anchorCount);
                            } else if (e.checkIfDroppedInZoneSidesRight()) {
                                dropAnchor = ENUMLineAnchor.RIGHT;
                                anchorCount = i_shapeType.getAnchorCount(dropAnchor);
                                if (anchorCount == 0)
                                    return;
                                else if (anchorCount > 1)
                                    dropAnchorNumber = ChartUtils.calculateAnchorNumberLeftRight(i_shape.getActualHeight(), y, anchorCount);
                            }
                            CLog.L.log(CLogConstants.LL_INF, "Drop zone=\"" + dropAnchor.name() + "\"" + " with anchor count=\"" + anchorCount + "\"" + " find anchor number=\"" + dropAnchorNumber + "\"");
                        }
                        if (e.getDragInfo().startsWith("SHAPEINSTANCE:")) {
                            // The payload is "SHAPEINSTANCE:<shapeId>/<ANCHOR>/<index>", built by
                            // addAnchor. For example, "S1/RIGHT/2" gives shape S1, anchor RIGHT
                            // and number 2. Splitting at the first and last slash requires a shape
                            // id without '/'.
                            String arg = e.getDragInfo().substring("SHAPEINSTANCE:".length());
                            int firstSlashIndex = arg.indexOf("/");
                            String fromShapeId = arg.substring(0, firstSlashIndex);
                            String toShapeId = i_shape.getId();
                            int lastSlashIndex = arg.lastIndexOf("/");
                            ENUMLineAnchor fromAnchor = ENUMLineAnchor.valueOf(arg.substring(firstSlashIndex + 1, lastSlashIndex));
                            int fromAnchorNumber = Integer.valueOf(arg.substring(lastSlashIndex + 1));
                            // An IFindLineType hook, when set, decides the line type, and a null
                            // answer creates no line. Without the hook, the preferred type may be
                            // null, and addNewLine then falls back to the first repository type.
                            if (getFindLineType() != null) {
                                LineType preferredLineType = getFindLineType().findLineType(m_chart.findShapeInstance(fromShapeId), i_shape);
                                if (preferredLineType != null)
                                    addLine(fromShapeId, toShapeId, fromAnchor, dropAnchor, fromAnchorNumber, dropAnchorNumber, preferredLineType.getLineTypeId());
                                else {
                                    CLog.L.log(CLogConstants.LL_WAR, "No line type return from IFindLineType - line not created");
                                }
                            } else {
                                LineType preferredLineType = ChartUtils.findPreferredLineType(m_repository, m_chart.findShapeInstance(fromShapeId), i_shape);
                                addLine(fromShapeId, toShapeId, fromAnchor, dropAnchor, fromAnchorNumber, dropAnchorNumber, preferredLineType != null ? preferredLineType.getLineTypeId() : null);
                            }
                        } else if (e.getDragInfo().startsWith("SELLINEEND:")) {
                            // Reattaches the end of an existing line to this shape. update()
                            // refreshes the cached endpoint shapes before listeners run, and
                            // renderChart rebuilds everything with the new geometry.
                            String lineId = e.getDragInfo().substring("SELLINEEND:".length());
                            ChartLineInstance cli = m_chart.findLineInstance(lineId);
                            cli.setShapeInstanceIdTo(i_shape.getId());
                            cli.setAnchorTo(dropAnchor);
                            cli.setAnchorToNumber(dropAnchorNumber);
                            m_lineInfos.get(cli.getId()).update();
                            reactOnLineChanged(cli);
                            renderChart();
                        } else if (e.getDragInfo().startsWith("SELLINESTART:")) {
                            String lineId = e.getDragInfo().substring("SELLINESTART:".length());
                            ChartLineInstance cli = m_chart.findLineInstance(lineId);
                            cli.setShapeInstanceIdFrom(i_shape.getId());
                            cli.setAnchorFrom(dropAnchor);
                            cli.setAnchorFromNumber(dropAnchorNumber);
                            m_lineInfos.get(cli.getId()).update();
                            reactOnLineChanged(cli);
                            renderChart();
                        }
                    }
                    // Reached after any handled drop except the early returns for sides without
                    // anchors.
                    callChartActionListener(event);
                }
            } catch (Throwable t) {
                // Errors are logged and not rethrown, so one failing event does not abort the
                // request and the closing log line still runs.
                CLog.L.log(CLogConstants.LL_ERR, "Error processing event", t);
            }

            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.shapeinfo.onAction - Event processed on Shape: " + event.getClass().getName() + " Type=" + i_shapeType.getText() + " ID=" + i_shape.getId());
        }

        private boolean checkSelection(BaseActionEventInvoke event) {
            // Types that select on the whole area always accept the click. Border-only types test
            // the local click position.
            if (!i_shapeType.isSelectionOnlyOnBorder())
                return true;
            return isBorderSelected(event.getX(), event.getY());
        }

        private boolean isBorderSelected(int x, int y) {
            // Uses strict comparisons in shape-local coordinates. With width 100, height 60 and
            // border 5, (3,30) hits the left band, (50,30) hits nothing, and (0,30) misses because
            // the edge itself is excluded.
            int borderWide = i_shapeType.getSelectionBorderWide();
            if (0 < x && x < borderWide && 0 < y && y < i_shape.getActualHeight())
                return true;
            if (i_shape.getActualWidth() - borderWide < x && x < i_shape.getActualWidth() && 0 < y && y < i_shape.getActualHeight())
                return true;
            if (0 < x && x < i_shape.getActualWidth() && 0 < y && y < borderWide)
                return true;
            if (0 < x && x < i_shape.getActualWidth() && i_shape.getActualHeight() - borderWide < y && y < i_shape.getActualHeight())
                return true;
            return false;
        }

        public void editText(ActionEvent event) {
            // Starts with a full deselect, which also notifies the listener and pushes an undo
            // snapshot, so the shape is no longer selected while it is being edited.
            onDeselectAction(event);
            if (m_openEditorOnExecute) {
                m_actionController.getOpenPropertyEditorAction().onAction(event);
            } else if (m_enabled) {
                // Types using the default editor get an inline text area. Other types delegate to
                // their page bean's execute action, and reactOnShapeExecuted is sent in every
                // case.
                if (i_shapeType.isUseDefaultTextEditor())
                    renderShapeForTextInput();
                else if (i_shape.getPageBean() != null)
                    i_shape.getPageBean().onExecuteAction(event);
            }
            try {
                if (m_listener != null) {
                    m_listener.reactOnShapeExecuted(i_shape);
                }
            } catch (Exception e) {
                CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnShapeExecuted", e);
            }
        }

        public void onTextAction(ActionEvent event) {
            CLog.L.log(CLogConstants.LL_INF, "Event received on Shape Text: " + event.getClass().getName() + " ID=" + i_shape.getId());
            // Ignored while this shape is in any edit mode. Otherwise a click resets editing and
            // selections, a double click starts editing, and a single click selects the shape.
            if (m_enabled && !isEditMode()) {
                if (event instanceof BaseActionEventInvoke) {
                    resetEditing();
                    resetSelections();
                    if (((BaseActionEventInvoke) event).getClickCount() >= 2) {
                        if (i_shapeType.isUseDefaultTextEditor())
                            renderShapeForTextInput();
                        else if (i_shape.getPageBean() != null)
                            i_shape.getPageBean().onExecuteAction(event);
                    } else {
                        selectShapeWith(this);
                        renderShapeAsSelected();
                    }
                    try {
                        if (m_listener != null) {
                            m_listener.reactOnShapeExecuted(i_shape);
                        }
                    } catch (Exception e) {
                        CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnShapeExecuted", e);
                    }
                } else if (event instanceof BaseActionEventFlush) {
                    // A flush from the label item means the label was dragged, so linked shapes
                    // and lines are re-evaluated as for a shape move.
                    reactOnShapePositionSizeChanged(i_shape);
                }
            }
            callChartActionListener(event);
        }

        public String getLineIdsStarting() {
            // Returns null rather than an empty string when no line starts here.
            List<ChartLineInstance> lines = m_chart.findLineInstancesStartingAtShape(i_shape);
            if (lines.size() == 0)
                return null;
            List<String> l = new ArrayList<String>();
            for (ChartLineInstance line : lines) {
                l.add(line.getId());
            }
            return ValueManager.encodeCSV(l);
        }

        public String getLineIdsEnding() {
            List<ChartLineInstance> lines = m_chart.findLineInstancesEndingAtShape(i_shape);
            if (lines.size() == 0)
                return null;
            List<String> l = new ArrayList<String>();
            for (ChartLineInstance line : lines) {
                l.add(line.getId());
            }
            return ValueManager.encodeCSV(l);
        }

        public boolean isTextIntern() {
            return i_shape.getTextAnchor().isTextIntern();
        }

        public boolean isTextExtern() {
            return !isTextIntern();
        }

        public boolean isTextExternFilled() {
            return isTextExtern() && (Utils.isNotEmptyOrNull(getTextForDisplay()) || i_editExternText);
        }

        public boolean getMovingEnabled() {
            return m_enabled && !isEditMode();
        }

        public boolean getResizingEnabled() {
            // While the shape is the single selected one, its anchor handles are shown and
            // resizing is turned off.
            return i_shapeType.isResizeable() && m_selectedShape != i_shape;
        }

        public String getDropReceive() {
            // Shapes that may have ending lines accept anchor drags and line-end drags on their
            // sides. For example, with an external listener returning "X:sides", the result is
            // "SHAPEINSTANCE:sides;SELLINESTART:sides;SELLINEEND:sides;X:sides".
            if (i_shapeType.getMayHaveEndingLines()) {
                if (i_externShapeDropListener != null)
                    return "SHAPEINSTANCE:sides;" + "SELLINESTART:sides;" + "SELLINEEND:sides;" + i_externShapeDropListener.getDropReceive(i_shape);
                else
                    return "SHAPEINSTANCE:sides;" + "SELLINESTART:sides;" + "SELLINEEND:sides";
            } else {
                if (i_externShapeDropListener != null)
                    return i_externShapeDropListener.getDropReceive(i_shape);
                else
                    return null;
            }
        }

        /**
         * Builds the shape's main paint item plus, for directly labelled types, a separate
         * external label item. Both are returned so renderChart can add them to the paint area.
         */
        private List<PAINTAREAITEMNode> renderShape() {
            // prepare the result
            List<PAINTAREAITEMNode> result = new ArrayList<PAINTAREAITEMNode>();

            // the main paint-area-item
            PAINTAREAITEMNode pin = new PAINTAREAITEMNode();
            result.add(pin);
            pin.setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                    .setBounds(pbx("shapeInfos['" + i_shape.getId() + "'].bounds")).setBorder(pbx("shapeInfos['" + i_shape.getId() + "'].border"))
                    .setBackground(i_shapeType.getBackgroundColor()).setResizingoverrideminimumsize(i_shapeType.getSizingOverrideMinimumSize())
                    .setMovingenabled(pbx("shapeInfos['" + i_shape.getId() + "'].movingEnabled")).setMovingwithcrosshair(true)
                    .setResizingwithcrosshair(true).setFlush(m_enabled).setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onAction"))
                    .setSelected(pbx("shapeInfos['" + i_shape.getId() + "'].paintAreaItemSelected")).setMovetofrontonmouseover(false)
                    .setLineidsending(pbx("shapeInfos['" + i_shape.getId() + "'].lineIdsEnding"))
                    .setLineidsstarting(pbx("shapeInfos['" + i_shape.getId() + "'].lineIdsStarting")).setWithexplicitmoveresizeevents(true)
                    .setItemid(i_shape.getId());
            // Bound to a counter that stays fixed until requestFocus is called, so focus is
            // requested only after selectShapeInstance.
            pin.addAttribute("requestfocus", pbx("shapeInfos['" + i_shape.getId() + "'].requestFocusCounter"));

            // Resizing, keyboard focus and drop targets exist only when enabled. Disabled charts
            // get plain items.
            if (m_enabled) {
                pin.setResizingenabled(pbx("shapeInfos['" + i_shape.getId() + "'].resizingEnabled"));

                pin.addAttribute("focusable", "true");

                pin.setDropreceive(pbx("shapeInfos['" + i_shape.getId() + "'].dropReceive"));
            }
            if (i_shapeType.isManagingSubShapes()) {
                // Container shapes are marked not opaque at the top level.
                pin.addAttribute(ICCComponentProperties.ATT_opaque, "false");
            }

            pin.addAttribute("id", createSubId("SH"));

            // A type-specific resize direction is passed through only when it differs from
            // DEFAULT.
            if (i_shapeType.getSizingDirection() != null && i_shapeType.getSizingDirection() != ENUMSizingDirection.DEFAULT) {
                pin.setResizingdirection(i_shapeType.getSizingDirection().getCCDirection());
            }

            pin.setConnecteditemids(pbx("shapeInfos['" + i_shape.getId() + "'].connectedIds"));

            // Only directly selectable types get click events and selection. Border-only selection
            // also switches to a style without content colouring.
            if (i_shapeType.isDirectlySelectable()) {
                pin.setInvokeevent("click");
                pin.setSelectionenabled("true");
                if (i_shapeType.isSelectionOnlyOnBorder()) {
                    pin.setStyleseq("ccaddons_riscpane_nocontentcoloring");
                }
            }

            // pan
            PAINTAREANode pan = new PAINTAREANode();
            pan.addAttribute("id", createSubId("PAN"));
            pan.setStyleseq("ccaddons_riscpaintarea_chartingarea");
            // Range selection inside a shape is turned off.
            pan.setWithrangeselection(false);
            pin.addSubNode(pan);

            // show background image
            if (Utils.isNotEmptyOrNull(getBackgroundImage())) {
                // painda
                PAINTAREAITEMNode painda = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds("0;0;100%;100%;1");
                // Layers inside the shape are ordered by the z value in their bounds: background
                // image 1, draw commands 2, contained page bean 4.
                painda.addAttribute("id", createSubId("PAINDA"));
                pan.addSubNode(painda);

                // background image
                IMAGENode in = new IMAGENode().setImage(pbx("shapeInfos['" + i_shape.getId() + "'].backgroundImage")).setHeight("100%")
                        .setWidth("100%").setKeepratio(false);
                in.addAttribute("id", createSubId("PAINDAIN"));
                painda.addSubNode(in);
            }

            // some optional draw area
            if (Utils.isNotEmptyOrNull(getDrawCommands())) {
                PAINTAREAITEMNode pinda = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds("0;0;100%;100%;2");
                pinda.addAttribute("id", createSubId("SHPI"));
                pan.addSubNode(pinda);
                DRAWAREANode da = new DRAWAREANode().setDrawcommands(pbx("shapeInfos['" + i_shape.getId() + "'].drawCommands"));
                da.addAttribute("id", createSubId("SHDA"));
                pinda.addSubNode(da);
            }

            // label directly in shape
            if (i_shapeType.isDirectlyLabeled()) {
                // Internal and external label items share the textBounds expression. The rendered
                // flags textIntern and textExternFilled make sure only one of them appears.
                PAINTAREAITEMNode pintpn = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds(pbx("shapeInfos['" + i_shape.getId() + "'].textBounds")).setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].textIntern"));
                pintpn.addAttribute("id", createSubId("SHPINTPN"));
                pan.addSubNode(pintpn);
                TEXTPANENode tpn = new TEXTPANENode().setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                        .setValign(pbx("shapeInfos['" + i_shape.getId() + "'].textValign")).setText(pbx("shapeInfos['" + i_shape.getId() + "'].textForDisplay"))
                        .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont")).setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                        .setHeight("100%").setWidth("100%");
                tpn.addAttribute("id", createSubId("SHPTPN"));
                pintpn.addSubNode(tpn);

                // label outside shape
                PAINTAREAITEMNode textpin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                        .setBounds(pbx("shapeInfos['" + i_shape.getId() + "'].textBounds"))
                        .setBoundsanchor(pbx("shapeInfos['" + i_shape.getId() + "'].textBoundsanchor"))
                        .setMovingenabled(pbx("shapeInfos['" + i_shape.getId() + "'].movingEnabled")).setFlush(m_enabled)
                        .setItemid(i_shape.getId() + "_EXTEXT").setResizingenabled(m_enabled)
                        .setResizingoverrideminimumsize(false).setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].textExternFilled"));
                if (m_enabled) {
                    textpin.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onTextAction")).setInvokeevent("click");
                }
                // Its item id is shapeId_EXTEXT, matching the id getConnectedIds lists, so the
                // label moves with the shape.
                textpin.addAttribute("id", createSubId("TEXTPIN"));
                TEXTPANENode tpn1 = new TEXTPANENode().setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                        .setValign(pbx("shapeInfos['" + i_shape.getId() + "'].textValign")).setText(pbx("shapeInfos['" + i_shape.getId() + "'].textForDisplay"))
                        .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont")).setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                        .setBackground(pbx("shapeInfos['" + i_shape.getId() + "'].textPaneBackground")).setWidth("100%")
                        .setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].showExternText"));
                if (Utils.isNotEmptyOrNull(m_externLabelsBackground)) {
                    tpn1.setContenttype("text/html");
                }
                tpn1.addAttribute("id", createSubId("SHPTPN"));
                textpin.addSubNode(tpn1);

                // Rendered only while editExternText is true. It takes focus through a counter
                // that changes on every read.
                TEXTAREANode tan = new TEXTAREANode().setText(pbx("shapeInfos['" + i_shape.getId() + "'].text")).setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                        .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont")).setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                        .setHeight("100%").setWidth("100%").setEnabled(m_enabled).setFlush(m_enabled)
                        .setRequestfocus(pbx("shapeInfos['" + i_shape.getId() + "'].externTextEditFocusCounter"))
                        .setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].editExternText")).setStyleseq("ccaddons_riscfieldcontainer_nofocuscoloring")
                        .setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onTextAreaAction"));
                tan.addAttribute("id", createSubId("SHPTAN"));
                textpin.addSubNode(tan);

                result.add(textpin);
            }

            // containedpagebean
            if (getContainedPageBean() != null) {
                // pinpb
                PAINTAREAITEMNode pinpb = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds("0;0;100%;100%;4");
                pinpb.addAttribute("id", createSubId("PINPB"));
                pan.addSubNode(pinpb);
                PANENode p = new PANENode().setHeight("100%").setWidth("100%");
                p.addAttribute("id", createSubId("PINPBP"));
                pinpb.addSubNode(p);
                // The page bean is included through the containedPageBean expression, whose getter
                // also pushes the current enabled state into the bean.
                ROWPAGEBEANINCLUDENode rpbi = new ROWPAGEBEANINCLUDENode().setPagebeanbinding(pbx("shapeInfos['" + i_shape.getId() + "'].containedPageBean"));
                rpbi.addAttribute("id", createSubId("SHRPBI"));
                p.addSubNode(rpbi);
            }

            // render dynamic content
            DYNAMICCONTENTNode dco = new DYNAMICCONTENTNode().setContentbinding(pbx("shapeInfos['" + i_shape.getId() + "'].content"));
            // This node shows i_content, where anchor handles and the inline text editor are
            // placed.
            dco.addAttribute("id", "SHDCO");
            pan.addSubNode(dco);

            // deselect nodes
            renderShapeAsDeselected();

            // drill down the opaque flags
            drillDownOpaqueToChildren(pin, false);

            // Initialised to the bounds just rendered, z included, so a flush without movement
            // compares equal in onAction.
            i_newBounds = getBounds();

            return result;

        }

        public String getExternTextEditFocusCounter() {
            // A new counter on each read makes the external text area take focus at every render
            // while it is shown.
            return String.valueOf(RequestFocusManager.getNewRequestFocusCounter());
        }

        public boolean isEditMode() {
            return i_editExternText || i_editInternText;
        }

        public boolean isEditExternText() {
            return i_editExternText;
        }

        public boolean isShowExternText() {
            return !i_editExternText;
        }

        private void renderShapeAsDeselected() {
            // Drops anchor handles, the inline editor and additional components. It runs on every
            // renderShape, so none of these survive a renderChart.
            i_content.setContentNodes(new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>());
            i_components.clear();
            i_componentIds.clear();
            i_componentBounds.clear();
        }

        private void closeTextEditing() {
            // For internal text, the editor lived in i_content, so clearing it also removes any
            // anchor handles. External editing only needs the flag reset.
            if (i_shape.getTextAnchor().isTextIntern()) {
                // set internal textedit to false
                i_content.setContentNodes(new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>());
                i_editInternText = false;
            } else {
                i_editExternText = false;
            }
        }

        private String createSubId(String prefix) {
            // Produces prefix_shapeId, so sub-ids stay unique per shape on the page.
            return generateSubId(prefix, i_shape.getId());
        }

        private void renderShapeAsSelected() {
            // Marks the shape selected. Only types that may have starting lines get anchor
            // handles, built side by side in the order TOP, RIGHT, BOTTOM, LEFT.
            i_paintAreaItemSelected = true;
            if (i_shapeType.getMayHaveStartingLines()) {
                // create components for the line anchors
                List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
                addLineAnchor(ENUMLineAnchor.TOP, i_shapeType.getLineAnchorCountTop(), l);
                addLineAnchor(ENUMLineAnchor.RIGHT, i_shapeType.getLineAnchorCountRight(), l);
                addLineAnchor(ENUMLineAnchor.BOTTOM, i_shapeType.getLineAnchorCountBottom(), l);
                addLineAnchor(ENUMLineAnchor.LEFT, i_shapeType.getLineAnchorCountLeft(), l);
                i_content.setContentNodes(l);
            }
        }
        
          //=========================== Anchors for lines ============================================// 
       
          private void addLineAnchor(  ENUMLineAnchor anchor, 
                                       int count,
                                       List<ROWDYNAMICCONTENTBinding.ComponentNode> l)
          {
               // we only handle anchor elements which are defined
               if ( count == 0 )
                    return;
               // calculate nodes for one anchor 
               String bound = "";
               // Each anchor gets a hit-area bound, a visual bound and a client anchor keyword
               // saying which point of the item sits on the given position.
               String boundAnchor = "";
               String visualBound = "";
               // Handles sit 10000 above the shape's own z index so they stay clickable over its
               // content.
               int zindex = i_shapeType.getzIndex()+10000;
     
               // A single anchor sits at the middle of its side using percentages, so it stays
               // correct when the shape is resized on the client.
               if ( count == 1 )
               {
                    switch ( anchor )
                    {
                    case TOP:
                         bound = "50%;0;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "50%;0;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "centertop";
                         break;
                    case RIGHT:
                         bound = "100%;50%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "100%;50%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "rightmiddle";
                         break;
                    case BOTTOM:
                         bound = "50%;100%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "50%;100%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "centerbottom";
                         break;
                    case LEFT:
                         bound = "0;50%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "0;50%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "leftmiddle";
                         break;
                    }
                    addAnchor ( visualBound, bound, boundAnchor, anchor, 0, l );
               }
               else
               {
                    // we have multiple anchors!
                    boolean startAtCorner = i_shapeType.isStartLineAnchorAtCorner();
                    // The corner layout applies only to TOP and BOTTOM. LEFT and RIGHT with
                    // several anchors always use the evenly spaced branch below.
                    if ( startAtCorner && count > 1 && anchor != ENUMLineAnchor.RIGHT && anchor != ENUMLineAnchor.LEFT )
                    {
                         for ( int i =0; i<count; i++ )
                         {
                              switch ( anchor )
                              {
                              case TOP:
                                   // The calculator returns absolute coordinates. Subtracting the
                                   // shape's x makes the position relative to the shape item the
                                   // handle belongs to.
                                   int x = InterimPointsCalculator.calculateAnchorPositionInShape(i_shape, count, anchor, i, startAtCorner)[0] - i_shape.getX();
                                   bound = ""+x+";0;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";0;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   // The first and last handles are anchored by their outer
                                   // corner, so they sit inside the shape's corners instead of
                                   // hanging half outside.
                                   if ( i == 0 && startAtCorner )
                                        boundAnchor = "leftTop";
                                   else if ( i==count-1 && startAtCorner)
                                        boundAnchor = "rightTop";
                                   else 
                                        boundAnchor = "centertop";
                                   addAnchor ( visualBound, bound, boundAnchor, anchor, i, l );
                                 break; 
                              case BOTTOM:
                                   x = InterimPointsCalculator.calculateAnchorPositionInShape(i_shape, count, anchor, i, startAtCorner)[0] - i_shape.getX();
                                   bound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   if ( i == 0 && startAtCorner )
                                        boundAnchor = "leftbottom";
                                   else if ( i==count-1 && startAtCorner)
                                        boundAnchor = "rightbottom";
                                   else 
                                        boundAnchor = "centerbottom";
                                   addAnchor ( visualBound, bound, boundAnchor, anchor, i, l );
                                   break; 
                              }
                         }
                    }
                    else
                    {
                         // Evenly spaced anchors on any side. TOP and BOTTOM use the x coordinate
                         // and LEFT and RIGHT use the y coordinate, each made relative to the
                         // shape.
                         for ( int i = 0; i < count; i++ )
                         {
                              switch ( anchor )
                              {
                              case TOP:
                                   int x = InterimPointsCalculator.calculateAnchorPositionInShape ( i_shape, count, anchor, i, startAtCorner )[0] - i_shape.getX();
                                   bound = ""+x+";0;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";0;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "centertop";
                                   break;
                              case RIGHT:
                                   int y = InterimPointsCalculator.calculateAnchorPositionInShape ( i_shape, count, anchor, i, startAtCorner )[1] - i_shape.getY();
                                   bound = "100%;"+y+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = "100%;"+y+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "rightmiddle";
                                   break;
                              case BOTTOM:
                                   x = InterimPointsCalculator.calculateAnchorPositionInShape ( i_shape, count, anchor, i, startAtCorner )[0] - i_shape.getX();
                                   bound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "centerbottom";
                                   break;
                              case LEFT:
                                   y = InterimPointsCalculator.calculateAnchorPositionInShape( i_shape, count, anchor, i, startAtCorner )[1] - i_shape.getY();
                                   bound = "0;"+y+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = "0;"+y+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "leftmiddle";
                                   break;
                              }
                              addAnchor ( visualBound, bound, boundAnchor, anchor, i, l );
                         }
                    }
               }
          }
      
          /**
           * When enabled, adds an interactive item with the hit-area size and then a visual item.
           * Both send the same "SHAPEINSTANCE:<id>/<ANCHOR>/<index>" payload, which
           * ShapeInfo.onAction parses on drop. When disabled, only the coloured visual remains.
           */
          private void addAnchor ( String visualBound,
                                   String bound,
                                   String boundAnchor,
                                   ENUMLineAnchor anchor,
                                   int index,
                                   List<ROWDYNAMICCONTENTBinding.ComponentNode> l )
            {
               // we first put in the interacting layer
               if ( m_enabled )
               {
                   PAINTAREAITEMNode subAction = new PAINTAREAITEMNode()
                             .setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                             .setBounds(bound)
                             .setBoundsanchor(boundAnchor);
                   subAction.setDragsend("SHAPEINSTANCE:" + i_shape.getId()+"/"+anchor.name()+"/"+index);
                   subAction.setDropreceive("SHAPEINSTANCE");
                   subAction.setStyleseq("ccaddons_riscpaintareaitem_grab");
                   // A round-trip drag, so the client reports it back as a drop event that the
                   // target's onAction handles.
                   subAction.setDragroundtrip(true);
                   subAction.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onClickAnchor"));
                   
                   l.add(subAction);
               }
               
               // add visual anchor
               PAINTAREAITEMNode sub = new PAINTAREAITEMNode()
                         .setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                         .setBackground(pbx("shapeInfos['" + i_shape.getId() + "'].lineAnchorBackground"))
                         .setBounds(visualBound)
                         .setBoundsanchor(boundAnchor);
               if ( m_enabled )
               {
                   sub.setDragsend("SHAPEINSTANCE:" + i_shape.getId()+"/"+anchor.name()+"/"+index);
                   sub.setDropreceive("SHAPEINSTANCE");
                   sub.setStyleseq("ccaddons_riscpaintareaitem_grab");
                   sub.setDragroundtrip(true);
                   sub.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onClickAnchor"));                 
               }
               l.add(sub);
            }
                    
         /**
          * Clears the shared selection content and this shape's additional components, but leaves
          * the anchor handles in i_content.
          */
         public void onClickAnchor(
                  ActionEvent event)
         {
                     CLog.L.log(CLogConstants.LL_INF,
                             "Event received on Shape Anchor: " + event.getClass().getName() + " ID="
                                     + i_shape.getId());
                     m_dynContentSelection.setContentNodes(new ArrayList());
                     i_components.clear();
                     i_componentIds.clear();
                     i_componentBounds.clear();
         }

    
          //============================= Text Area ==========================================================//
          
          private void renderShapeForTextInput()
          {
                  // text areas are supposed to be inserted in the same layer as the shape itself
                 if ( i_shape.getTextAnchor().isTextIntern() )
                 {
                     // Internal text is edited in a white, opaque item placed in i_content, which
                     // replaces the anchor handles. External text only needs the flag, because its
                     // text area is already in the rendered tree.
                     List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList();
                     PAINTAREAITEMNode pintpn = new PAINTAREAITEMNode();
                     pintpn.setStyleseq("ccaddons_riscpaintareaitem_chartingarea");
                     pintpn.setOpaque(true);
                     pintpn.setBackground("#FFFFFF");
                     pintpn.addAttribute("id", createSubId("SHPINTAN"));
                     // the part for the text area
                     TEXTAREANode tan = new TEXTAREANode()
                         .setText(pbx("shapeInfos['" + i_shape.getId() + "'].text"))
                         .setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                         .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont"))
                         .setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                         .setHeight("100%")
                         .setWidth("100%")
                         .setEnabled(m_enabled)
                         .setFlush(m_enabled)
                         .setWithfocusevent("focuslost")
                         .setBackground("#FFFFFF")
                         .setRequestfocus(
                                 ""+RequestFocusManager.getNewRequestFocusCounter())
                         .setStyleseq("ccaddons_riscfieldcontainer_nofocuscoloring");
                     if ( m_enabled )
                     {
                        tan.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onTextAreaAction"));
                     }
                     tan.addAttribute("id", createSubId("SHPTAN"));
                     pintpn.addSubNode(tan);
                     l.add(pintpn);
                     
                     // Inset to 5%..95% at z 1000 so the editor covers the shape's content but not
                     // its border.
                     pintpn.setBounds("5%;5%;95%;95%;1000");
                     
                     // mark shape as being in intern text editing
                     i_editInternText = true;
                     
                     // set also to be displayed
                     i_content.setContentNodes(l);
                 }
                 else
                 {
                     i_editExternText = true;
                 }
          }

          /**
           * Pushes the current enabled state into the page bean on every read. renderShape also
           * calls it to decide whether to include the bean at all.
           */
          public IContainedPageBean getContainedPageBean()
          {
                if ( i_shape.getPageBean() != null )
                {
                    i_shape.getPageBean().setEditable(m_enabled);
                }
                return i_shape.getPageBean();
          }

          public void onTextAreaAction(
                    ActionEvent event)
            {
                CLog.L.log(CLogConstants.LL_INF,
                        "Event received on Shape Text Area: " + event.getClass().getName() + " ID="
                                + i_shape.getId());

                // closes editing and redraws area
                if (event instanceof BaseActionEventFocusLost)
                {
                    // On focus loss, editing ends and a repaint is triggered. As with lines, every
                    // text-area event is then forwarded to the listener.
                    closeTextEditing();
                    triggerRedraw();
                }
                // notify
                callChartActionListener(event);
            }
              
          //============================= embedded components ===============================================//

          // components and their bounds are stored by their index, so the expressions can address them
          public void showAdditionalComponents(
                   List<IChartingAreaUI.AdditionalComponentInfo> components)
          {
              // clear everything
              i_components.clear();
              // Maps and ids are rebuilt from scratch, so indices always run 0..n-1 in list order.
              i_componentIds.clear();
              i_componentBounds.clear();

            List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList();
            int index = 0;
            for (IChartingAreaUI.AdditionalComponentInfo aci : components)
            {
                // Item id shapeId_ACn. It is added to i_componentIds, which getConnectedIds
                // reports, so the component follows the shape when dragged.
                String id = i_shape.getId() + "_AC" + index;
                PAINTAREAITEMNode acipan = new PAINTAREAITEMNode().setStyleseq(
                        "ccaddons_riscpaintareaitem_chartingarea").setBounds(
                        pbx("shapeInfos['" + i_shape.getId() + "'].additionalComponentBounds['" + index + "'].bounds")).setItemid(id);
                i_componentIds.add(id);
                
                PANENode acip = new PANENode();
                acip.setHeight("100%").setWidth("100%").setRowalignmenty("top");
                acipan.addSubNode(acip);
                
                ROWPAGEBEANINCLUDENode acirpbi = new ROWPAGEBEANINCLUDENode().setPagebeanbinding(
                        pbx("shapeInfos['" + i_shape.getId()
                                + "'].additionalComponents['" + index + "']")
                        );
                acip.addSubNode(acirpbi);
                
                // settings for all children of the embedded component
                drillDownOpaqueToChildren ( acip, false );
                
                // Keys must equal the index used in the expressions above, which is why the same
                // String.valueOf(index) is used for both maps.
                i_components.put(String.valueOf(index), aci.getPageBean() );
                i_componentBounds.put(String.valueOf(index), new ComponentBounds(
                        i_shape, aci) );
                index++;
                
                l.add(acipan);
            }
            // Placed in the shared selection content, so selecting or deselecting a line or shape,
            // or clicking an anchor, removes them again.
            m_dynContentSelection.setContentNodes(l);
          }
          
          public Map<String, IPageBean> getAdditionalComponents()
          {
             return i_components;
          }
          
          public Map<String, ComponentBounds> getAdditionalComponentBounds()
          {
             return i_componentBounds;
          }
          
          public void requestFocus()
          {
              // Takes a fresh counter that renderShape's requestfocus expression then keeps
              // returning until the next call.
              i_requestFocusCounter = RequestFocusManager.getNewRequestFocusCounter();
          }

          public long getRequestFocusCounter()
          {
                return i_requestFocusCounter;
          }
}

  /**
   * line information f.e. line
   */
  Map<String, LineInfo> m_lineInfos = new HashMap<String, LineInfo>();

	/**
	 * Passed to SVG and PNG export as the label font.
	 */
	Font m_svgFont;
     

     /**
      * Copied into the export properties on each content request.
      */
     boolean m_compensateSVGExportOffset = false;
     
     public void setCompensateSVGExportOffset ( boolean compensateSVGExportOffset )
     {
       m_compensateSVGExportOffset = compensateSVGExportOffset;
     }
	    	
     // ================================== SVG Download ==================================================//
      public class MyBufferdContent extends DefaultBufferedContent
      {
          /**
           * Compared case-sensitively against "SVG" and "PNG" when downloading. Inline snapshots
           * ignore it.
           */
          String i_format = "SVG";
          
          /**
           * Decides between a file download of the chosen format and an inline HTML page with
           * embedded SVG.
           */
          boolean i_download = false;
    
          public void setFormat(
                   String format)
          {
           i_format = format;
          }
          
          
          public void setDownload ( boolean download )
          {
               i_download = download;
          }
          
          public byte[] getContent()
          {
                  // Application data is written to the chart first so the export sees all current
                  // values. Any failure is logged and rethrown wrapped in an Error.
                  try
                  {
                       // save current state of the application (in order to have all data available!)
                    writeApplicationData();
                    
                    SVGExportProperties exportProperties = new SVGExportProperties();
                    exportProperties.compensateOffset = m_compensateSVGExportOffset;
                    exportProperties.font = m_svgFont;
                    exportProperties.externLabelBackground = m_externLabelsBackground;
                      
                           if ( i_download )
                           {
                                  // SVG is returned as UTF-8 bytes, PNG is rendered directly, and
                                  // any other format returns null after logging.
                                  if ( "SVG".equals(i_format))
                                  {
                                         SVGExport export = new SVGExport ( m_repository, m_chart, exportProperties );
                         String svg = export.createSVG(SVGExportMode.CLIENT);
                                        return svg.getBytes("UTF-8");
                                   }
                                   else if ( "PNG".equals(i_format))
                                   {
                                          return PNGExport.createPNG( m_repository, m_chart, exportProperties );
                                   }
                                   else
                                   {
                                          CLog.L.log(CLogConstants.LL_ERR,String.format(
                                                       "Problem creating snapshot. Format '%s' not supported.",
                                                       i_format));
                                          return null;
                                   }
                           }
                           else
                           {
                                     SVGExport export = new SVGExport ( m_repository, m_chart, exportProperties );
                 String svg = export.createSVGHTML(SVGExportMode.CLIENT);
                                 return svg.getBytes("UTF-8");
                           }
                  }
                  catch (Throwable t)
                  {
                          CLog.L.log(CLogConstants.LL_INF, "Problem converting to svg", t);
                          throw new Error(t);
                  }
          }
                  
          public String getContentType()
          {
                  // Must agree with i_download: downloads use a generic download type, and
                  // snapshots are served as HTML.
                  if (i_download)
                  {
                          return "application/download";
                  }
                  else
                  {
               return "text/html";
                  }
          }
    
      }

	/**
	 * Runs the action immediately if the view area size and scale are known,
	 * otherwise defers it until the view area has been updated.
	 */
	public abstract class CheckViewAreaAndExecute {
		/**
		 * The deferred action runs through the same method, so subclasses write their logic once
		 * and do not care whether it runs now or later.
		 */
		public abstract void execute();

		public void checkAndRun() {
			// Needs a usable view size and scale. getViewAreaWidth and getViewAreaHeight subtract
			// fixed amounts, so small raw sizes also count as unknown. Only one deferred action is
			// stored, and a later one replaces an earlier one.
			if (getViewAreaWidth() > 0 && getViewAreaHeight() > 0 && getScaleSlider() > 0) {
				execute();
			} else {
				m_afterViewAreaUpdateAction = new Runnable() {
					public void run() {
						execute();
					}
				};
			}
		}
	}

  /**
   * paint area content
   */
  DYNAMICCONTENTBinding m_dynContentPaint = new DYNAMICCONTENTBinding();

	/**
	 * Tick marks for the horizontal ruler, rebuilt by renderHVRuler whenever the scale or the
	 * chart area size changes.
	 */
	DYNAMICCONTENTBinding m_dynContentHRuler = new DYNAMICCONTENTBinding();

	DYNAMICCONTENTBinding m_dynContentVRuler = new DYNAMICCONTENTBinding();

	/**
	 * When true, right clicks on the paint area or in onDeselectAction are stored as the popup
	 * event and not processed further.
	 */
	boolean m_showCCPDPopupmenu = false;

	/**
	 * Scale function
	 */
	int m_scaleSlider = 100;

	/**
	 * Filled by initScaleValue with the values 10..200 in steps of 10, sorted from largest to
	 * smallest.
	 */
	ValidValuesBinding m_sliderValueVVB = new ValidValuesBinding();

	String m_scaleValueString;

	/**
	 * undo/redo function
	 */
	private UndoRedoManager m_undoRedoManager = new UndoRedoManager();

	/**
	 * Created and registered with BufferedContentMgr in the constructor. triggerSnapShot and
	 * triggerDownload then configure it before firing their triggers.
	 */
	MyBufferdContent m_myBufferedContent;

	Trigger m_snapShotTrigger = new Trigger();

	Trigger m_downloadTrigger = new Trigger();

	/**
	 * A new counter here makes the chart area request focus at the next render.
	 */
	long m_chartRequestFocus = 0;

	boolean m_showFooterForZooming = true;

	/**
	 * Raw view size as reported by the client and parsed in onViewAreaSizeTransferAction. It stays
	 * 0 until the first report, which keeps CheckViewAreaAndExecute deferring.
	 */
	int m_viewAreaHeight = 0;

	int m_viewAreaWidth = 0;

	/**
	 * Written by the client through setViewAreaSize before the transfer action fires.
	 */
	String m_viewAreaSize;

	Runnable m_afterViewAreaUpdateAction = null;

	/**
	 * Semicolon-encoded "x;y" in scaled pixels. setScaleSlider rescales it when the zoom changes.
	 */
	String m_scrollPosition;

	/**
	 * Scrolling by drag and zooming by range selection are switched on exclusively by their
	 * trigger methods.
	 */
	boolean m_scrollByDragDrop = false;

	boolean m_zoomByRangeSelection = false;

  /**
   * Interface for merging removed lines to one new line
   */
  IMergeRemovedLines m_mergeRemovedLines = null;

	IReworkLine m_reworkLine = null;

	IFindLineType m_findLineType = null;

    // ============================================================================
    //
    // behavioral actions and user events
    //
    // ============================================================================
    BaseActionEventInvoke m_lastPopupInvokeEvent = null;

	boolean m_showRulers = true;

	boolean m_showScrollbars = true;

	/**
	 * Exposed through a getter and setter only. The default value is "curve".
	 */
	String m_lineIntersectionMode = "curve";

	/**
	 * In layout-editor preview, a test repository and chart are prepared so the page shows
	 * content. Rulers are built even without a chart, because renderHVRuler checks m_chart for
	 * null.
	 */
	public ChartingAreaUI() {
		if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
			prepare(TestLibraryProvider.createTestRepository(), TestLibraryProvider.createTestChart(), null);
		}
		renderHVRuler();
		m_myBufferedContent = new MyBufferdContent();
		BufferedContentMgr.add(m_myBufferedContent);
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.ChartingAreaUI}";
	}

	/**
	 * renderChart runs twice. The first pass creates the helpers that
	 * reactOnShapePositionSizeChanged needs to position linked sub-shapes and line-bound shapes,
	 * and the second renders the corrected positions. The listener is set first, so it already
	 * receives change calls during prepare.
	 */
	public void prepare(ShapeRepository repository, Chart chart, ChartingAreaUI.IListener listener) {
		m_repository = repository;
		m_chart = chart;
		m_listener = listener;
		renderChart();

		for (ChartShapeInstance csi : m_chart.getShapeInstances()) {
			if (csi.isBoundedSubShape() || csi.isBoundToLine()) {
				reactOnShapePositionSizeChanged(csi);
			}
		}
		renderChart();

		initScaleValue(m_scaleSlider);

		m_chartRequestFocus = RequestFocusManager.getNewRequestFocusCounter();
	}

	/**
	 * Produces 20 entries. Two-digit labels are padded with a leading space, so "90" shows as "
	 * 90" and lines up with "100". Ends by rebuilding the rulers and notifying the listener with a
	 * null event.
	 */
	public void initScaleValue(int defaultValue) {
		m_scaleSlider = defaultValue;
		m_sliderValueVVB.clear();
		StringBuffer scaleValues = new StringBuffer();
		for (int i = 10; i <= 200; i = i + 10) {
			int scalePercent = i;
			String text = String.valueOf(scalePercent);
			if (text.length() == 2)
				text = " " + text;
			m_sliderValueVVB.addValidValue(String.valueOf(i), text);
		}
		m_sliderValueVVB.sortByValue(new Comparator<String>() {
			// Sorts numerically in descending order, because string order would put "100" before
			// "20".
			public int compare(String o1, String o2) {
				return Integer.valueOf(o2).compareTo(Integer.valueOf(o1));
			}
		});
		onScaleSliderAction(null);
	}

	public int getScaleMinValue() {
		return 10;
	}

	public int getScaleMaxValue() {
		return 200;
	}

	public IMergeRemovedLines getMergeRemovedLines() {
		return m_mergeRemovedLines;
	}

	public void setMergeRemovedLines(IMergeRemovedLines mergeRemovedLines) {
		m_mergeRemovedLines = mergeRemovedLines;
	}

	public IReworkLine getReworkLine() {
		return m_reworkLine;
	}

	public void setReworkLine(IReworkLine reworkLine) {
		m_reworkLine = reworkLine;
	}

	public IFindLineType getFindLineType() {
		return m_findLineType;
	}

	public void setFindLineType(IFindLineType findLineType) {
		m_findLineType = findLineType;
	}

	public String getExternLabelsBackground() {
		return m_externLabelsBackground;
	}

	public void setExternLabelsBackground(String externLabelsBackground) {
		m_externLabelsBackground = externLabelsBackground;
	}

	public String getLineIntersectionMode() {
		return m_lineIntersectionMode;
	}

	public void setLineIntersectionMode(String lineIntersectionMode) {
		m_lineIntersectionMode = lineIntersectionMode;
	}

	public String getScrollPosition() {
		return m_scrollPosition;
	}

	public void setScrollPosition(String value) {
		m_scrollPosition = value;
	}

	public int[] getScrollPositionXY() {
		return Utils.decodeStraightIntCSV(m_scrollPosition);
	}

	public boolean isScrollByDragDrop() {
		// Drag scrolling is offered only when range zoom is off and nothing is being edited.
		// isScrollByDragDropEnabled below applies the same rule.
		boolean result = m_scrollByDragDrop && !m_zoomByRangeSelection && !isEditMode();
		return result;
	}

	public boolean isScrollByDragDropEnabled() {
		boolean result = m_scrollByDragDrop && !m_zoomByRangeSelection && !isEditMode();
		return result;
	}

	public boolean isRangeSelectionEnabled() {
		// Range selection remains available whenever drag scrolling is inactive and no text is
		// being edited.
		boolean result = !isScrollByDragDrop() && !isEditMode();
		return result;
	}

	public void triggerScrollByDragDrop() {
		// Turning one mode on turns the other off, so a drag is never both a scroll and a zoom
		// range.
		m_scrollByDragDrop = true;
		m_zoomByRangeSelection = false;
	}

	public void resetScrollByDragDrop() {
		m_scrollByDragDrop = false;
	}

	public void toggleScrollByDragDrop() {
		if (m_scrollByDragDrop) {
			resetScrollByDragDrop();
		} else {
			triggerScrollByDragDrop();
		}
	}

	public boolean isZoomByRangeSelectionEnabled() {
		return !isEditMode();
	}

	public boolean isZoomByRangeSelection() {
		return m_zoomByRangeSelection && !isEditMode();
	}

	public void triggerZoomByRangeSelection() {
		m_zoomByRangeSelection = true;
		m_scrollByDragDrop = false;
	}

	public void resetZoomByRangeSelection() {
		m_zoomByRangeSelection = false;
	}

	public void toggleZoomByRangeSelection() {
		if (m_zoomByRangeSelection) {
			resetZoomByRangeSelection();
		} else {
			triggerZoomByRangeSelection();
		}
	}

	/**
	 * Picks the largest tenth-step zoom at which the selected range plus a 20 pixel margin fits,
	 * then scrolls so the range starts 10 pixels from the top-left. For example, a 380x280 range
	 * in an 800x600 view gives 200%.
	 */
	public void zoomSelectedRange(final int x, final int y, final int width, final int height) {
		new CheckViewAreaAndExecute() {
			public void execute() {
				int vh = getViewAreaHeight();
				int vw = getViewAreaWidth();

				double sh = (double) vh / ((double) (height + 20));
				double sw = (double) vw / ((double) (width + 20));

				double sopt = Math.min(sh, sw);
				// Truncates the factor down to a multiple of ten percent, so 1.90 becomes 190 and
				// 2.72 would become 270. The result is raised to at least getScaleMinValue, but
				// not capped at getScaleMaxValue.
				int soptPercent = 10 * (int) (sopt * 10);
				soptPercent = Math.max(soptPercent, getScaleMinValue());
				int xr = x > 10 ? x - 10 : 0;
				int yr = y > 10 ? y - 10 : 0;

				setScaleSlider(soptPercent);
				onScaleSliderAction(null);
				setScrollPositionLeftTop(xr, yr);
			}
		}.checkAndRun();
	}

	public void onFullScreen(ActionEvent event) {
		new CheckViewAreaAndExecute() {
			public void execute() {
				int vh = getViewAreaHeight();
				int vw = getViewAreaWidth();
				// dim is read as min x, min y, max x, max y of the content. For example,
				// (100,50,900,650) in a 1000x500 view gives factors 0.81 and 1.22, so the zoom is
				// 80% and the scroll target is (72,32).
				int[] dim = SVGUtils.findMaxWidthHeight(m_repository, getChart());

				double sh = (double) vh / ((double) (dim[3] - dim[1] + 20));
				double sw = (double) vw / ((double) (dim[2] - dim[0] + 20));

				double sopt = Math.min(sh, sw);
				int soptPercent = 10 * (int) (sopt * 10);
				soptPercent = Math.max(soptPercent, getScaleMinValue());
				int x = dim[0] > 10 ? dim[0] - 10 : 0;
				int y = dim[1] > 10 ? dim[1] - 10 : 0;
				setScaleSlider(soptPercent);
				onScaleSliderAction(null);
				setScrollPositionLeftTop(x, y);
			}
		}.checkAndRun();
	}

	public void onOptimalHeightScreen(ActionEvent event) {
		new CheckViewAreaAndExecute() {
			public void execute() {
				int vh = getViewAreaHeight();
				int[] dim = SVGUtils.findMaxWidthHeight(m_repository, getChart());

				// Fits only the content height, so wide content may extend past the right edge.
				double sh = (double) vh / ((double) (dim[3] - dim[1] + 20));

				int soptPercent = 10 * (int) (sh * 10);
				soptPercent = Math.max(soptPercent, getScaleMinValue());
				int x = dim[0] > 10 ? dim[0] - 10 : 0;
				int y = dim[1] > 10 ? dim[1] - 10 : 0;
				setScaleSlider(soptPercent);
				onScaleSliderAction(null);
				setScrollPositionLeftTop(x, y);
			}
		}.checkAndRun();
	}

	public void onOptimalWidthScreen(ActionEvent event) {
		new CheckViewAreaAndExecute() {
			public void execute() {
				int vw = getViewAreaWidth();
				int[] dim = SVGUtils.findMaxWidthHeight(m_repository, getChart());

				// Fits only the content width, so tall content may extend below the visible area.
				double sw = (double) vw / ((double) (dim[2] - dim[0] + 20));

				int soptPercent = 10 * (int) (sw * 10);
				soptPercent = Math.max(soptPercent, getScaleMinValue());
				int x = dim[0] > 10 ? dim[0] - 10 : 0;
				int y = dim[1] > 10 ? dim[1] - 10 : 0;
				setScaleSlider(soptPercent);
				onScaleSliderAction(null);
				setScrollPositionLeftTop(x, y);
			}
		}.checkAndRun();
	}

	private void setScrollPositionLeftTop(int x, int y) {
		// Converts unscaled chart coordinates to scrolled pixels at the current zoom and clamps at
		// 0. For example, 90 at 80% gives 72.
		int posx = Math.max(x * getScaleSlider() / 100, 0);
		int posy = Math.max(y * getScaleSlider() / 100, 0);
		setScrollPosition(ValueManager.encodeStraightIntCSV(new int[] { posx, posy }));
	}

	public void onScrollToCenter(ActionEvent event) {
		// Only a fixed-size chart area has a centre. With automatic size, nothing happens.
		if (m_chart.getConfig().getChartAreaWidth() <= 0 || m_chart.getConfig().getChartAreaHeight() <= 0) {
			// nothing
		} else {
			setScrollPositionCenter(m_chart.getConfig().getChartAreaWidth() / 2, m_chart.getConfig().getChartAreaHeight() / 2);
		}
	}

	public void scrollToCenterOf(ChartShapeInstance csi) {
		if (csi != null) {
			setScrollPositionCenter(csi.getActualWidth() / 2 + csi.getX(), csi.getActualHeight() / 2 + csi.getY());
		}
	}

	public void onScrollToCenterOfModel(ActionEvent event) {
		// With no shapes and no lines, this falls back to the centre of the configured area.
		// Otherwise it scrolls to the centre of the content box, including the 10 pixel lead-in
		// used by the fit actions.
		if (m_shapeInfos.isEmpty() && m_lineInfos.isEmpty()) {
			onScrollToCenter(event);
		} else {
			int[] dim = SVGUtils.findMaxWidthHeight(m_repository, getChart());
			int modelHeight = dim[3] - dim[1] + 20;
			int modelWidth = dim[2] - dim[0] + 20;
			int x = dim[0] > 10 ? dim[0] - 10 : 0;
			int y = dim[1] > 10 ? dim[1] - 10 : 0;
			x = x + modelWidth / 2;
			y = y + modelHeight / 2;
			setScrollPositionCenter(x, y);
		}
	}

	private void setScrollPositionCenter(final int x, final int y) {
		new CheckViewAreaAndExecute() {
			public void execute() {
				// Subtracts half the visible width, converted to chart units, from the target and
				// then scales the result. For example, target x 500, view 800 and zoom 200 give
				// 500-200=300, then a scroll position of 600.
				int xr = x - (getViewAreaWidth()) * 100 / getScaleSlider() / 2;
				int yr = y - (getViewAreaHeight()) * 100 / getScaleSlider() / 2;

				int posx = Math.max(xr * getScaleSlider() / 100, 0);
				int posy = Math.max(yr * getScaleSlider() / 100, 0);
				setScrollPosition(ValueManager.encodeStraightIntCSV(new int[] { posx, posy }));
			}
		}.checkAndRun();
		;
	}

	public ValidValuesBinding getSliderValueVVB() {
		return m_sliderValueVVB;
	}

	public long getChartRequestFocus() {
		return m_chartRequestFocus;
	}

	public void setChartDropListener(IChartDropListener chartDropListener) {
		m_chartDropListener = chartDropListener;
	}

	public ChartingAreaActionController getActionController() {
		return m_actionController;
	}

	public BaseActionEventInvoke getLastPopupInvokeEvent() {
		return m_lastPopupInvokeEvent;
	}

	public boolean getOpenEditorOnExecute() {
		return m_openEditorOnExecute;
	}

	public void setOpenEditorOnExecute(boolean openEditorOnExecute) {
		m_openEditorOnExecute = openEditorOnExecute;
	}

	public boolean getShowFooterForZooming() {
		return m_showFooterForZooming;
	}

	public void setShowFooterForZooming(boolean showFooterForZooming) {
		m_showFooterForZooming = showFooterForZooming;
	}

	public void setSVGFont(Font svgFont) {
		m_svgFont = svgFont;
	}

	public double getScale() {
		// 100 on the slider means a factor of 1.0.
		return m_scaleSlider / 100.0;
	}

	public void setScale(double value) {
		// Rounds to the nearest percent, so 1.25 becomes 125. It does not clamp to the 10..200
		// range.
		setScaleSlider((int) Math.round(value * 100));
	}

	public int getScaleSlider() {
		return m_scaleSlider;
	}

	public void setScaleSlider(int value) {
		// Rescales the stored scroll position by the ratio of the new zoom to the old one, so the
		// same content stays at the top-left. For example, going from 100 to 200 moves (300,150)
		// to (600,300). Rulers are not rebuilt here.
		if (m_scaleSlider != value) {
			int oldSliderValue = m_scaleSlider;
			m_scaleSlider = value;
			// Until the client has sent a scroll position there is none to rescale.
			if (!Utils.isNotEmptyOrNull(m_scrollPosition))
				return;

			int[] xy = getScrollPositionXY();
			double factor = (double) m_scaleSlider / (double) oldSliderValue;

			int x = (int) (xy[0] * factor);
			int y = (int) (xy[1] * factor);

			setScrollPosition(ValueManager.encodeStraightIntCSV(new int[] { x, y }));
		}
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		// Re-renders because enabled state is copied into nodes as constants at build time.
		m_enabled = enabled;
		renderChart();
	}

	public String getDropReceive() {
		// A disabled chart accepts no drops at all. Otherwise it accepts shape types from a
		// library plus whatever the chart drop listener declares.
		if (m_enabled) {
			if (m_chartDropListener != null) {
				return "SHAPETYPE;" + m_chartDropListener.getDropReceive();
			} else {
				return "SHAPETYPE";
			}
		} else {
			return null;
		}
	}

	public int getSnapPixels() {
		return m_chart.getConfig().getAdjustSpacing();
	}

	public boolean getUseSnapPixels() {
		return m_chart.getConfig().isAdjustOnGrid();
	}

	public String getGridDrawCommand() {
		// Produces "grid(s,s,color)" with the same spacing in both directions, or an empty string
		// when the grid is hidden.
		return m_chart.getConfig().isShowGrid() ? "grid(" + m_chart.getConfig().getGridSpacing() + "," + m_chart.getConfig().getGridSpacing() + ","
				+ m_chart.getConfig().getGridColor() + ")" : "";
	}

	public void onPaintAreaAction(ActionEvent event) {
		CLog.L.log(CLogConstants.LL_INF, "Event received for paintAreaAction for Area: " + event.getClass().getName());
		try {
			m_lastPopupInvokeEvent = null;
			// A right click with the popup enabled is only remembered for the popup menu. It
			// returns before the listener call and does not push an undo snapshot.
			if (event instanceof BaseActionEventInvoke && ((BaseActionEventInvoke) event).getMouseButton() == 3) {
				if (m_showCCPDPopupmenu) {
					m_lastPopupInvokeEvent = (BaseActionEventInvoke) event;
					return;
				}
			}

			if (event instanceof BaseActionEventDrop) {
				BaseActionEventDrop e = (BaseActionEventDrop) event;
				if (m_chartDropListener != null && m_chartDropListener.checkDropReceive(e.getDragInfo())) {
					m_chartDropListener.onAction(e, this);
				} else {
					if (e.getDragInfo().startsWith("SHAPETYPE:")) {
						String shapeTypeId = e.getDragInfo().substring("SHAPETYPE:".length());
						ShapeType shapeType = m_repository.getShapeType(shapeTypeId);
						// Offsets the new shape so it is centred where the smaller library icon
						// was dropped. For example, a 120x60 default size with a 40x40 icon gives
						// offsets 40 and 10, so a drop at (300,200) creates the shape at (260,190)
						// before clamping and snapping.
						int dx = shapeType.getDefaultWidth() > 0 && shapeType.getLibraryIconWidth() > 0
								? (shapeType.getDefaultWidth() - shapeType.getLibraryIconWidth()) / 2 : 0;
						int dy = shapeType.getDefaultHeight() > 0 && shapeType.getLibraryIconHeight() > 0
								? (shapeType.getDefaultHeight() - shapeType.getLibraryIconHeight()) / 2 : 0;
						addNewShape(shapeType, e.getPixelX() + e.getDeltaX() - dx, e.getPixelY() + e.getDeltaY() - dy);
					}
				}
			}

			// Range zoom is one-shot: after one selection the mode switches itself off.
			if (event instanceof BaseActionEventRangeSelection && m_zoomByRangeSelection) {
				BaseActionEventRangeSelection e = (BaseActionEventRangeSelection) event;
				zoomSelectedRange(e.getLeft(), e.getTop(), e.getWidth(), e.getHeight());
				resetZoomByRangeSelection();
			}

			callChartActionListener(event);

		} catch (Exception e) {
			CLog.L.log(CLogConstants.LL_ERR, "Error processing onPaintAreaAction", e);
		}
	}

    public void onViewAreaSizeTransferAction(ActionEvent event) {
        try {
            // Parses the size string the client wrote before this action. A deferred zoom or
            // scroll runs once and is then cleared, and a parse error leaves the previous size in
            // place.
            int[] dim = ValueManager.decodeStraighSizeCSV(m_viewAreaSize);
            m_viewAreaWidth = dim[0];
            m_viewAreaHeight = dim[1];
            if (m_afterViewAreaUpdateAction != null) {
                m_afterViewAreaUpdateAction.run();
                m_afterViewAreaUpdateAction = null;
            }
        } catch (Exception e) {
            CLog.L.log(CLogConstants.LL_ERR, "Error parsing view area size=" + m_viewAreaSize, e);
        }
    }

    public String getViewAreaSize() {
        return m_viewAreaSize;
    }

    public void setViewAreaSize(String viewAreaSize) {
        m_viewAreaSize = viewAreaSize;
    }

    public int getViewAreaHeight() {
        // Returns the reported height minus 32. Zoom and centring calculations use this reduced
        // value, while getAreaHeight returns the raw one.
        return m_viewAreaHeight - 32;
    }

    public int getViewAreaWidth() {
        // Returns the reported width minus 20. getAreaWidth returns the raw width.
        return m_viewAreaWidth - 20;
    }

    public int getAreaHeight() {
        return m_viewAreaHeight;
    }

    public int getAreaWidth() {
        return m_viewAreaWidth;
    }

    public DYNAMICCONTENTBinding getDynContent() {
        return m_dynContentPaint;
    }

    public DYNAMICCONTENTBinding getDynContentSelection() {
        return m_dynContentSelection;
    }

    public DYNAMICCONTENTBinding getDynContentHRuler() {
        return m_dynContentHRuler;
    }

    public DYNAMICCONTENTBinding getDynContentVRuler() {
        return m_dynContentVRuler;
    }

    public Map<String, ShapeInfo> getShapeInfos() {
        return m_shapeInfos;
    }

    public Map<String, LineInfo> getLineInfos() {
        return m_lineInfos;
    }

    public Trigger getSnapShotTrigger() {
        return m_snapShotTrigger;
    }

    public Trigger getDownloadTrigger() {
        return m_downloadTrigger;
    }

    // ============================================================================
    //
    // Snap shot
    //
    // ============================================================================
    public void triggerSnapShot(String format) {
        // A snapshot is shown inline as HTML, so no file name is set and the format is ignored by
        // the content.
        m_myBufferedContent.setDownload(false);
        m_myBufferedContent.setFormat(format);
        m_myBufferedContent.setFileName(null);
        m_snapShotTrigger.trigger();
    }

    // ============================================================================
    //
    // Download
    //
    // ============================================================================
    public void triggerDownload(String format) {
        m_myBufferedContent.setDownload(true);
        m_myBufferedContent.setFormat(format);
        // The name uses the lower-cased format as its extension, for example
        // "Snapshot_<millis>.png". The format itself keeps its case for the comparison in
        // getContent.
        m_myBufferedContent.setFileName("Snapshot_" + System.currentTimeMillis() + "." + format.toLowerCase());
        m_downloadTrigger.trigger();
    }

    public String getDownloadFilename() {
        return m_myBufferedContent.getFileName();
    }

    public String getSnapShotURL() {
        return m_myBufferedContent.getURL();
    }

    // ============================================================================
    //
    // Undo / redo
    //
    // ============================================================================
    UndoRedoManager getUndoRedoManager() {
        return m_undoRedoManager;
    }

    public void resetUndoRedoManager() {
        m_undoRedoManager.clear();
    }

    public boolean isUndoPossible() {
        return m_undoRedoManager.isUndoPossible();
    }

    // ============================================================================
    //
    // Shape repository
    //
    // ============================================================================
    public ShapeRepository getShapeRepository() {
        return m_repository;
    }

    // ============================================================================
    //
    // Chart
    //
    // ============================================================================
    public Chart getChart() {
        return m_chart;
    }

    public void undoRedoChart(Chart chart) {
        // Selections are reset against the old helpers before the new chart is rendered, then the
        // listener receives both charts.
        Chart oldChart = m_chart;
        m_chart = chart;
        resetSelections();
        renderChart();
        if (m_listener != null) {
            try {
                m_listener.reactOnChartChanged(oldChart, m_chart);
            } catch (Exception e) {
                CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnChartChanged", e);
            }
        }
    }

    // ============================================================================
    //
    // Selection
    //
    // ============================================================================
    public boolean getBoolObjectSelected() {
        if (m_selectedShape == null && m_selectedLine == null) {
            return false;
        } else {
            return true;
        }
    }

    public ChartShapeInstance getSelectedShape() {
        return m_selectedShape;
    }

    public ChartLineInstance getSelectedLine() {
        return m_selectedLine;
    }

    public boolean getBoolLineSelected() {
        return m_selectedLine != null;
    }

    public boolean getBoolShapeSelected() {
        return m_selectedShape != null;
    }

    public boolean getBoolShapesSelected() {
        for (ShapeInfo si : m_shapeInfos.values()) {
            if (si.getPaintAreaItemSelected()) {
                return true;
            }
        }
        return false;
    }

    // ============================================================================
    //
    // Selected line handling
    //
    // ============================================================================
    public String getSelectedLineLineTypeId() {
        return m_selectedLine != null ? m_selectedLine.getLineTypeId() : null;
    }

    public void setSelectedLineLineTypeId(String value) {
        // Requires a selected line, and throws a NullPointerException otherwise. The same holds
        // for the arrow setters and setSelectedShapeText.
        m_selectedLine.setLineTypeId(value);
    }

    public ENUMLineArrow getSelectedLineFromArrow() {
        return m_selectedLine != null ? m_selectedLine.getArrowFrom() : null;
    }

    public void setSelectedLineFromArrow(ENUMLineArrow value) {
        m_selectedLine.setArrowFrom(value);
    }

    public ENUMLineArrow getSelectedLineToArrow() {
        return m_selectedLine != null ? m_selectedLine.getArrowTo() : null;
    }

    public void setSelectedLineToArrow(ENUMLineArrow value) {
        m_selectedLine.setArrowTo(value);
    }

    public String getSelectedShapeText() {
        return m_selectedShape != null ? m_selectedShape.getText() : null;
    }

    public void setSelectedShapeText(String value) {
        m_selectedShape.setText(value);
    }

    // ============================================================================
    //
    // CCPD stuff
    //
    // ============================================================================
    public boolean isShowCCPDPopupmenu() {
        return m_showCCPDPopupmenu;
    }

    public void setShowCCPDPopupmenu(boolean showCCPDPopupmenu) {
        m_showCCPDPopupmenu = showCCPDPopupmenu;
    }

    public String getPopupMenue() {
        // The popup id is sent only when the CCPD popup is switched on.
        return m_showCCPDPopupmenu ? "CCPDPOPUPMENU" : null;
    }

    // ============================================================================
    //
    // ruler handling
    //
    // ============================================================================
    public void onScaleSliderAction(ActionEvent event) {
        // Ruler tick spacing and positions depend on the scale, so they are rebuilt on every scale
        // action.
        renderHVRuler();
        callChartActionListener(event);
    }

    public void onScaleSliderPlusAction(ActionEvent event) {
        // Steps by one percent within 10..200. The rulers and the listener are refreshed even when
        // the limit blocks the step.
        if (m_scaleSlider < 200) {
            setScaleSlider(m_scaleSlider + 1);
        }
        onScaleSliderAction(event);
    }

    public void onScaleSliderMinusAction(ActionEvent event) {
        if (m_scaleSlider > 10) {
            setScaleSlider(m_scaleSlider - 1);
        }
        onScaleSliderAction(event);
    }

    // ============================================================================
    //
    // paint area handling
    //
    // ============================================================================
    public Trigger getPaintAreaTrigger() {
        return m_paintAreaTrigger;
    }

    public void triggerRedraw() {
        m_paintAreaTrigger.trigger();
    }

    public void writeApplicationData() {
        m_chart.writeApplicationData();
    }

    public void selectShapeInstance(ChartShapeInstance csi) {
        // Clears all selections, then selects and focuses the shape. If the shape has no helper,
        // for example before the next render, everything simply stays deselected.
        resetSelections();
        ShapeInfo si = findShapeInfo(csi);
        if (si != null) {
            selectShapeWith(si);
            si.requestFocus();
        }
    }

    public void selectLineInstance(ChartLineInstance cli) {
        resetSelections();
        LineInfo li = findLineInfo(cli);
        if (li != null) {
            selectLineWith(li);
        }
    }

    public void onRemoveAction(ActionEvent event) {
        m_actionController.getRemoveAction().onAction(event);
    }

    public void onEditTextAction(ActionEvent event) {
        m_actionController.getEditTextAction().onAction(event);
    }

    public void editText() {
        // A selected line takes precedence. A shape is edited through ShapeInfo.editText with a
        // null event.
        if (getBoolLineSelected()) {
            findLineInfo(m_selectedLine).renderForTextInput();
        } else if (getBoolShapeSelected()) {
            findShapeInfo(m_selectedShape).editText(null);
        }
    }

    public void onDeselectAction(ActionEvent event) {

        // A right click with the popup enabled is kept for the menu and does not deselect. Any
        // other event closes editors, clears selections and refocuses the chart area.
        m_lastPopupInvokeEvent = null;
        if (event != null && event instanceof BaseActionEventInvoke) {
            if (((BaseActionEventInvoke) event).getMouseButton() == 3 && m_showCCPDPopupmenu) {
                m_lastPopupInvokeEvent = (BaseActionEventInvoke) event;
                return;
            }
        }

        resetEditing();
        resetSelections();
        m_chartRequestFocus = RequestFocusManager.getNewRequestFocusCounter();

        callChartActionListener(event);
    }

    public boolean isEditMode() {
        // True if any shape or line has a text editor open. Scroll, zoom and range-selection modes
        // are disabled while it holds.
        for (ShapeInfo si : m_shapeInfos.values()) {
            if (si.isEditMode()) {
                return true;
            }
        }
        for (LineInfo li : m_lineInfos.values()) {
            if (li.isEditText()) {
                return true;
            }
        }
        return false;
    }

    private void resetEditing() {
        for (ShapeInfo si : m_shapeInfos.values()) {
            si.closeTextEditing();
        }
        for (LineInfo li : m_lineInfos.values()) {
            li.closeTextEditing();
        }
    }

    public ChartShapeInstance propertyChanged(ChartShapeInstance shapeInstance) {
        // Re-resolves the shape type in case the property change swapped it. The listener is told
        // only for shapes with external labels, using the helper's last and new bounds.
        ShapeInfo si = findShapeInfo(shapeInstance);
        if (si != null) {
            si.readjustType();
        }
        triggerRedraw();
        if (m_listener != null) {
            if (si != null && si.isTextExtern()) {
                m_listener.reactOnShapeChanged(shapeInstance, si.i_lastBounds, si.i_newBounds);
            }
        }
        return shapeInstance;
    }

    public ChartLineInstance propertyChanged(ChartLineInstance lineInstance) {
        // Line type changes may add, replace or remove the bounded shape. The listener is told
        // only when the line has text.
        LineInfo li = findLineInfo(lineInstance);
        if (li != null) {
            readjustLineType(li);
        }
        triggerRedraw();
        if (m_listener != null) {
            if (Utils.isNotEmptyOrNull(lineInstance.getText())) {
                m_listener.reactOnLineChanged(lineInstance);
            }
        }
        return lineInstance;
    }

    @Override
    public void showAdditionalComponents(ChartShapeInstance shape, List<AdditionalComponentInfo> components) {
        ShapeInfo si = findShapeInfo(shape);
        if (si != null) {
            si.showAdditionalComponents(components);
        }
    }

    public void alignShapesSelection(ENUMAlignment alignment) {
        // Bound sub-shapes neither set the extent nor move. Each moved shape is re-evaluated for
        // links and lines, and its page bean is informed. For example, TOP with y values 40, 70
        // and 55 moves all of them to 40.
        List<ChartShapeInstance> selectedShapes = getSelectedShapes();
        if (!Utils.isNotEmptyOrNull(selectedShapes)) {
            return;
        }

        switch (alignment) {
            case TOP:
                int minY = Integer.MAX_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        minY = Math.min(minY, csi.getY());
                    }
                }
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getY() != minY) {
                        csi.setY(minY);
                        reactOnShapePositionSizeChanged(csi);
                        if (csi.getPageBean() != null) {
                            csi.getPageBean().reactOnShapePositionSizeChanged(csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
                        }
                    }
                }
                break;
            case BOTTOM:
                int maxY = Integer.MIN_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        maxY = Math.max(maxY, csi.getY() + csi.getActualHeight());
                    }
                }
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getY() != (maxY - csi.getActualHeight())) {
                        csi.setY(maxY - csi.getActualHeight());
                        reactOnShapePositionSizeChanged(csi);
                        if (csi.getPageBean() != null) {
                            csi.getPageBean().reactOnShapePositionSizeChanged(csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
                        }
                    }
                }
                break;
            case HCENTER:
                // Centres on the y axis. For example, A at y=0 with height 20 and B at y=100 with
                // height 40 give a middle of 70, so A moves to 60 and B to 50.
                int minY2 = Integer.MAX_VALUE;
                int maxY2 = Integer.MIN_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        minY2 = Math.min(minY2, csi.getY());
                        maxY2 = Math.max(maxY2, csi.getY() + csi.getActualHeight());
                    }
                }
                int middle2 = (minY2 + maxY2) / 2;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getY() != (middle2 - (csi.getActualHeight()) / 2)) {
                        csi.setY(middle2 - (csi.getActualHeight()) / 2);
                        reactOnShapePositionSizeChanged(csi);
                        if (csi.getPageBean() != null) {
                            csi.getPageBean().reactOnShapePositionSizeChanged(csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
                        }
                    }
                }
                break;
            case LEFT:
                int minX = Integer.MAX_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        minX = Math.min(minX, csi.getX());
                    }
                }
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getX() != minX) {
                        csi.setX(minX);
                        reactOnShapePositionSizeChanged(csi);
                        if (csi.getPageBean() != null) {
                            csi.getPageBean().reactOnShapePositionSizeChanged(csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
                        }
                    }
                }
                break;
            case RIGHT:
                int maxX = Integer.MIN_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        maxX = Math.max(maxX, csi.getX() + csi.getActualWidth());
                    }
                }
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getX() != (maxX - csi.getActualWidth())) {
                        csi.setX(maxX - csi.getActualWidth());
                        reactOnShapePositionSizeChanged(csi);
                        if (csi.getPageBean() != null) {
                            csi.getPageBean().reactOnShapePositionSizeChanged(csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
                        }
                    }
                }
                break;
            case VCENTER:
                // Same centring on the x axis, using actual widths.
                int minX2 = Integer.MAX_VALUE;
                int maxX2 = Integer.MIN_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        minX2 = Math.min(minX2, csi.getX());
                        maxX2 = Math.max(maxX2, csi.getX() + csi.getActualWidth());
                    }
                }
                int middle3 = (minX2 + maxX2) / 2;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getX() != (middle3 - (csi.getActualWidth()) / 2)) {
                        csi.setX(middle3 - (csi.getActualWidth()) / 2);
                        reactOnShapePositionSizeChanged(csi);
                        if (csi.getPageBean() != null) {
                            csi.getPageBean().reactOnShapePositionSizeChanged(csi.getX(), csi.getY(), csi.getWidth(), csi.getHeight());
                        }
                    }
                }
                break;
        }
    }

    public void reactOnShapePositionSizeChanged(ChartShapeInstance csi) {
        // Re-establishes every constraint after a shape moved or resized. It ends by notifying the
        // listener, which requires a ShapeInfo for the shape, and by reporting all attached lines.
        if (csi == null) {
            return;
        }

        // check status of connected shape
        ChartShapeInstance boundedShape = getBoundedShape(csi);
        if (boundedShape != null) {
            // Works whichever side of the link moved. The sub-shape's centre is pushed onto the
            // master's border, and the master never moves.
            ChartShapeInstance masterShape = csi.isBoundedSubShape() ? boundedShape : csi;
            ChartShapeInstance subShape = csi.isBoundedSubShape() ? csi : boundedShape;
            int x1 = masterShape.getX();
            int y1 = masterShape.getY();
            int x2 = x1 + masterShape.getActualWidth();
            int y2 = y1 + masterShape.getActualHeight();
            int x = subShape.getX() + subShape.getActualWidth() / 2;
            int y = subShape.getY() + subShape.getActualHeight() / 2;
            int[] newCoords = ChartUtils.adjustToBorder(x, y, x1, x2, y1, y2);
            if (newCoords != null && (subShape.getX() != newCoords[0] - subShape.getActualWidth() / 2 || subShape.getY() != newCoords[1] - subShape.getActualHeight() / 2)) {
                subShape.setX(newCoords[0] - subShape.getActualWidth() / 2);
                subShape.setY(newCoords[1] - subShape.getActualHeight() / 2);
            }
        } else {
            // Without a resolvable partner, any stale link fields are cleared.
            csi.setBoundedShapeId(null);
            csi.setBoundedSubShape(false);
        }

        // check status of connected line
        ChartLineInstance cli = getBoundedLine(csi);
        if (cli != null) {
            // get line info on new state of line
            LineInfo li = findLineInfo(cli);
            // calculate lines points
            try {
                // The centre of a line-bound shape is moved to the nearest point on the line's
                // route. The top-left is clamped at 0, and a failure is only logged.
                int[][] points = ChartUtils.calculateLineCoords(cli, li.i_shapeFrom, li.i_shapeTo, li.getShapeTypeFrom(), li.getShapeTypeTo());
                int x = csi.getX() + csi.getActualWidth() / 2;
                int y = csi.getY() + csi.getActualHeight() / 2;
                int[] newCoords = ChartUtils.adjustToLine(x, y, points);
                if (newCoords != null && (csi.getX() != Math.max(newCoords[0] - csi.getActualWidth() / 2, 0) || csi.getY() != Math.max(newCoords[1] - csi.getActualHeight() / 2, 0))) {
                    csi.setX(Math.max(newCoords[0] - csi.getActualWidth() / 2, 0));
                    csi.setY(Math.max(newCoords[1] - csi.getActualHeight() / 2, 0));
                }
            } catch (Exception e) {
                CLog.L.log(CLogConstants.LL_ERR, "Error reposition boundede shape to line", e);
            }
        } else {
            // A shape not bound to a line loses any stale line id and is snapped to the grid.
            csi.setBoundedLineId(null);
            snapToGrid(csi);
        }

        // call listeners
        if (m_listener != null) {
            ShapeInfo si = findShapeInfo(csi);
            m_listener.reactOnShapeChanged(csi, si.i_lastBounds, si.i_newBounds);
        }

        adjustLines(csi);
    }

  private void snapToGrid(ChartShapeInstance csi) {
    // Snaps the centre, not the corner. For example, with spacing 20, x=47 and width 30, the
    // centre 62 rounds to 60, so x becomes 45.
    if (getUseSnapPixels()) {
      CLog.L.log(CLogConstants.LL_INF, String.format("- ChartindAreaUI:snapToGrid(" + csi.getId() + ") 1. %d/%d", csi.getX(), csi.getY()));
      int x = csi.getX() + csi.getActualWidth() / 2;
      int y = csi.getY() + csi.getActualHeight() / 2;
      x = Math.round((float) x / (float) getSnapPixels()) * getSnapPixels();
      y = Math.round((float) y / (float) getSnapPixels()) * getSnapPixels();
      csi.setX(x - csi.getActualWidth() / 2);
      csi.setY(y - csi.getActualHeight() / 2);
      CLog.L.log(CLogConstants.LL_INF, String.format("- ChartindAreaUI:snapToGrid(" + csi.getId() + ") 2. %d/%d", csi.getX(), csi.getY()));
    }
  }

  /**
   * adjust lines of given shape
   */
  public void adjustLines(ChartShapeInstance csi) {
    // Ending lines are reported first, then starting lines. A line that starts and ends at the
    // same shape is reported twice.
    List<ChartLineInstance> lines = m_chart.findLineInstancesEndingAtShape(csi);
    if (Utils.isNotEmptyOrNull(lines)) {
      for (ChartLineInstance line : lines) {
        reactOnLineChanged(line);
      }
    }
    lines = m_chart.findLineInstancesStartingAtShape(csi);
    if (Utils.isNotEmptyOrNull(lines)) {
      for (ChartLineInstance line : lines) {
        reactOnLineChanged(line);
      }
    }
  }

  private ChartShapeInstance getBoundedShape(ChartShapeInstance csi) {
    // Returns null when there is no link id. A link id that no longer resolves also yields
    // whatever findShapeInstance returns for it.
    if (csi != null && csi.getBoundedShapeId() != null) {
      return m_chart.findShapeInstance(csi.getBoundedShapeId());
    }
    return null;
  }

  private ChartLineInstance getBoundedLine(ChartShapeInstance csi) {
    if (csi != null && csi.getBoundedLineId() != null) {
      return m_chart.findLineInstance(csi.getBoundedLineId());
    }
    return null;
  }

  private void readjustLineType(LineInfo li) {
    // Three cases. A type requiring a bounded shape gets a new one when none exists, or when the
    // existing one has the wrong type. A type without one removes any bounded shape. Removal
    // passes false, false so the line itself is not removed along with the shape.
    LineType lt = m_repository.getLineType(li.getLineInstance().getLineTypeId());
    if (lt.getBoundedShapeTypeId() != null) {
      if (li.i_line.getBoundedShapeId() != null) {
        ChartShapeInstance boundedCsi = m_chart.findShapeInstance(li.getLineInstance().getBoundedShapeId());
        if (boundedCsi.getShapeTypeId().equals(lt.getBoundedShapeTypeId()) == false) {
          processRemoveShape(boundedCsi, false, false);
          li.getLineInstance().setBoundedShapeId(null);
          createBoundedShapeToLine(li.getLineInstance(), lt, li);
        }
      } else {
        createBoundedShapeToLine(li.getLineInstance(), lt, li);
      }
    } else {
      if (li.getLineInstance().getBoundedShapeId() != null) {
        ChartShapeInstance boundedCsi = m_chart.findShapeInstance(li.getLineInstance().getBoundedShapeId());
        processRemoveShape(boundedCsi, false, false);
        li.getLineInstance().setBoundedShapeId(null);
      }
    }
  }

  public void reactOnLineChanged(ChartLineInstance cli) {
    // Keeps a line's bounded shape centred on the route after the line changes. The listener is
    // called even when cli is null.
    if (cli != null) {
      if (Utils.isNotEmptyOrNull(cli.getBoundedShapeId())) {
        LineInfo li = m_lineInfos.get(cli.getId());
        ChartShapeInstance csi = m_chart.findShapeInstance(cli.getBoundedShapeId());
        if (csi != null) {
          try {
            int[][] points = ChartUtils.calculateLineCoords(cli, li.i_shapeFrom, li.i_shapeTo, li.getShapeTypeFrom(), li.getShapeTypeTo());
            int x = csi.getX() + csi.getActualWidth() / 2;
            int y = csi.getY() + csi.getActualHeight() / 2;
            int coords[] = ChartUtils.adjustToLine(x, y, points);
            // Converts the centre point back to a top-left corner using the actual width and
            // height, clamped at 0 so the shape never goes to a negative position.
            coords[0] = Math.max(coords[0] - csi.getActualWidth() / 2, 0);
            // Only writes the position if it actually changed, which avoids needless model
            // changes.
            coords[1] = Math.max(coords[1] - csi.getActualHeight() / 2, 0);
            if (csi.getX() != coords[0] || csi.getY() != coords[1]) {
              csi.setX(coords[0]);
              csi.setY(coords[1]);
            }
          } catch (Exception e) {
            CLog.L.log(CLogConstants.LL_ERR, "Error reposition bounded shape to line", e);
          }
        }
      }
    }
    if (m_listener != null) {
      m_listener.reactOnLineChanged(cli);
    }
  }

  /**
   * sets the opaque attribute on all sub nodes of the given node (recursively)
   */
  private void drillDownOpaqueToChildren(ROWDYNAMICCONTENTBinding.ComponentNode cn, boolean value) {
    // The given node keeps its own setting. Only its descendants are forced, because the parent
    // may need a different value.
    for (ROWDYNAMICCONTENTBinding.ComponentNode child : cn.getSubNodes()) {
      drillDownOpaque(child, value);
    }
  }

  /**
   * sets the opaque attribute on the given node and all its sub nodes
   */
  private void drillDownOpaque(ROWDYNAMICCONTENTBinding.ComponentNode cn, boolean value) {
    // Applied to the node before recursing, so the whole subtree ends up with the same value.
    cn.addAttribute(ICCComponentProperties.ATT_opaque, "" + value);
    for (ROWDYNAMICCONTENTBinding.ComponentNode child : cn.getSubNodes()) {
      drillDownOpaque(child, value);
    }
  }

  //======================================================================
  //
  // Handling of clipboard info
  //
  //======================================================================
  IListener getListener() {
    return m_listener;
  }

  ChartClipboardInfo createClipboardInfo() {
    // Copies the selected shapes and every line whose both ends are among them. A line to an
    // unselected shape is left out.
    ChartClipboardInfo cpInfo = new ChartClipboardInfo();
    cpInfo.getShapes().addAll(getSelectedShapes());
    for (LineInfo li : m_lineInfos.values()) {
      ChartLineInstance cli = li.getLineInstance();
      if (isLineFromToInShapes(cli.getShapeInstanceIdFrom(), cpInfo.getShapes())) {
        if (isLineFromToInShapes(cli.getShapeInstanceIdTo(), cpInfo.getShapes())) {
          cpInfo.getLines().add(li.getLineInstance());
        }
      }
    }
    return cpInfo;
  }

  //======================================================================
  //
  // Utilities for UI
  //
  //======================================================================

  public List<ChartShapeInstance> getSelectedShapes() {
    List<ChartShapeInstance> result = new ArrayList<ChartShapeInstance>();
    // Collects the multi-selected shapes only. The single m_selectedShape counts only if its flag
    // is also set.
    for (ShapeInfo si : m_shapeInfos.values()) {
      if (si.getPaintAreaItemSelected()) {
        result.add(si.getShapeInstance());
      }
    }
    return result;
  }

  private boolean isLineFromToInShapes(String fromToId, List<ChartShapeInstance> shapes) {
    for (ChartShapeInstance csi : shapes) {
      if (csi.getId().equals(fromToId)) {
        return true;
      }
    }
    return false;
  }

  boolean isSelectionForMoveAvailable() {
    for (ShapeInfo si : m_shapeInfos.values()) {
      // Shapes in edit mode are excluded, so keyboard moves do not shift a shape whose text is
      // being typed.
      if (si.getPaintAreaItemSelected() && si.isEditMode() == false) {
        return true;
      }
    }
    return false;
  }

  boolean isSelectionForCutCopyAvailable() {
    for (ShapeInfo si : m_shapeInfos.values()) {
      if (si.getPaintAreaItemSelected()) {
        return true;
      }
    }
    return false;
  }

  boolean isSelectionForAlignAvailable() {
    // Returns as soon as two selected shapes are found, without counting the rest.
    int selectionCount = 0;
    for (ShapeInfo si : m_shapeInfos.values()) {
      if (si.getPaintAreaItemSelected()) {
        selectionCount++;
      }
      if (selectionCount > 1) {
        return true;
      }
    }
    return false;
  }

  void resetInterimsPoint(ChartLineInstance cli, ActionEvent event) {
    if (cli != null) {
      // Clearing the explicit points returns the line to automatic routing. The rework hook may
      // then add its own points before listeners and the repaint see the line.
      cli.setExplicitInterimPoints(null);
      if (getReworkLine() != null) {
        getReworkLine().reworkLine(findLineInfo(cli), event);
      }
      reactOnLineChanged(cli);
      m_paintAreaTrigger.trigger();
    }
  }

  //======================================================================
  //
  // Selection handling
  //
  //======================================================================

  /**
   * Resets all selections
   */
  public void resetSelections() {
    // Multi-selection flags are cleared first, then the shape and line selection, each with a
    // listener notification.
    deselectPaintAreaItemAllShapeInfos();
    deselectShape();
    deselectLine();
  }

  /**
   * Resets all object selections (shape, line)
   */
  private void deselectObjects() {
    // Drops single selections silently, which is what multi-selection changes need.
    deselectShape(false);
    deselectLine(false);
  }

  void selectLineWith(LineInfo li) {
    // Reselecting the current line does nothing, so no listener events are repeated.
    if (m_selectedLine != li.i_line) {
      deselectShape();
      deselectLine();
      selectLine(li);
    }
  }

  void selectShapeWith(ShapeInfo si) {
    if (m_selectedShape != si.i_shape) {
      deselectShape();
      deselectLine();
      selectShape(si);
    }
  }

  private void deselectShape() {
    deselectShape(true);
  }

  private void deselectShape(boolean callListener) {
    // Clears the shared selection content as well as the shape's own anchors and additional
    // components.
    if (m_selectedShape != null) {
      m_dynContentSelection.setContentNodes(new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>());
      ShapeInfo currentSi = findShapeInfo(m_selectedShape);
      currentSi.renderShapeAsDeselected();
      m_selectedShape = null;
      if (callListener) {
        if (m_listener != null) {
          m_listener.reactOnDeSelected();
        }
      }
      m_paintAreaTrigger.trigger();
    }
  }

  private void selectShape(ShapeInfo si) {
    // Drops any selected line silently before making the shape the selection. The shape's anchors
    // are rendered and the listener is told.
    if (m_selectedShape != si.i_shape) {
      deselectLine(false);
      m_selectedShape = si.i_shape;
      si.renderShapeAsSelected();
      if (m_listener != null) {
        try {
          m_listener.reactOnShapeSelected(m_selectedShape);
        } catch (Exception e) {
          CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnShapeSelected", e);
        }
      }
      m_paintAreaTrigger.trigger();
    }
  }

  private void deselectLine() {
    deselectLine(true);
  }

  private void deselectLine(boolean callListener) {
    // Clears the shared selection content, which holds the line's end markers.
    if (m_selectedLine != null) {
      m_dynContentSelection.setContentNodes(new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>());
      m_selectedLine = null;
      if (callListener) {
        if (m_listener != null) {
          try {
            m_listener.reactOnDeSelected();
          } catch (Exception e) {
            CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnDeSelected", e);
          }
        }
      }
      m_paintAreaTrigger.trigger();
    }
  }

  private void selectLine(LineInfo li) {
    // Also flags the line's bounded shape as selected, without making it m_selectedShape, so it
    // stays marked along with the line.
    if (m_selectedLine != li.i_line) {
      deselectShape(false);
      m_selectedLine = li.i_line;
      findLineInfo(m_selectedLine).renderLineAsSelected();
      if (m_selectedLine != null) {
        if (Utils.isNotEmptyOrNull(m_selectedLine.getBoundedShapeId())) {
          ChartShapeInstance csi = m_chart.findShapeInstance(m_selectedLine.getBoundedShapeId());
          ShapeInfo si = findShapeInfo(csi);
          si.setPaintAreaItemSelectedInternal(true);
        }
      }
      if (m_listener != null) {
        try {
          m_listener.reactOnLineSelected(m_selectedLine);
        } catch (Exception e) {
          CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnLineSelected", e);
        }
      }
      m_paintAreaTrigger.trigger();
    }
  }

  private void deselectPaintAreaItemAllShapeInfos() {
    for (ShapeInfo si : m_shapeInfos.values()) {
      si.setPaintAreaItemSelectedInternal(false);
    }
  }

  public void removeSelectedObjects() {
    // Priority order: a selected line, otherwise all multi-selected shapes, otherwise the single
    // selected shape.
    if (getBoolLineSelected()) {
      removeLine(m_selectedLine);
    } else if (getBoolShapesSelected()) {
      for (ChartShapeInstance csi : getSelectedShapes()) {
        removeShape(csi);
      }
    } else if (getBoolShapeSelected()) {
      removeShape(m_selectedShape);
    }
  }

  //======================================================================
  //
  // Object removal
  //
  //======================================================================
  public void removeLine(ChartLineInstance line) {
    // Selection is reset first so no helper or listener keeps pointing at the removed object.
    resetSelections();
    processRemoveLine(line);
  }

  public void removeShape(ChartShapeInstance shape) {
    resetSelections();
    processRemoveShape(shape);
  }

  private void processRemoveLine(ChartLineInstance line) {
    // The chart is re-rendered before listeners are told. A shape bound to the line is removed
    // afterwards, with its own full cascade.
    m_chart.removeLine(line);
    renderChart();
    if (m_listener != null) {
      try {
        m_listener.reactOnLineRemoved(line);
      } catch (Exception e) {
        CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnLineRemoved", e);
      }
    }
    if (Utils.isNotEmptyOrNull(line.getBoundedShapeId())) {
      ChartShapeInstance csi = m_chart.findShapeInstance(line.getBoundedShapeId());
      if (csi != null) {
        processRemoveShape(csi);
      }
    }
  }

  private void processRemoveShape(ChartShapeInstance shape) {
    processRemoveShape(shape, true, true);
  }

  private void processRemoveShape(ChartShapeInstance shape, boolean removeBoundedLine, boolean removeBoundedShape) {
    // Lines removed along with the shape are returned so an optional hook can merge them. Every
    // removal is reported to the listener, and shapes bound to those lines are removed too.
    List<ChartLineInstance> removedLines = m_chart.removeShape(shape);
    if (m_mergeRemovedLines != null) {
      m_mergeRemovedLines.mergeRemovedLines(removedLines, shape);
    }
    renderChart();
    if (m_listener != null) {
      try {
        m_listener.reactOnShapeRemoved(shape);
        for (ChartLineInstance removedLine : removedLines) {
          m_listener.reactOnLineRemoved(removedLine);
        }
      } catch (Exception e) {
        CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnShapeRemoved", e);
      }
    }
    for (ChartLineInstance removedLine : removedLines) {
      if (Utils.isNotEmptyOrNull(removedLine.getBoundedShapeId())) {
        ChartShapeInstance csi = m_chart.findShapeInstance(removedLine.getBoundedShapeId());
        if (csi != null) {
          processRemoveShape(csi);
        }
      }
    }

    if (removeBoundedLine && Utils.isNotEmptyOrNull(shape.getBoundedLineId())) {
      ChartLineInstance cli = m_chart.findLineInstance(shape.getBoundedLineId());
      if (cli != null) {
        // Clearing the link before removing the line makes sure the shape no longer refers to the
        // line being removed.
        shape.setBoundedLineId(null);
        processRemoveLine(cli);
      }
    }
    if (removeBoundedShape && Utils.isNotEmptyOrNull(shape.getBoundedShapeId())) {
      ChartShapeInstance csi = m_chart.findShapeInstance(shape.getBoundedShapeId());
      if (csi != null) {
        // Removing a sub-shape only unlinks its master. Removing a master removes its sub-shape as
        // well.
        if (shape.isBoundedSubShape()) {
          // break linked shapes, but do not remove shape!
          csi.setBoundedShapeId(null);
        } else {
          processRemoveShape(csi);
        }
      }
    }
  }

  void renderChart() {
    // Shapes are built before lines because LineInfo reads endpoint types from m_shapeInfos. Old
    // helpers are replaced, so their edit flags are lost. The selected line's markers are rebuilt
    // by renderLine, but a selected shape's anchors are not rebuilt here.
    m_shapeInfos.clear();
    m_lineInfos.clear();
    List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
    for (ChartShapeInstance shape : m_chart.getShapeInstances()) {
      ShapeInfo si = new ShapeInfo(shape);
      m_shapeInfos.put(shape.getId(), si);
      l.addAll(si.renderShape());
    }
    for (ChartLineInstance line : m_chart.getLineInstances()) {
      LineInfo li = new LineInfo(line);
      m_lineInfos.put(line.getId(), li);
      l.addAll(li.renderLine());
    }
    m_dynContentPaint.setContentNodes(l);
    m_paintAreaTrigger.trigger();
  }

  //======================================================================
  //
  // Shape handling
  //
  //======================================================================

  /**
   * add shape
   */
  public ChartShapeInstance addNewShape(ShapeType shapeType, int pixelX, int pixelY) {
    // The default path checks whether the shape splits a line, snaps to the grid, and creates no
    // links.
    return addNewShape(shapeType, pixelX, pixelY, true, true, null, null);
  }

  /**
   * add shape
   */
  public ChartShapeInstance addNewShape(ShapeType shapeType, int pixelX, int pixelY, boolean checkForLineSplit, boolean roundXY, String boundToShapeId, String boundToLineId) {
    // Negative positions are clamped to 0 before snapping.
    pixelX = Math.max(pixelX, 0);
    pixelY = Math.max(pixelY, 0);
    ChartShapeInstance csi = createShape(shapeType, pixelX, pixelY);
    if (roundXY) {
      snapToGrid(csi);
    }
    if (Utils.isNotEmptyOrNull(boundToShapeId)) {
      // linking to given shape
      csi.setBoundedShapeId(boundToShapeId);
      csi.setBoundedSubShape(true);
      ChartShapeInstance masterShape = m_chart.findShapeInstance(boundToShapeId);
      if (masterShape != null) {
        masterShape.setBoundedShapeId(csi.getId());
      }
    }
    if (Utils.isNotEmptyOrNull(boundToLineId)) {
      // linking to given line
      csi.setBoundedLineId(boundToLineId);
      csi.setBoundedSubShape(true);
      ChartLineInstance cli = m_chart.findLineInstance(boundToLineId);
      if (cli != null) {
        cli.setBoundedShapeId(csi.getId());
      }
    }

    m_chart.getShapeInstances().add(csi);
    deselectShape();
    deselectLine();
    // Rendering before the split check is required, because findShapeInfo only finds the new shape
    // once renderChart has created its helper.
    renderChart();
    if (checkForLineSplit) {
      try {
        ShapeInfo si = findShapeInfo(csi);
        if (si != null) {
          checkForLineSplit(si);
        }
      } catch (Throwable t) {
        CLog.L.log(CLogConstants.LL_ERR, "Problem checkForLineSplit", t);
      }
    }
    if (m_listener != null) {
      try {
        m_listener.reactOnShapeCreated(csi);
      } catch (Exception e) {
        CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnShapeCreated", e);
      }
    }

    return csi;
  }

  ChartShapeInstance createShape(ShapeType shapeType, int pixelX, int pixelY) {
    // A new unique id is assigned. A type default of 0 for width or height stores
    // Integer.MIN_VALUE, which marks automatic sizing.
    ChartShapeInstance csi = new ChartShapeInstance();
    csi.setX(pixelX);
    csi.setY(pixelY);
    csi.setId(UniqueIdCreator.createId());
    csi.setShapeTypeId(shapeType.getShapeTypeId());
    if (shapeType.getDefaultWidth() != 0) {
      csi.setWidth(shapeType.getDefaultWidth());
    } else {
      csi.setWidth(Integer.MIN_VALUE);
    }
    if (shapeType.getDefaultHeight() != 0) {
      csi.setHeight(shapeType.getDefaultHeight());
    } else {
      csi.setHeight(Integer.MIN_VALUE);
    }

    csi.setTextAnchor(shapeType.getTextAnchor());
    csi.setExternTextHeight(shapeType.getExternTextHeight());
    csi.setExternTextWidth(shapeType.getExternTextWidth());
    return csi;
  }

  /**
   * add line
   */
  private ChartLineInstance addLine(String fromShapeId, String toShapeId, ENUMLineAnchor fromAnchor, ENUMLineAnchor toAnchor, int fromAnchorNumber, int toAnchorNumber, String lineTypeId) {
    // Internal entry point used by anchor drops, which delegates to the public addNewLine.
    return addNewLine(fromShapeId, toShapeId, fromAnchor, toAnchor, fromAnchorNumber, toAnchorNumber, lineTypeId);
  }

	
	public ChartLineInstance addNewLine(String fromShapeId, String toShapeId, ENUMLineAnchor fromAnchor,
			ENUMLineAnchor toAnchor, int fromAnchorNumber, int toAnchorNumber, String lineTypeId) {
		// Without a type id, the first repository line type is used. The arrows default to the
		// first allowed ones, or NOARROW when no type was found.
		LineType lt = lineTypeId != null ? m_repository.getLineType(lineTypeId)
				: m_repository.getLineTypes().get(0);
		ChartLineInstance cli = new ChartLineInstance();
		cli.setId(UniqueIdCreator.createId());
		cli.setLineTypeId(lt != null ? lt.getLineTypeId() : lineTypeId);//otherwise copied lineTypeId may be overwritten and cli will have another line type (from first in repository)
		cli.setAnchorFrom(fromAnchor);
		cli.setAnchorFromNumber(fromAnchorNumber);
		cli.setAnchorTo(toAnchor);
		cli.setAnchorToNumber(toAnchorNumber);
		cli.setShapeInstanceIdFrom(fromShapeId);
		cli.setShapeInstanceIdTo(toShapeId);
		cli.setArrowFrom(lt != null ? lt.getAllowedFromArrows().get(0) : ENUMLineArrow.NOARROW);
		cli.setArrowTo(lt != null ? lt.getAllowedToArrows().get(0) : ENUMLineArrow.NOARROW);
		m_chart.getLineInstances().add(cli);
	
		// Rendered before the helper is looked up, since findLineInfo only sees lines present at
		// the last renderChart.
		renderChart();
	
		LineInfo li = findLineInfo(cli); // need to find again ...
	
		deselectLine();
		if (li != null) {
			// Looked up again by the stored id, so a bounded shape is created only if the type
			// actually resolves.
			lt = m_repository.getLineType(cli.getLineTypeId());
			if (lt != null && lt.getBoundedShapeTypeId() != null) {
				createBoundedShapeToLine(cli, lt, li);
			}
		}
	
		if (m_listener != null) {
			try {
				m_listener.reactOnLineCreated(cli);
			} catch (Exception e) {
				CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnLineCreated", e);
			}
		}
	
		return cli;
	}
	
	private void createBoundedShapeToLine(ChartLineInstance cli, LineType lt, LineInfo li) {
		// Places the shape at the midpoint between the first and last route points, moved onto the
		// route. For example, from (0,0) to (200,100) with a 40x20 default size gives (80,40). It
		// skips the split check and snapping and links the shape to the line.
		ShapeType st = m_repository.getShapeType(lt.getBoundedShapeTypeId());
		if (st != null) {
			try {
				int[][] points = ChartUtils.calculateLineCoords(cli, li.i_shapeFrom, li.i_shapeTo,
						li.getShapeTypeFrom(), li.getShapeTypeTo());
				int[] from = points[0];
				int[] to = points[points.length - 1];
				int x = (from[0] + to[0]) / 2;
				int y = (from[1] + to[1]) / 2;
				int[] coords = ChartUtils.adjustToLine(x, y, points);
				addNewShape(st, Math.max(coords[0] - st.getDefaultWidth() / 2, 0),
						Math.max(coords[1] - st.getDefaultHeight() / 2, 0), false, false, null, cli.getId());
			} catch (Exception e) {
				CLog.L.log(CLogConstants.LL_ERR, "Error position boundede shape to line", e);
			}
		}
	}

	public void requestFocusInChart() {
		m_chartRequestFocus = RequestFocusManager.getNewRequestFocusCounter();
	}

	public LineInfo findLineInfo(ChartLineInstance cli) {
		// Looked up by id in the current map. A null argument throws a NullPointerException, and a
		// line added since the last render returns null.
		return m_lineInfos.get(cli.getId());
	}

	public ShapeInfo findShapeInfo(ChartShapeInstance csi) {
		return m_shapeInfos.get(csi.getId());
	}

	private void renderHVRuler() {
		List<ROWDYNAMICCONTENTBinding.ComponentNode> lh = new ArrayList<>();
		List<ROWDYNAMICCONTENTBinding.ComponentNode> lv = new ArrayList<>();
		int delta = 10;
		double scale = getScale();
		// Tick spacing adapts so labels stay about 100 pixels apart. At 100% with delta 10, ticks
		// sit every 100 pixels labelled 100, 200 and so on. At 200% with delta 5, they sit every
		// 100 pixels labelled 50, 100 and so on.
		if (scale <= 0.2) {
			delta = 50;
		} else if (scale <= 0.5) {
			delta = 20;
		} else if (scale >= 2.5) {
			delta = 2;
		} else if (scale >= 1.5) {
			delta = 5;
		}
		int width = m_chart != null && m_chart.getConfig().getChartAreaWidth() > 0 ? m_chart.getConfig().getChartAreaWidth() : 0;
		// At least 111 ticks are built. A fixed area width w gives w/delta+1 ticks when that is
		// more, so w=3000 at delta 10 gives 301 ticks.
		int hmax = Math.max(width / delta + 1, 111);
		int ticks = 0;
		for (int i = 0; i < hmax; i++) {
			ticks += delta;
			PAINTAREAITEMNode pin = new PAINTAREAITEMNode()//
					.setStyleseq("ccaddons_riscpaintareaitem_chartingarea")//
					.setBounds(Math.round(ticks * 10 * scale) + ";0;100;20")//
					.setBorder("left:1;color:#c0c0c0");
			LABELNode lab = new LABELNode()//
					.setText(ticks * 10 + "")//
					.setBorder("left:3;color:#00000000")//
					.setFont("size:10")//
					.setForeground("#c0c0c0");
			lh.add(pin);
			pin.addSubNode(lab);
		}
		int height = m_chart != null && m_chart.getConfig().getChartAreaHeight() > 0 ? m_chart.getConfig().getChartAreaHeight() : 0;
		int vmax = Math.max(height / delta + 1, 111);
		ticks = 0;
		for (int i = 0; i < vmax; i++) {
			ticks += delta;
			PAINTAREAITEMNode pin = new PAINTAREAITEMNode()//
					.setStyleseq("ccaddons_riscpaintareaitem_chartingarea")//
					.setBounds("0;" + Math.round(ticks * 10 * scale) + ";32;100")//
					.setBorder("top:1;color:#c0c0c0");
			LABELNode lab = new LABELNode()//
					.setText("" + ticks * 10)//
					.setFont("size:10")//
					.setValign("top")//
					.setAlign("center")//
					.setForeground("#c0c0c0");
			lv.add(pin);
			pin.addSubNode(lab);
		}

		m_dynContentHRuler.setContentNodes(lh);
		m_dynContentVRuler.setContentNodes(lv);
	}
	
	private boolean checkForLineSplit(ShapeInfo si) throws Exception {
		// Only free-standing shapes that can have lines, are not containers, and have no lines yet
		// can split a line. Only the first intersecting line of a splittable type is split.
		if (!si.i_shape.isBoundedSubShape() && !si.i_shapeType.isManagingSubShapes() && 
				(si.i_shapeType.getMayHaveEndingLines() || si.i_shapeType.getMayHaveStartingLines()) && !m_chart.hasLinesConnected(si.i_shape)) {
			LineInfo li = findLineInfoIntersect(si);
			if (li != null && li.getLineType().isSplittable()) {
				splitLineBy(li, si);
				return true;
			}
		}
		return false;
	}

	private void splitLineBy (LineInfo li, ShapeInfo si) {
		// Redirects the existing line into the new shape and adds a second line from the shape to
		// the old target. The arrows, type and old end anchor are kept.
		ChartLineInstance cli = li.i_line;
		ENUMLineAnchor anchor_to = cli.getAnchorTo();
		ENUMLineAnchor anchor_from = cli.getAnchorFrom();
		ChartShapeInstance cli_to = li.i_shapeTo;
		ChartShapeInstance cli_from = li.i_shapeFrom;
		int oldAnchorToNumber = cli.getAnchorToNumber();
		ChartShapeInstance csi = si.i_shape;
		ShapeType shapeFromType = li.getShapeTypeFrom();
		ShapeType shapeToType = li.getShapeTypeTo();
		int[] coordsFrom = InterimPointsCalculator.calculateAnchorPositionInShape(cli_from, shapeFromType.getAnchorCount(cli.getAnchorFrom()), cli.getAnchorFrom(), cli.getAnchorFromNumber(), shapeFromType.isStartLineAnchorAtCorner());
		int[] coordsTo = InterimPointsCalculator.calculateAnchorPositionInShape(cli_to, shapeToType.getAnchorCount(cli.getAnchorTo()), cli.getAnchorTo(), cli.getAnchorToNumber(), shapeToType.isStartLineAnchorAtCorner());
		int lineXDim = Math.abs(coordsTo[0] - coordsFrom[0]);
		int lineYDim = Math.abs(coordsTo[1] - coordsFrom[1]);
		// The new shape needs 150 pixels beyond its size in at least one direction. When the line
		// is too short in both, every shape beyond the line's start is pushed along the line's
		// longer axis. For example, a 100 wide shape on a 120 pixel line pushes them by 130.
		int minXDim = csi.getWidth() + 150;
		int minYDim = csi.getHeight() + 150;
		if (lineXDim < minXDim && lineYDim < minYDim) {//splitting shape does not fit between shapes of line: shift other shapes
			if (lineXDim > lineYDim) {//shift in x
				int shiftX = minXDim - lineXDim;
				int minX = Math.min(coordsFrom[0], coordsTo[0]);
				for (ChartShapeInstance shape : m_chart.getShapeInstances()) {
					if (shape.getX() > minX) {
						shape.setX(shape.getX() + shiftX);
					}
				}
				csi.setX(minX + 75);
			} else {//shift in y
				int shiftY = minYDim - lineYDim;
				int minY = Math.min(coordsFrom[1], coordsTo[1]);
				for (ChartShapeInstance shape : m_chart.getShapeInstances()) {
					if (shape.getY() > minY) {
						shape.setY(shape.getY() + shiftY);
					}
				}
				csi.setY(minY + 75);
			}
			coordsFrom = InterimPointsCalculator.calculateAnchorPositionInShape(cli_from, shapeFromType.getAnchorCount(cli.getAnchorFrom()), cli.getAnchorFrom(), cli.getAnchorFromNumber(), shapeFromType.isStartLineAnchorAtCorner());
			coordsTo = InterimPointsCalculator.calculateAnchorPositionInShape(cli_to, shapeToType.getAnchorCount(cli.getAnchorTo()), cli.getAnchorTo(), cli.getAnchorToNumber(), shapeToType.isStartLineAnchorAtCorner());
		}
		// Centres the shape between the two anchor positions, which are recomputed after any
		// shifting.
		csi.setX((coordsTo[0] + coordsFrom[0] - si.i_shape.getWidth()) / 2);
		csi.setY((coordsTo[1] + coordsFrom[1] - si.i_shape.getHeight()) / 2);
		//modify one segment and add new segment
		cli.setShapeInstanceIdTo(si.i_shape.getId());
		ENUMLineAnchor toAnchor = ChartUtils.findAnchorByQuadrant(coordsFrom, csi, anchor_from, anchor_to);
		cli.setAnchorTo(toAnchor);
		// Uses the middle anchor of the chosen side. For example, three anchors give number 1, and
		// one anchor gives 0.
		cli.setAnchorToNumber(si.i_shapeType.getAnchorCount(toAnchor) / 2);
		ENUMLineAnchor  fromAnchor = ChartUtils.findAnchorByQuadrant(coordsTo, si.i_shape, anchor_to, anchor_from);
		insertLine(cli, si.i_shape.getId(), cli_to.getId(), fromAnchor, anchor_to, si.i_shapeType.getAnchorCount(fromAnchor) / 2, oldAnchorToNumber);
		renderChart();
	}
	
	private void insertLine (ChartLineInstance cli_template, String fromShapeId, String toShapeId, ENUMLineAnchor fromAnchor,
			ENUMLineAnchor toAnchor, int fromAnchorNumber, int toAnchorNumber) {
		// Copies the template's type and arrows but does not render or notify. splitLineBy renders
		// once afterwards.
		ChartLineInstance cli = new ChartLineInstance();
		cli.setId(UniqueIdCreator.createId());
		cli.setLineTypeId(cli_template.getLineTypeId());
		cli.setAnchorFrom(fromAnchor);
		cli.setAnchorFromNumber(fromAnchorNumber);
		cli.setAnchorTo(toAnchor);
		cli.setAnchorToNumber(toAnchorNumber);
		cli.setShapeInstanceIdFrom(fromShapeId);
		cli.setShapeInstanceIdTo(toShapeId);
		cli.setArrowFrom(cli_template.getArrowFrom());
		cli.setArrowTo(cli_template.getArrowTo());
		m_chart.getLineInstances().add(cli);
	}
	
	private LineInfo findLineInfoIntersect (ShapeInfo si) throws Exception {
		// Scans lines in HashMap order, so when several lines cross the shape, which one is
		// returned is unspecified. Lines already attached to the shape are skipped.
		for (LineInfo li: m_lineInfos.values()) {
			if (!ChartUtils.isLineConnectedToShape(li.i_line, si.i_shape)) {
				int[][] lineCoords = ChartUtils.calculateLineCoords(li.i_line, li.i_shapeFrom, li.i_shapeTo, li.getShapeTypeFrom(), li.getShapeTypeTo());
				for (int i=1; i < lineCoords.length; i++) {
					if (ChartUtils.intersect(si.i_shape, lineCoords[i - 1], lineCoords[i])) {
						return li;
					}
				}
			}
		}
		return null;
	}
	

	private String generateSubId(String prefix, String id) {
		// Joins prefix and id with an underscore. LineInfo and ShapeInfo both use it so their
		// marker ids match.
		return prefix + "_" + id;
	}

	public void moveSelectedObjects(int moveX, int moveY) {
		List<ChartShapeInstance> shapes = getSelectedShapes();
		// Moves are in grid units. For example, (1,0) with spacing 20 moves 20 pixels, and a
		// spacing of 0 or less counts as 1.
		int factor = m_chart.getConfig().getGridSpacing();
		if (factor <= 0) {
			factor = 1;  
		}
		moveX = moveX * factor;
		moveY = moveY * factor;
		// All or nothing: if any shape would move to a negative position, nothing moves.
		boolean hasCorrectCoords = true;
		if (Utils.isNotEmptyOrNull(shapes)) {
			for (ChartShapeInstance shape : shapes) {
				if (shape.getX() + moveX < 0 || shape.getY() + moveY < 0) {
					hasCorrectCoords = false;
					break;
				}
			}
		}
		if (!hasCorrectCoords) {
			return;
		}
		if ((m_selectedShape != null && !shapes.contains(m_selectedShape)) && (m_selectedShape.getX() + moveX < 0 || m_selectedShape.getY() + moveY < 0)) {
			hasCorrectCoords = false;
		}
		if (!hasCorrectCoords) {
			return;
		}
		// A selected container drags its contained shapes along, either merged into the
		// multi-selection or as the only shapes moved.
		if (m_selectedShape != null && m_repository.getShapeType(m_selectedShape.getShapeTypeId()).isManagingSubShapes()) {
			List<ChartShapeInstance> containedShapes = ChartUtils.findShapesContained(m_chart, m_selectedShape);
			shapes.remove(m_selectedShape);
			if (Utils.isNotEmptyOrNull(shapes)) {
				for (ChartShapeInstance containedShape : containedShapes) {
					if (!shapes.contains(containedShape)) {
						shapes.add(containedShape);
					}
				}
			} else {
				shapes = containedShapes;
			}
		}
		// Kept so the shape can be selected again if reactOnShapePositionSizeChanged or the
		// listener dropped the selection.
		ChartShapeInstance selectedShape = m_selectedShape;//kept to reselect the shape if moving deselects it
		if (m_selectedShape != null && !shapes.contains(m_selectedShape)) {
			ShapeInfo shapeInfo = findShapeInfo(m_selectedShape);
			// Bounds are captured before and after each shift so the listener gets matching old
			// and new strings.
			shapeInfo.updateLastBounds();
			m_selectedShape.setX(m_selectedShape.getX() + moveX);
			m_selectedShape.setY(m_selectedShape.getY() + moveY);
			shapeInfo.updateNewBounds();
		}
		if (Utils.isNotEmptyOrNull(shapes)) {
			for (ChartShapeInstance shape : shapes) {
				ShapeInfo shapeInfo = findShapeInfo(shape);
				shapeInfo.updateLastBounds();
				shape.setX(shape.getX() + moveX);
				shape.setY(shape.getY() + moveY);
				shapeInfo.updateNewBounds();
			}
		}
		// Constraints are applied only after all shapes have moved, so linked shapes see their
		// partners' final positions.
		if (m_selectedShape != null && !shapes.contains(m_selectedShape)) {
			reactOnShapePositionSizeChanged(m_selectedShape);
		}
		if (Utils.isNotEmptyOrNull(shapes)) {
			for (ChartShapeInstance shape : shapes) {
				reactOnShapePositionSizeChanged(shape);
			}
		}
		if (m_selectedShape == null && selectedShape != null) {
			selectShapeInstance(selectedShape);
		}
	}

	public void selectAll() {
		// Single selections are dropped silently, then every shape is flagged for multi-selection.
		deselectObjects();
		for (ShapeInfo si : m_shapeInfos.values()) {
			si.setPaintAreaItemSelectedInternal(true);
		}
	}

	public void callChartActionListener(ActionEvent event) {
		// The snapshot is pushed before the listener runs, so the undo state reflects the chart as
		// the event left it.
		pushChart();
		if (m_listener != null) {
			try {
				m_listener.reactOnChartAction(event);
			} catch (Exception e) {
				CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnChartAction", e);
			}
		}
	}

	@Override
	public void onBeforeRendering() {
		// Pushes a snapshot before every render and lifts any action block.
		pushChart();
		if (m_blockActions) {
			m_blockActions = false;
		}
		super.onBeforeRendering();
	}

	private void pushChart() {
		// Failures to snapshot are only logged so rendering still proceeds.
		try {
			m_undoRedoManager.push(m_chart);
		} catch (Exception e) {
			CLog.L.log(CLogConstants.LL_ERR, "Error processing ChartingAreaUi.onBeforeRendering", e);
		}
	}

	public boolean isBlockActions() {
		return m_blockActions;
	}

	public void setBlockActions(boolean blockActions) {
		this.m_blockActions = blockActions;
	}
	
	public String getHeight () {
		// A configured size is returned as a pixel number, and automatic size as "100%".
		return m_chart.getConfig().getChartAreaHeight() > 0 ? String.valueOf(m_chart.getConfig().getChartAreaHeight()) : "100%";
	}
	
	public String getWidth () {
		return m_chart.getConfig().getChartAreaWidth() > 0 ? String.valueOf(m_chart.getConfig().getChartAreaWidth()) : "100%";
	}
	
	public String getScaledHeight () {
		if (m_chart.getConfig().getChartAreaHeight() > 0) {
			// Scales the fixed height by the slider. For example, 1000 at 150 gives "1500" through
			// integer arithmetic.
			return String.valueOf(m_chart.getConfig().getChartAreaHeight() * getScaleSlider() / 100);
		}
		return "100%";
	}
	
	public String getScaledWidth () {
		if (m_chart.getConfig().getChartAreaWidth() > 0) {
			return String.valueOf(m_chart.getConfig().getChartAreaWidth() * getScaleSlider() / 100);
		}
		return "100%";
	}

	public boolean isShowRulers() {
		return m_showRulers;
	}

	public void setShowRulers(boolean showRulers) {
		this.m_showRulers = showRulers;
	}

	public String getShowScrollbars() {
		// The client either always shows scrollbars or hides them completely.
		return m_showScrollbars ? "always" : "hidden";
	}

	public void setShowScrollbars(boolean showScrollbars) {
		this.m_showScrollbars = showScrollbars;
	}
	
	private void adjustChartSize (String newBounds) {
		// Grows a fixed chart area so the shape keeps 100 pixels of space right and below. For
		// example, area width 1000 and bounds x 950 with width 60 give 1010 > 900, so the width
		// becomes 1110. Rulers are rebuilt only when something grew.
		if (m_chart.getConfig().getChartAreaWidth() <= 0 || m_chart.getConfig().getChartAreaHeight() <= 0) {//no fixed chart area size -> no size change
			return;
		}
		int[] bounds = Utils.decodeStraightIntCSV(newBounds);
		if (bounds != null) {
			boolean resize = false;
			if (bounds[0] + bounds[2] > m_chart.getConfig().getChartAreaWidth() - 100) {
				m_chart.getConfig().setChartAreaWidth(bounds[0] + bounds[2] + 100);
				resize = true;
			}
			if (bounds[1] + bounds[3] > m_chart.getConfig().getChartAreaHeight() - 100) {
				m_chart.getConfig().setChartAreaHeight(bounds[1] + bounds[3] + 100);
				resize = true;
			}
			if (resize) {
				renderHVRuler();
			}
		}
	}
	
	/**
	 * Wraps the label in a span with the given background colour. For example, "a<b" followed by a
	 * line break and "c" with #D4D4D4 becomes "<span
	 * style='background-color:#D4D4D4'>a&lt;b<br>c</span>".
	 */
	String decorateExternText (String textBackground, String text) {
		// Line breaks become HTML breaks. Markup characters are escaped first, and a null text
		// fails here.
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// Runs after the markup escape, so the inserted br tags are not escaped again.
		text = text.replace("\n", "<br>");
		return "<span style='background-color:" + textBackground + "'>" + text + "</span>";
	}
}
