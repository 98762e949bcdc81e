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
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.undoredo.UndoRedoManager;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {

	private IListener m_listener;

	DYNAMICCONTENTBinding m_dynContentHRuler = new DYNAMICCONTENTBinding();

	DYNAMICCONTENTBinding m_dynContentVRuler = new DYNAMICCONTENTBinding();

	ShapeRepository m_repository;

	private Chart m_chart;

	Map<String, ShapeInfo> m_shapeInfos = new HashMap<>();

	Map<String, LineInfo> m_lineInfos = new HashMap<>();

	ChartShapeInstance m_selectedShape;

	private UndoRedoManager m_undoRedoManager = new UndoRedoManager();

	long m_chartRequestFocus = 0;

	boolean m_blockActions = false;
	
	boolean m_showRulers = true;
	
	boolean m_showScrollbars = true;

	
	public ChartLineInstance addNewLine(String fromShapeId, String toShapeId, ENUMLineAnchor fromAnchor,
			ENUMLineAnchor toAnchor, int fromAnchorNumber, int toAnchorNumber, String lineTypeId) {
		// With no type id, the first repository line type is used. This assumes the repository
		// holds at least one line type.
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
		// The first allowed arrow is the default, so the allowed lists must not be empty when a
		// type is found.
		cli.setArrowFrom(lt != null ? lt.getAllowedFromArrows().get(0) : ENUMLineArrow.NOARROW);
		cli.setArrowTo(lt != null ? lt.getAllowedToArrows().get(0) : ENUMLineArrow.NOARROW);
		m_chart.getLineInstances().add(cli);
	
		// Line infos are rebuilt by rendering, so the lookup has to come after renderChart.
		renderChart();
	
		LineInfo li = findLineInfo(cli); // need to find again ...
	
		deselectLine();
		if (li != null) {
			lt = m_repository.getLineType(cli.getLineTypeId());
			if (lt != null && lt.getBoundedShapeTypeId() != null) {
				createBoundedShapeToLine(cli, lt, li);
			}
		}
	
		if (m_listener != null) {
			// A failing listener is logged, and the new line is still returned.
			try {
				m_listener.reactOnLineCreated(cli);
			} catch (Exception e) {
				CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnLineCreated", e);
			}
		}
	
		return cli;
	}
	
	private void createBoundedShapeToLine(ChartLineInstance cli, LineType lt, LineInfo li) {
		ShapeType st = m_repository.getShapeType(lt.getBoundedShapeTypeId());
		if (st != null) {
			try {
				// The bounded shape is centred on the line's end-point midpoint, snapped onto the
				// line, and clamped to 0 so it never gets negative coordinates.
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
		return m_lineInfos.get(cli.getId());
	}

	public ShapeInfo findShapeInfo(ChartShapeInstance csi) {
		return m_shapeInfos.get(csi.getId());
	}

	private void renderHVRuler() {
		List<ROWDYNAMICCONTENTBinding.ComponentNode> lh = new ArrayList<>();
		List<ROWDYNAMICCONTENTBinding.ComponentNode> lv = new ArrayList<>();
		// Tick spacing grows as the zoom shrinks, so labels stay readable. The scale bands are
		// ≤0.2→50, ≤0.5→20, ≥2.5→2, ≥1.5→5, and 10 otherwise.
		int delta = 10;
		double scale = getScale();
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
		// At least 111 ticks are drawn even when the area has no fixed size (width 0). Example:
		// width 3000 with delta 10 gives max(301, 111) = 301.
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
		// A split happens only for a free-standing shape: not a bounded sub-shape, not a
		// container, able to take lines, and with no lines yet. Otherwise false is returned and
		// nothing changes.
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
		ChartLineInstance cli = li.i_line;
		ENUMLineAnchor anchor_to = cli.getAnchorTo();
		ENUMLineAnchor anchor_from = cli.getAnchorFrom();
		ChartShapeInstance cli_to = li.i_shapeTo;
		ChartShapeInstance cli_from = li.i_shapeFrom;
		// The old target anchor number is captured before cli is redirected to the split shape.
		// The new second segment reuses it to reach the original target.
		int oldAnchorToNumber = cli.getAnchorToNumber();
		ChartShapeInstance csi = si.i_shape;
		ShapeType shapeFromType = li.getShapeTypeFrom();
		ShapeType shapeToType = li.getShapeTypeTo();
		int[] coordsFrom = InterimPointsCalculator.calculateAnchorPositionInShape(cli_from, shapeFromType.getAnchorCount(cli.getAnchorFrom()), cli.getAnchorFrom(), cli.getAnchorFromNumber(), shapeFromType.isStartLineAnchorAtCorner());
		int[] coordsTo = InterimPointsCalculator.calculateAnchorPositionInShape(cli_to, shapeToType.getAnchorCount(cli.getAnchorTo()), cli.getAnchorTo(), cli.getAnchorToNumber(), shapeToType.isStartLineAnchorAtCorner());
		int lineXDim = Math.abs(coordsTo[0] - coordsFrom[0]);
		int lineYDim = Math.abs(coordsTo[1] - coordsFrom[1]);
		int minXDim = csi.getWidth() + 150;
		int minYDim = csi.getHeight() + 150;
		// The line is too short to hold the splitting shape only when it is short on both axes.
		// Then everything beyond the line's lower coordinate is pushed along the longer axis, and
		// the anchors are computed again.
		if (lineXDim < minXDim && lineYDim < minYDim) {//splitting shape does not fit between shapes of line: shift other shapes
			if (lineXDim > lineYDim) {//shift in x
				// Example: a shape 50 wide needs 200; a line spanning 120 in x shifts later shapes
				// by 80. The split shape is parked 75 past the start, which is half of the 150
				// margin.
				int shiftX = minXDim - lineXDim;
				int minX = Math.min(coordsFrom[0], coordsTo[0]);
				for (ChartShapeInstance shape : m_chart.getShapeInstances()) {
					// Only shapes strictly past the lower end are moved, so the line's start shape
					// stays put while its end shape moves.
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
		// Centres the split shape on the midpoint between the two anchors. This uses the
		// recomputed coordinates when other shapes were shifted. Example: anchors at x 100 and 400
		// with width 60 give x = (400+100-60)/2 = 220.
		csi.setX((coordsTo[0] + coordsFrom[0] - si.i_shape.getWidth()) / 2);
		csi.setY((coordsTo[1] + coordsFrom[1] - si.i_shape.getHeight()) / 2);
		//modify one segment and add new segment
		cli.setShapeInstanceIdTo(si.i_shape.getId());
		ENUMLineAnchor toAnchor = ChartUtils.findAnchorByQuadrant(coordsFrom, csi, anchor_from, anchor_to);
		cli.setAnchorTo(toAnchor);
		// The middle anchor on the chosen side is used, for example anchor count 5 / 2 = 2.
		cli.setAnchorToNumber(si.i_shapeType.getAnchorCount(toAnchor) / 2);
		ENUMLineAnchor  fromAnchor = ChartUtils.findAnchorByQuadrant(coordsTo, si.i_shape, anchor_to, anchor_from);
		insertLine(cli, si.i_shape.getId(), cli_to.getId(), fromAnchor, anchor_to, si.i_shapeType.getAnchorCount(fromAnchor) / 2, oldAnchorToNumber);
		renderChart();
	}
	
	private void insertLine (ChartLineInstance cli_template, String fromShapeId, String toShapeId, ENUMLineAnchor fromAnchor,
			ENUMLineAnchor toAnchor, int fromAnchorNumber, int toAnchorNumber) {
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
		for (LineInfo li: m_lineInfos.values()) {
			// Lines already attached to the shape are skipped, because they always touch it at an
			// anchor.
			if (!ChartUtils.isLineConnectedToShape(li.i_line, si.i_shape)) {
				int[][] lineCoords = ChartUtils.calculateLineCoords(li.i_line, li.i_shapeFrom, li.i_shapeTo, li.getShapeTypeFrom(), li.getShapeTypeTo());
				// Each consecutive pair of points is one segment. The first line with any segment
				// crossing the shape wins, and the map order decides which one that is.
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
		return prefix + "_" + id;
	}

	public void moveSelectedObjects(int moveX, int moveY) {
		List<ChartShapeInstance> shapes = getSelectedShapes();
		// Move steps are multiplied by the grid spacing, and a spacing of 0 or less counts as 1.
		int factor = m_chart.getConfig().getGridSpacing();
		if (factor <= 0) {
			factor = 1;  
		}
		moveX = moveX * factor;
		moveY = moveY * factor;
		boolean hasCorrectCoords = true;
		if (Utils.isNotEmptyOrNull(shapes)) {
			for (ChartShapeInstance shape : shapes) {
				// The whole move is rejected if any selected shape would go below 0 on either
				// axis, so shapes keep their relative layout.
				if (shape.getX() + moveX < 0 || shape.getY() + moveY < 0) {
					hasCorrectCoords = false;
					break;
				}
			}
		}
		if (!hasCorrectCoords) {
			return;
		}
		// The single selected shape is checked separately because it may not be in the
		// multi-selection list.
		if ((m_selectedShape != null && !shapes.contains(m_selectedShape)) && (m_selectedShape.getX() + moveX < 0 || m_selectedShape.getY() + moveY < 0)) {
			hasCorrectCoords = false;
		}
		if (!hasCorrectCoords) {
			return;
		}
		// A container being moved drags its contained shapes along. The container itself is then
		// moved separately through m_selectedShape, not twice.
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
		ChartShapeInstance selectedShape = m_selectedShape;//kept to reselect the shape if moving deselects it
		if (m_selectedShape != null && !shapes.contains(m_selectedShape)) {
			ShapeInfo shapeInfo = findShapeInfo(m_selectedShape);
			// Last bounds are recorded before the move and new bounds after it, so position-change
			// handling can compare the two.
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
		// Change reactions run only after every shape has moved, so each reaction sees the final
		// positions.
		if (m_selectedShape != null && !shapes.contains(m_selectedShape)) {
			reactOnShapePositionSizeChanged(m_selectedShape);
		}
		if (Utils.isNotEmptyOrNull(shapes)) {
			for (ChartShapeInstance shape : shapes) {
				reactOnShapePositionSizeChanged(shape);
			}
		}
		// If a reaction cleared the selection, the shape held before moving is selected again.
		if (m_selectedShape == null && selectedShape != null) {
			selectShapeInstance(selectedShape);
		}
	}

	public void selectAll() {
		// Clears any current selection first, then marks every shape as selected. Lines are not
		// selected.
		deselectObjects();
		for (ShapeInfo si : m_shapeInfos.values()) {
			si.setPaintAreaItemSelectedInternal(true);
		}
	}

	public void callChartActionListener(ActionEvent event) {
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
		// The chart state is pushed to undo/redo before every render. A push failure is only
		// logged and does not stop rendering.
		pushChart();
		// Blocked actions last for one request cycle only and are released at the next render.
		if (m_blockActions) {
			m_blockActions = false;
		}
		super.onBeforeRendering();
	}

	private void pushChart() {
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
		return m_chart.getConfig().getChartAreaHeight() > 0 ? String.valueOf(m_chart.getConfig().getChartAreaHeight()) : "100%";
	}
	
	public String getWidth () {
		return m_chart.getConfig().getChartAreaWidth() > 0 ? String.valueOf(m_chart.getConfig().getChartAreaWidth()) : "100%";
	}
	
	public String getScaledHeight () {
		if (m_chart.getConfig().getChartAreaHeight() > 0) {
			// Scaled size = area size * slider percent / 100, using integer division. Example:
			// 1000 at 150 gives 1500. With no fixed size, "100%" is returned.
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
		return m_showScrollbars ? "always" : "hidden";
	}

	public void setShowScrollbars(boolean showScrollbars) {
		this.m_showScrollbars = showScrollbars;
	}
	
	private void adjustChartSize (String newBounds) {
		// Growth applies only to a fixed-size area.
		if (m_chart.getConfig().getChartAreaWidth() <= 0 || m_chart.getConfig().getChartAreaHeight() <= 0) {//no fixed chart area size -> no size change
			return;
		}
		int[] bounds = Utils.decodeStraightIntCSV(newBounds);
		if (bounds != null) {
			boolean resize = false;
			// A 100-unit margin is kept to the right and bottom. Example: a shape at x 950 with
			// width 100 in a 1000-wide area grows the area to 1150.
			if (bounds[0] + bounds[2] > m_chart.getConfig().getChartAreaWidth() - 100) {
				m_chart.getConfig().setChartAreaWidth(bounds[0] + bounds[2] + 100);
				resize = true;
			}
			if (bounds[1] + bounds[3] > m_chart.getConfig().getChartAreaHeight() - 100) {
				m_chart.getConfig().setChartAreaHeight(bounds[1] + bounds[3] + 100);
				resize = true;
			}
			// The rulers are rebuilt only when the area actually grew.
			if (resize) {
				renderHVRuler();
			}
		}
	}
	
	String decorateExternText (String textBackground, String text) {
		// Line breaks become HTML breaks. The text is embedded as-is, and a null text fails here.
		text = text.replace("\n", "<br>");
		return "<span style='background-color:" + textBackground + "'>" + text + "</span>";
	}

	public interface IListener {

		void reactOnShapeSelected(ChartShapeInstance shape);

		void reactOnShapeExecuted(ChartShapeInstance shape);

		void reactOnLineSelected(ChartLineInstance line);

		void reactOnLineCreated(ChartLineInstance line);

		void reactOnLineChanged(ChartLineInstance line);

		void reactOnLineRemoved(ChartLineInstance line);

		void reactOnShapeCreated(ChartShapeInstance shape);

		void reactOnShapeChanged(ChartShapeInstance shape, String oldBounds, String newBounds);

		void reactOnShapeRemoved(ChartShapeInstance shape);

		void reactOnDeSelected();

		void reactOnChartChanged(Chart oldChart, Chart newChart);

		void reactOnChartAction(ActionEvent event);

		void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapes, List<ChartLineInstance> lines);
	}

}
