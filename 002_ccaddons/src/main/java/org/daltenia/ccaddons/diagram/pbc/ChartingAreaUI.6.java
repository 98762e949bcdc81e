package org.daltenia.ccaddons.diagram.pbc;

import java.awt.Font;
import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.IChartDropListener;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.svg.SVGUtils;
import org.daltenia.ccaddons.diagram.test.TestLibraryProvider;
import org.daltenia.ccaddons.diagram.undoredo.UndoRedoManager;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.BufferedContentMgr;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventRangeSelection;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Generation Annotations
 */
@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")

/**
 * Backing bean part
 */
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {

	public static interface IListener {
		public void reactOnShapeSelected(ChartShapeInstance shapeInstance);

		public void reactOnShapeExecuted(ChartShapeInstance shapeInstance);

		public void reactOnLineSelected(ChartLineInstance lineInstance);

		public void reactOnLineCreated(ChartLineInstance lineInstance);

		public void reactOnLineChanged(ChartLineInstance lineInstance);

		public void reactOnLineRemoved(ChartLineInstance lineInstance);

		public void reactOnShapeCreated(ChartShapeInstance shapeInstance);

		public void reactOnShapeChanged(ChartShapeInstance shapeInstance, String oldText, String newText);

		public void reactOnShapeRemoved(ChartShapeInstance shapeInstance);

		public void reactOnDeSelected();

		public void reactOnChartChanged(Chart oldChart, Chart newChart);

		public void reactOnChartAction(ActionEvent event);

		public void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapeInstances, List<ChartLineInstance> lineInstances);
	}

	/**
	 * Runs the action immediately if the view area size and scale are known,
	 * otherwise defers it until the view area has been updated.
	 */
	public abstract class CheckViewAreaAndExecute {
		public abstract void execute();

		public void checkAndRun() {
			// The fitting and centring math divides by the view size and the scale. Until the
			// client reports a positive width, height and slider value, the action is kept and run
			// after the next view area update. Only the last deferred action is kept, so a newer
			// one replaces an older one.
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

	private IListener m_listener;

	private IChartDropListener m_chartDropListener;

	DYNAMICCONTENTBinding m_dynContentPaint = new DYNAMICCONTENTBinding();

	DYNAMICCONTENTBinding m_dynContentSelection = new DYNAMICCONTENTBinding();

	DYNAMICCONTENTBinding m_dynContentHRuler = new DYNAMICCONTENTBinding();

	DYNAMICCONTENTBinding m_dynContentVRuler = new DYNAMICCONTENTBinding();

	ShapeRepository m_repository;

	private Chart m_chart;

	Map<String, ShapeInfo> m_shapeInfos = new HashMap<String, ShapeInfo>();

	Map<String, LineInfo> m_lineInfos = new HashMap<String, LineInfo>();

	Trigger m_paintAreaTrigger = new Trigger();

	boolean m_enabled = true;

	/**
	 * selected shapes
	 */
	ChartShapeInstance m_selectedShape;

	ChartLineInstance m_selectedLine;

	boolean m_showCCPDPopupmenu = false;

	/**
	 * Scale function
	 */
	int m_scaleSlider = 100;

	ValidValuesBinding m_sliderValueVVB = new ValidValuesBinding();

	String m_scaleValueString;

	/**
	 * undo/redo function
	 */
	private UndoRedoManager m_undoRedoManager = new UndoRedoManager();

	/**
	 * edit function
	 */
	boolean m_openEditorOnExecute = false;

	MyBufferdContent m_myBufferedContent;

	Trigger m_snapShotTrigger = new Trigger();

	Trigger m_downloadTrigger = new Trigger();

	ChartingAreaActionController m_actionController = new ChartingAreaActionController(this);

	long m_chartRequestFocus = 0;

	Font m_svgFont;

	boolean m_compensateSVGExportOffset = false;

	boolean m_blockActions = false;

	boolean m_showFooterForZooming = true;

	int m_viewAreaHeight = 0;

	int m_viewAreaWidth = 0;

	String m_viewAreaSize;

	Runnable m_afterViewAreaUpdateAction = null;

	String m_scrollPosition;

	boolean m_scrollByDragDrop = false;

	boolean m_zoomByRangeSelection = false;

	IMergeRemovedLines m_mergeRemovedLines = null;

	IReworkLine m_reworkLine = null;

	IFindLineType m_findLineType = null;

	BaseActionEventInvoke m_lastPopupInvokeEvent = null;

	boolean m_showRulers = true;

	boolean m_showScrollbars = true;

	String m_externLabelsBackground = "";

	String m_lineIntersectionMode = "curve";

	public ChartingAreaUI() {
		// In the layout editor preview, test data is loaded so the component has something to
		// render.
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

	public void prepare(ShapeRepository repository, Chart chart, ChartingAreaUI.IListener listener) {
		m_repository = repository;
		m_chart = chart;
		m_listener = listener;
		renderChart();

		// Bound sub-shapes and line-bound shapes take their position from other elements. They are
		// repositioned after the first render and the chart is rendered again, so that the final
		// layout reflects the adjusted positions.
		for (ChartShapeInstance csi : m_chart.getShapeInstances()) {
			if (csi.isBoundedSubShape() || csi.isBoundToLine()) {
				reactOnShapePositionSizeChanged(csi);
			}
		}
		renderChart();

		initScaleValue(m_scaleSlider);

		m_chartRequestFocus = RequestFocusManager.getNewRequestFocusCounter();
	}

	public void initScaleValue(int defaultValue) {
		m_scaleSlider = defaultValue;
		m_sliderValueVVB.clear();
		StringBuffer scaleValues = new StringBuffer();
		// Builds the slider steps from 10 to 200 percent in steps of 10. Two-digit values are
		// padded with a leading space so that their labels line up with three-digit ones.
		for (int i = 10; i <= 200; i = i + 10) {
			int scalePercent = i;
			String text = String.valueOf(scalePercent);
			if (text.length() == 2)
				text = " " + text;
			m_sliderValueVVB.addValidValue(String.valueOf(i), text);
		}
		// The comparator sorts the numeric keys in descending order, so 200 comes first.
		m_sliderValueVVB.sortByValue(new Comparator<String>() {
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
		// Drag scrolling is only reported while range zooming is off and the chart is not in edit
		// mode, even if the flag is set.
		boolean result = m_scrollByDragDrop && !m_zoomByRangeSelection && !isEditMode();
		return result;
	}

	public boolean isScrollByDragDropEnabled() {
		boolean result = m_scrollByDragDrop && !m_zoomByRangeSelection && !isEditMode();
		return result;
	}

	public boolean isRangeSelectionEnabled() {
		boolean result = !isScrollByDragDrop() && !isEditMode();
		return result;
	}

	public void triggerScrollByDragDrop() {
		// Drag scrolling and range zooming exclude each other, so switching one on clears the
		// other.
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

	public void zoomSelectedRange(final int x, final int y, final int width, final int height) {
		new CheckViewAreaAndExecute() {
			public void execute() {
				int vh = getViewAreaHeight();
				int vw = getViewAreaWidth();

				// Each axis's fit factor is the view size over the range size plus a 20 pixel
				// margin, and the smaller of the two makes the whole range visible. Example: a
				// 400x200 range in an 800x600 view gives sh=600/220=2.72 and sw=800/420=1.90, so
				// sopt=1.90.
				double sh = (double) vh / ((double) (height + 20));
				double sw = (double) vw / ((double) (width + 20));

				double sopt = Math.min(sh, sw);
				// Truncates the factor down to a multiple of ten percent, so 1.90 becomes 190 and
				// 2.72 would become 270. The result is not clamped to
				// getScaleMinValue/getScaleMaxValue, and a factor below 0.1 gives 0.
				int soptPercent = 10 * (int) (sopt * 10);
				// Moves the top-left corner 10 pixels up and left to match half of the 20 pixel
				// margin, but never below 0.
				int xr = x > 10 ? x - 10 : 0;
				int yr = y > 10 ? y - 10 : 0;

				// The slider has to be set before the scroll position is computed, because
				// setScrollPositionLeftTop multiplies the chart coordinates by the new scale.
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
				int[] dim = SVGUtils.findMaxWidthHeight(m_repository, getChart());

				double sh = (double) vh / ((double) (dim[3] - dim[1] + 20));
				double sw = (double) vw / ((double) (dim[2] - dim[0] + 20));

				double sopt = Math.min(sh, sw);
				int soptPercent = 10 * (int) (sopt * 10);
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

				double sh = (double) vh / ((double) (dim[3] - dim[1] + 20));

				int soptPercent = 10 * (int) (sh * 10);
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

				double sw = (double) vw / ((double) (dim[2] - dim[0] + 20));

				int soptPercent = 10 * (int) (sw * 10);
				int x = dim[0] > 10 ? dim[0] - 10 : 0;
				int y = dim[1] > 10 ? dim[1] - 10 : 0;
				setScaleSlider(soptPercent);
				onScaleSliderAction(null);
				setScrollPositionLeftTop(x, y);
			}
		}.checkAndRun();
	}

	private void setScrollPositionLeftTop(int x, int y) {
		int posx = Math.max(x * getScaleSlider() / 100, 0);
		int posy = Math.max(y * getScaleSlider() / 100, 0);
		setScrollPosition(ValueManager.encodeStraightIntCSV(new int[] { posx, posy }));
	}

	public void onScrollToCenter(ActionEvent event) {
		// Centring is skipped when the configured chart area has no positive size.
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
		// With no shapes or lines there is no model extent to use, so the configured chart area
		// centre is used instead.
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
				// Converts half the view size into chart units (view*100/scale/2) and subtracts it
				// from the target, which gives the chart point that must sit at the top-left. That
				// point is then converted back to scroll pixels. Example: at 200% with an 800
				// pixel wide view, the x offset is 800*100/200/2 = 200 chart units.
				int xr = x - (getViewAreaWidth()) * 100 / getScaleSlider() / 2;
				int yr = y - (getViewAreaHeight()) * 100 / getScaleSlider() / 2;

				// Scroll positions are clamped at 0, so targets near the origin cannot be fully
				// centred.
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
		return m_scaleSlider / 100.0;
	}

	public void setScale(double value) {
		// Rounds to a whole percent, so 1.234 becomes 123.
		setScaleSlider((int) Math.round(value * 100));
	}

	public int getScaleSlider() {
		return m_scaleSlider;
	}

	public void setScaleSlider(int value) {
		// Returning early when the value is unchanged also prevents dividing by an unchanged old
		// value that is redundant. The old value is expected to be nonzero, because the ratio
		// divides by it.
		if (m_scaleSlider != value) {
			int oldSliderValue = m_scaleSlider;
			m_scaleSlider = value;

			int[] xy = getScrollPositionXY();
			// Scales the stored scroll pixels by the new/old ratio so that the same chart point
			// stays at the top-left corner. Example: going from 100 to 200 turns a scroll of
			// 300,150 into 600,300.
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
		m_enabled = enabled;
		renderChart();
	}

	/**
	 * A disabled chart accepts no drops. Otherwise it accepts shape types and anything the drop
	 * listener adds, separated by ";".
	 */
	public String getDropReceive() {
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
		return m_chart.getConfig().isShowGrid() ? "grid(" + m_chart.getConfig().getGridSpacing() + "," + m_chart.getConfig().getGridSpacing() + ","
				+ m_chart.getConfig().getGridColor() + ")" : "";
	}

	public void onPaintAreaAction(ActionEvent event) {
		CLog.L.log(CLogConstants.LL_INF, "Event received for paintAreaAction for Area: " + event.getClass().getName());
		try {
			m_lastPopupInvokeEvent = null;
			// A right click (mouse button 3) is only stored for the popup menu when that menu is
			// active. In that case the event is not passed to the drop, range or listener
			// handling.
			if (event instanceof BaseActionEventInvoke && ((BaseActionEventInvoke) event).getMouseButton() == 3) {
				if (m_showCCPDPopupmenu) {
					m_lastPopupInvokeEvent = (BaseActionEventInvoke) event;
					return;
				}
			}

			if (event instanceof BaseActionEventDrop) {
				BaseActionEventDrop e = (BaseActionEventDrop) event;
				// A registered drop listener gets the first chance at a drop. Only drops that it
				// does not accept fall back to the built-in "SHAPETYPE:<id>" handling.
				if (m_chartDropListener != null && m_chartDropListener.checkDropReceive(e.getDragInfo())) {
					m_chartDropListener.onAction(e, this);
				} else {
					if (e.getDragInfo().startsWith("SHAPETYPE:")) {
						String shapeTypeId = e.getDragInfo().substring("SHAPETYPE:".length());
						ShapeType shapeType = m_repository.getShapeType(shapeTypeId);
						// When the shape's default size is larger than the library icon, the drop
						// point is shifted by half the difference so that the new shape is centred
						// where the icon was released. Example: a 120 wide default and a 40 wide
						// icon give dx=40. If either size is not positive, no shift is applied.
						int dx = shapeType.getDefaultWidth() > 0 && shapeType.getLibraryIconWidth() > 0
								? (shapeType.getDefaultWidth() - shapeType.getLibraryIconWidth()) / 2 : 0;
						int dy = shapeType.getDefaultHeight() > 0 && shapeType.getLibraryIconHeight() > 0
								? (shapeType.getDefaultHeight() - shapeType.getLibraryIconHeight()) / 2 : 0;
						addNewShape(shapeType, e.getPixelX() + e.getDeltaX() - dx, e.getPixelY() + e.getDeltaY() - dy);
					}
				}
			}

			// A range selection zooms only while zoom mode is on, and the mode is switched off
			// after a single use.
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

}
