package org.daltenia.ccaddons.diagram.pbc;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMAlignment;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.undoredo.UndoRedoManager;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent
        implements IChartUIConstants, Serializable, IChartingAreaUI {

    private IListener m_listener;

    DYNAMICCONTENTBinding m_dynContentPaint = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_dynContentSelection = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_dynContentHRuler = new DYNAMICCONTENTBinding();

    DYNAMICCONTENTBinding m_dynContentVRuler = new DYNAMICCONTENTBinding();

    ShapeRepository m_repository;

    private Chart m_chart;

    Map<String, ShapeInfo> m_shapeInfos = new HashMap<String, ShapeInfo>();
    Map<String, LineInfo> m_lineInfos = new HashMap<String, LineInfo>();

    Trigger m_paintAreaTrigger = new Trigger();
    ChartShapeInstance m_selectedShape;
    ChartLineInstance m_selectedLine;

    boolean m_showCCPDPopupmenu = false;

    int m_scaleSlider = 100;

    private UndoRedoManager m_undoRedoManager = new UndoRedoManager();

    MyBufferdContent m_myBufferedContent;

    Trigger m_snapShotTrigger = new Trigger();
    Trigger m_downloadTrigger = new Trigger();

    ChartingAreaActionController m_actionController = new ChartingAreaActionController(this);

    long m_chartRequestFocus = 0;

    int m_viewAreaHeight = 0;
    int m_viewAreaWidth = 0;
    String m_viewAreaSize;
    Runnable m_afterViewAreaUpdateAction = null;

    /**
     * Receives the client's view area size as a CSV string and stores width and height. A pending
     * one-shot action runs only after a successful parse and is cleared so it runs once; a parse
     * error is only logged, keeping the previous dimensions and the pending action.
     */
    public void onViewAreaSizeTransferAction(ActionEvent event) {
        try {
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
        // The visible drawing area is the reported size minus fixed margins of 32 vertically and
        // 20 horizontally. A 800x600 area yields 780x568; before any size arrives these are
        // negative.
        return m_viewAreaHeight - 32;
    }

    public int getViewAreaWidth() {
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
        // Snapshot and download share one buffered-content object; every field is reset here so
        // state from a previous download, such as its file name, does not leak into the snapshot.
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
        // The file name is made unique per call by the current millisecond time, and the extension
        // is the lower-cased format: "PNG" gives "Snapshot_<millis>.png".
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

    /**
     * Replaces the whole chart with an undo/redo state. Selections are reset before rendering so
     * no selection points into the old chart. A failing listener is logged and does not interrupt
     * the swap.
     */
    public void undoRedoChart(Chart chart) {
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

    /**
     * Unlike getBoolShapeSelected, this checks every ShapeInfo's paint-area selection flag, so it
     * reports multi-selection as well.
     */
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

    /**
     * The selected-line and selected-shape setters assume a selection exists; the getters return
     * null when none does.
     */
    public void setSelectedLineLineTypeId(String value) {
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
        // A null popup name means no popup menu is attached.
        return m_showCCPDPopupmenu ? "CCPDPOPUPMENU" : null;
    }

    // ============================================================================
    //
    // ruler handling
    //
    // ============================================================================
    public void onScaleSliderAction(ActionEvent event) {
        renderHVRuler();
        callChartActionListener(event);
    }

    public void onScaleSliderPlusAction(ActionEvent event) {
        // The +/- buttons step by 1 within 10..200; at a bound the value is kept but rulers are
        // still re-rendered and listeners still called.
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

    /**
     * Text editing goes to the line when one is selected, otherwise to the shape; with no
     * selection nothing happens.
     */
    public void editText() {
        if (getBoolLineSelected()) {
            findLineInfo(m_selectedLine).renderForTextInput();
        } else if (getBoolShapeSelected()) {
            findShapeInfo(m_selectedShape).editText(null);
        }
    }

    /**
     * A right-click (mouse button 3) while the popup menu is enabled only remembers the event and
     * returns, so the current selection survives for the context menu. Any other event closes text
     * editing, clears selection and requests focus for the chart.
     */
    public void onDeselectAction(ActionEvent event) {

        m_lastPopupInvokeEvent = null;
        if (event != null && event instanceof BaseActionEventInvoke) {
            if (((BaseActionEventInvoke) event).getMouseButton() == 3 && m_showCCPDPopupmenu) {
                m_lastPopupInvokeEvent = (BaseActionEventInvoke) event;
                return;
            }
        }

        resetEditing();
        resetSelections();
        // A fresh counter value makes the client treat this as a new focus request even if focus
        // was requested before.
        m_chartRequestFocus = RequestFocusManager.getNewRequestFocusCounter();

        callChartActionListener(event);
    }

    public boolean isEditMode() {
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

    /**
     * After a shape property change, the shape type is re-read and the area redrawn. Listeners are
     * notified only when the shape's text is external.
     */
    public ChartShapeInstance propertyChanged(ChartShapeInstance shapeInstance) {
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
        LineInfo li = findLineInfo(lineInstance);
        if (li != null) {
            readjustLineType(li);
        }
        triggerRedraw();
        if (m_listener != null) {
            // Line listeners are only notified when the line carries non-empty text.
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

    /**
     * Aligns all selected shapes to the extreme or centre of the group. Bounded sub-shapes are
     * excluded both from computing the reference value and from being moved, because their
     * position follows their master. An empty or null selection does nothing.
     */
    public void alignShapesSelection(ENUMAlignment alignment) {
        List<ChartShapeInstance> selectedShapes = getSelectedShapes();
        if (!Utils.isNotEmptyOrNull(selectedShapes)) {
            return;
        }

        switch (alignment) {
            case TOP:
                // Starts at MAX_VALUE so the first free shape sets the minimum. If every selected
                // shape is a bounded sub-shape the value stays at the sentinel, but the second
                // loop then moves nothing.
                int minY = Integer.MAX_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        minY = Math.min(minY, csi.getY());
                    }
                }
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape() && csi.getY() != minY) {
                        csi.setY(minY);
                        // Each moved shape re-runs constraint handling, so bound sub-shapes and
                        // lines follow, and then its page bean gets the new bounds.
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
                        // Bottom alignment works on the lower edge (y + actual height), so each
                        // shape's y becomes maxY minus its own height. With edges at 80 and 120, a
                        // shape of height 30 gets y=90.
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
                int minY2 = Integer.MAX_VALUE;
                int maxY2 = Integer.MIN_VALUE;
                for (ChartShapeInstance csi : selectedShapes) {
                    if (!csi.isBoundedSubShape()) {
                        minY2 = Math.min(minY2, csi.getY());
                        maxY2 = Math.max(maxY2, csi.getY() + csi.getActualHeight());
                    }
                }
                // Integer division rounds down. Spanning 10..111 gives a middle of 60, and a shape
                // of height 25 gets y = 60 - 12 = 48.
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

    /**
     * Re-establishes geometric constraints after a shape moved or resized. A sub-shape bound to a
     * master is pulled onto the master's border, a shape bound to a line is pulled onto that line,
     * then listeners are told and connected lines adjusted. Null input is ignored.
     */
    public void reactOnShapePositionSizeChanged(ChartShapeInstance csi) {
        if (csi == null) {
            return;
        }

        // check status of connected shape
        ChartShapeInstance boundedShape = getBoundedShape(csi);
        if (boundedShape != null) {
            // Either end of the binding may be passed in; the master defines the rectangle and the
            // sub-shape is always the one that moves, so moving a master drags its sub-shape
            // along.
            ChartShapeInstance masterShape = csi.isBoundedSubShape() ? boundedShape : csi;
            ChartShapeInstance subShape = csi.isBoundedSubShape() ? csi : boundedShape;
            int x1 = masterShape.getX();
            int y1 = masterShape.getY();
            int x2 = x1 + masterShape.getActualWidth();
            int y2 = y1 + masterShape.getActualHeight();
            // Uses the sub-shape's centre, so the border snap places the centre on the master's
            // edge. With width 20 at x=50 the centre is 60; a snapped point of 100 gives x=90.
            int x = subShape.getX() + subShape.getActualWidth() / 2;
            int y = subShape.getY() + subShape.getActualHeight() / 2;
            int[] newCoords = ChartUtils.adjustToBorder(x, y, x1, x2, y1, y2);
            // Coordinates are only written when they differ, so an already-placed sub-shape is
            // left untouched.
            if (newCoords != null && (subShape.getX() != newCoords[0] - subShape.getActualWidth() / 2 || subShape.getY() != newCoords[1] - subShape.getActualHeight() / 2)) {
                subShape.setX(newCoords[0] - subShape.getActualWidth() / 2);
                subShape.setY(newCoords[1] - subShape.getActualHeight() / 2);
            }
        } else {
            // No bound partner was found, so any stale binding id and sub-shape flag are cleared
            // and the shape becomes independent.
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
                // Line geometry is computed from the line's current end shapes; a failure here is
                // logged and leaves the shape where it is rather than aborting the whole update.
                int[][] points = ChartUtils.calculateLineCoords(cli, li.i_shapeFrom, li.i_shapeTo, li.getShapeTypeFrom(), li.getShapeTypeTo());
                int x = csi.getX() + csi.getActualWidth() / 2;
                int y = csi.getY() + csi.getActualHeight() / 2;
                int[] newCoords = ChartUtils.adjustToLine(x, y, points);
                // Results are clamped at 0 so a shape centred near the chart origin never gets a
                // negative position. The clamped value is compared as well, so no write happens
                // when nothing changes.
                if (newCoords != null && (csi.getX() != Math.max(newCoords[0] - csi.getActualWidth() / 2, 0) || csi.getY() != Math.max(newCoords[1] - csi.getActualHeight() / 2, 0))) {
                    csi.setX(Math.max(newCoords[0] - csi.getActualWidth() / 2, 0));
                    csi.setY(Math.max(newCoords[1] - csi.getActualHeight() / 2, 0));
                }
            } catch (Exception e) {
                CLog.L.log(CLogConstants.LL_ERR, "Error reposition boundede shape to line", e);
            }
        } else {
            // Grid snapping only applies to shapes not attached to a line; a line-bound shape
            // keeps the exact point on the line.
            csi.setBoundedLineId(null);
            snapToGrid(csi);
        }

        // call listeners
        if (m_listener != null) {
            ShapeInfo si = findShapeInfo(csi);
            // The bounds passed are the ShapeInfo's last and new bounds.
            m_listener.reactOnShapeChanged(csi, si.i_lastBounds, si.i_newBounds);
        }

        // Lines are adjusted last, after the shape and any bound sub-shape have their final
        // position.
        adjustLines(csi);
    }

    // ============================================================================
    //
    // behavioral actions and user events
    //
    // ============================================================================
    BaseActionEventInvoke m_lastPopupInvokeEvent = null;

}
