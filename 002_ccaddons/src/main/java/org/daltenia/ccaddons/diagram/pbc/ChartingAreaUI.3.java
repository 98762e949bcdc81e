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
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.IShapeDropListener;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPaintAreaItemMoveResize;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {

    private IListener m_listener;

    ShapeRepository m_repository;

    private Chart m_chart;

    Map<String, LineInfo> m_lineInfos = new HashMap<String, LineInfo>();

    boolean m_enabled = true;

    ChartShapeInstance m_selectedShape;

    boolean m_openEditorOnExecute = false;

    ChartingAreaActionController m_actionController = new ChartingAreaActionController(this);

    boolean m_blockActions = false;

    public class ShapeInfo {
        ChartShapeInstance i_shape;

        ShapeType i_shapeType;

        String i_lastBounds;

        String i_newBounds;

        IShapeDropListener i_externShapeDropListener = null;

        boolean i_editExternText = false;

        boolean i_editInternText = false;

        public void onAction(ActionEvent event) {

            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.shapeinfo.onAction - Event received on Shape: " + event.getClass().getName() + " Type=" + i_shapeType.getText() + " ID=" + i_shape.getId());

            // While actions are blocked every event is ignored, including selection clicks.
            if (m_blockActions) {
                CLog.L.log(CLogConstants.LL_INF, "Event processing blocked on Shape: " + event.getClass().getName() + " Type=" + i_shapeType.getText() + " ID=" + i_shape.getId());
                return;
            }

            // Events arriving while the inner text is being edited are dropped, so the edit is not
            // reset by the invoke branch.
            if (i_editInternText)
                return;

            try {

                if (event instanceof BaseActionEventInvoke) {
                    resetEditing();
                    BaseActionEventInvoke baseEvent = (BaseActionEventInvoke) event;
                    // With border-only selection, a click inside the shape clears every selection
                    // and notifies the listener instead of selecting.
                    if (checkSelection(baseEvent)) {
                        // Ctrl or Shift keeps the existing selection so the shape is added to it.
                        if (!baseEvent.isCtrlKeyPressed() && !baseEvent.isShiftKeyPressed())
                            deselectPaintAreaItemAllShapeInfos();
                        selectShapeWith(this);
                        // A double click (count 2 or more) opens the editor instead of only
                        // marking the shape as selected.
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
                    // Bounds compare by prefix, so a new bounds string that merely extends the
                    // last one counts as unchanged. Snapping is skipped while the shape is bound
                    // to a line.
                    if (i_newBounds != null && i_lastBounds != null && !i_newBounds.startsWith(i_lastBounds)) {
                        if (getBoundedLine(i_shape) == null)
                            snapToGrid(i_shape);
                    } else {
                        CLog.L.log(CLogConstants.LL_INF, "Bounds not changed on Shape." + i_lastBounds);
                    }
                } else if (m_enabled && event instanceof BaseActionEventPaintAreaItemMoveResize) {
                    if (isSelectionForAlignAvailable()) {
                        // move/resize is ignored while a selection for alignment exists
                    } else {
                        BaseActionEventPaintAreaItemMoveResize baepaimr = (BaseActionEventPaintAreaItemMoveResize) event;
                        // Only the originating item of a move/resize reacts, so a multi-item move
                        // does not process the same change once per shape.
                        if (baepaimr.isOriginator()) {
                            if (i_newBounds != null && i_lastBounds != null && !i_newBounds.startsWith(i_lastBounds)) {
                                CLog.L.log(CLogConstants.LL_INF, "Bounds changed on Shape. " + i_lastBounds + " => " + i_newBounds);
                                // The line split check runs before position listeners and line
                                // rework, so they see any line created by the split.
                                checkForLineSplit(this);
                                reactOnShapePositionSizeChanged(i_shape);
                                if (i_shape.getPageBean() != null)
                                    i_shape.getPageBean().reactOnShapePositionSizeChanged(i_shape.getX(), i_shape.getY(), i_shape.getWidth(), i_shape.getHeight());
                                // A zero default width or height means the shape sizes itself;
                                // MIN_VALUE resets the size the user just dragged so it stays
                                // automatic.
                                if (i_shapeType.getDefaultWidth() == 0)
                                    i_shape.setWidth(Integer.MIN_VALUE);
                                if (i_shapeType.getDefaultHeight() == 0)
                                    i_shape.setHeight(Integer.MIN_VALUE);
                                callChartActionListener(event);
                                // Lines on both ends of the shape are reworked and reported, since
                                // either end may have moved.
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
                    // An extern drop listener takes the drop first when it accepts the drag info;
                    // otherwise the built-in line handling runs.
                    if (i_externShapeDropListener != null && i_externShapeDropListener.checkDropReceive(e.getDragInfo(), i_shape)) {
                        i_externShapeDropListener.onAction(e, ChartingAreaUI.this, i_shape);
                    } else {
                        // Defaults apply when the drop falls in no side zone: TOP with anchor
                        // number 0.
                        ENUMLineAnchor dropAnchor = ENUMLineAnchor.TOP;
                        int dropAnchorNumber = 0;
                        int x = e.getPixelX();
                        int y = e.getPixelY();
                        // Single-anchor shapes check only BOTTOM, LEFT and RIGHT; anything else
                        // stays TOP. The drop is then dropped silently if that side offers no
                        // anchor.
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
                            // For multi-anchor shapes the anchor number is computed only when the
                            // side has more than one anchor; with exactly one it stays 0.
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
                        // Drag info has the form
                        // "SHAPEINSTANCE:<fromShapeId>/<anchorName>/<anchorNumber>", e.g.
                        // "SHAPEINSTANCE:s7/RIGHT/2" gives from shape "s7", anchor RIGHT, number
                        // 2. A missing slash or an unknown anchor name throws here and is caught
                        // and logged below, so no line is added.
                        if (e.getDragInfo().startsWith("SHAPEINSTANCE:")) {
                            String arg = e.getDragInfo().substring("SHAPEINSTANCE:".length());
                            int firstSlashIndex = arg.indexOf("/");
                            String fromShapeId = arg.substring(0, firstSlashIndex);
                            String toShapeId = i_shape.getId();
                            // The anchor name sits between the first and last slash, so the shape
                            // id itself must not contain a slash.
                            int lastSlashIndex = arg.lastIndexOf("/");
                            ENUMLineAnchor fromAnchor = ENUMLineAnchor.valueOf(arg.substring(firstSlashIndex + 1, lastSlashIndex));
                            int fromAnchorNumber = Integer.valueOf(arg.substring(lastSlashIndex + 1));
                            if (getFindLineType() != null) {
                                LineType preferredLineType = getFindLineType().findLineType(m_chart.findShapeInstance(fromShapeId), i_shape);
                                // When the custom finder returns no line type, no line is created;
                                // the default lookup below still adds a line with a null type id.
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
                            String lineId = e.getDragInfo().substring("SELLINEEND:".length());
                            ChartLineInstance cli = m_chart.findLineInstance(lineId);
                            // Reattaching a line end assumes the line and its LineInfo exist; a
                            // stale id throws and is caught below.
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
                    // The chart listener is called for every drop, also when the extern listener
                    // handled it or nothing matched.
                    callChartActionListener(event);
                }
            } catch (Throwable t) {
                CLog.L.log(CLogConstants.LL_ERR, "Error processing event", t);
            }

            CLog.L.log(CLogConstants.LL_INF, "ChartingAreaUI.shapeinfo.onAction - Event processed on Shape: " + event.getClass().getName() + " Type=" + i_shapeType.getText() + " ID=" + i_shape.getId());
        }

        /**
         * Without border-only selection, any click selects the shape.
         */
        private boolean checkSelection(BaseActionEventInvoke event) {
            if (!i_shapeType.isSelectionOnlyOnBorder())
                return true;
            return isBorderSelected(event.getX(), event.getY());
        }

        /**
         * Coordinates are relative to the shape; bounds are strict, so a click exactly on the
         * outer edge or at 0 is not on the border. E.g. width 100, border 5: x=3 or x=97 hit, x=5
         * and x=0 miss.
         */
        private boolean isBorderSelected(int x, int y) {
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

        /**
         * Editing first deselects; the property editor wins over text editing, which also needs
         * the area to be enabled.
         */
        public void editText(ActionEvent event) {
            onDeselectAction(event);
            if (m_openEditorOnExecute) {
                m_actionController.getOpenPropertyEditorAction().onAction(event);
            } else if (m_enabled) {
                if (i_shapeType.isUseDefaultTextEditor())
                    renderShapeForTextInput();
                else if (i_shape.getPageBean() != null)
                    i_shape.getPageBean().onExecuteAction(event);
            }
            // Listener failures are logged, not rethrown, so they cannot break the edit.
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
            // Text clicks are ignored while disabled or in edit mode, but the chart listener is
            // still called.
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
                    reactOnShapePositionSizeChanged(i_shape);
                }
            }
            callChartActionListener(event);
        }

        /**
         * Returns null rather than an empty CSV when no line starts here; the same holds for
         * ending lines.
         */
        public String getLineIdsStarting() {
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

        /**
         * An empty extern text still counts as filled while it is being edited, so the input stays
         * visible.
         */
        public boolean isTextExternFilled() {
            return isTextExtern() && (Utils.isNotEmptyOrNull(getTextForDisplay()) || i_editExternText);
        }

        public boolean getMovingEnabled() {
            return m_enabled && !isEditMode();
        }

        /**
         * The selected shape cannot be resized.
         */
        public boolean getResizingEnabled() {
            return i_shapeType.isResizeable() && m_selectedShape != i_shape;
        }

        public String getDropReceive() {
            // Only shapes that may have ending lines accept line drops; the extern listener's drop
            // receive string is appended after them.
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
    }

}
