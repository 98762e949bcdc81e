/*
 * Bundles the chart editing area's user commands as action objects, each pairing a handler with an
 * enabled check and a label, all acting on one shared ChartingAreaUI. Each action hands its work
 * to the UI (moving, aligning, undo/redo, clipboard, popups), and most editing commands are gated
 * on isEditable, which reads the UI's enabled flag. One instance of each action is created per
 * controller and handed out by getters, so every caller shares the same objects. Labels come from
 * an optional ILabelProvider or a built-in default. Paste does the most work: it gives clipboard
 * shapes and lines new ids, rewires line ends and bounded shapes, and reselects what was pasted.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ChartClipboardInfo;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMAlignment;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.clipboard.ClipboardManager;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventSelect;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * Owns one set of action objects for a single charting area; the inner action classes read the
 * enclosing instance's m_chartingAreaUI each time they run.
 */
public class ChartingAreaActionController
{
    /**
     * The UI every action reads from and writes to. The action fields below are initialised before
     * the constructor body assigns this field, which works only because the actions read it when
     * invoked, not when built.
     */
    private ChartingAreaUI m_chartingAreaUI;

    public ChartingAreaActionController(ChartingAreaUI chartingAreaUI)
    {
        m_chartingAreaUI = chartingAreaUI;
    }

    /**
     * Static base class, so it has no access to the controller's UI; it only resolves the label.
     * The concrete actions are inner classes so that they can reach m_chartingAreaUI.
     */
    public static abstract class AbstractChartingAreaAction implements IChartingAreaAction
    {
        /**
         * Optional override for the label; when null, getLabel falls back to getDefaultLabel.
         */
        private ILabelProvider m_labelProvider;

        public ILabelProvider getLabelProvider()
        {
            return m_labelProvider;
        }

        public void setLabelProvider(ILabelProvider labelProvider)
        {
            m_labelProvider = labelProvider;
        }

        public abstract String getDefaultLabel();

        /**
         * A set provider always wins, even over an empty default; for example, a provider
         * returning "Delete" makes RemoveAction show "Delete" instead of "Remove".
         */
        public String getLabel()
        {
            if (m_labelProvider != null)
                return m_labelProvider.getLabel();
            return getDefaultLabel();
        }
    }

    /**
     * Shifts the selected objects by a fixed step in chart coordinates; the controller builds
     * eight of these, with steps of 1 and 5 in each direction.
     */
    public class MoveShapesAction extends AbstractChartingAreaAction
    {
        /**
         * Step sizes, fixed at construction; negative values move up or left, so (0, -1) moves the
         * selection one unit up.
         */
        int i_moveX = 0;
        int i_moveY = 0;

        public MoveShapesAction(int moveX, int moveY)
        {
            i_moveX = moveX;
            i_moveY = moveY;
        }

        public void onAction(ActionEvent event)
        {
            // Checks only editability, not whether the selection can be moved; that extra
            // condition sits in isEnabled, for callers that query it first.
            if (isEditable()) m_chartingAreaUI.moveSelectedObjects(i_moveX, i_moveY);
        }

        public boolean isEnabled()
        {
            return isEditable() && m_chartingAreaUI.isSelectionForMoveAvailable();
        }

        public String getDefaultLabel()
        {
            return "Move";
        }
    }

    /**
     * Always enabled, even when the chart is read-only, because selecting changes nothing in the
     * chart.
     */
    public class SelectAllAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            m_chartingAreaUI.selectAll();
        }

        public boolean isEnabled()
        {
            return true;
        }

        public String getDefaultLabel()
        {
            return "Select all";
        }
    }

    /**
     * Asks for confirmation before deleting whatever is selected, whether a single object or
     * several shapes.
     */
    public class RemoveAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            // Re-checks the enabled state so that a stale menu or key binding cannot open the
            // dialog when nothing is selected or the chart is read-only.
            if (isEnabled())
            {
                // Removal happens only in the yes callback; the title and message texts come from
                // the UI's literal lookup under the given keys, and the dialog is centred.
                YESNOPopup
                        .createInstance(
                                m_chartingAreaUI.getLit().get("ttlConfirmRemoval"),
                                m_chartingAreaUI.getLit().get("msgConfirmRemoval"),
                                new YESNOPopup.IYesNoListener() {
                                    public void reactOnYes()
                                    {
                                        m_chartingAreaUI.removeSelectedObjects();
                                    }

                                    // Answering no deliberately leaves the chart as it was.
                                    public void reactOnNo()
                                    {

                                    }
                                }).getModalPopup().setLeftTopReferenceCentered();
            }
        }

        /**
         * Enabled when the chart is editable and either a single object or a group of shapes is
         * selected.
         */
        public boolean isEnabled()
        {
            return (isEditable() && (m_chartingAreaUI.getBoolObjectSelected() || m_chartingAreaUI
                    .getBoolShapesSelected()));
        }

        public String getDefaultLabel()
        {
            return "Remove";
        }
    }

    public class EditTextAction extends AbstractChartingAreaAction
    {
        /**
         * Opens text editing only when exactly one object is selected and the chart is editable,
         * as isEnabled requires.
         */
        public void onAction(ActionEvent event)
        {
            if (isEnabled()) m_chartingAreaUI.editText();
        }

        public boolean isEnabled()
        {
            return (isEditable() && m_chartingAreaUI.getBoolObjectSelected());
        }

        public String getDefaultLabel()
        {
            return "Edit text";
        }
    }

    /**
     * Steps back one entry in the UI's undo history and applies that state to the chart.
     */
    public class UndoAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            // isUndoPossible guards the call so that undo() is never asked for a state that does
            // not exist; focus goes back to the chart so that keyboard shortcuts keep working
            // after a menu click.
            if (isEditable() && m_chartingAreaUI.getUndoRedoManager().isUndoPossible())
            {
                m_chartingAreaUI.undoRedoChart(m_chartingAreaUI.getUndoRedoManager().undo());
                m_chartingAreaUI.requestFocusInChart();
            }
        }

        public boolean isEnabled()
        {
            return (isEditable() && m_chartingAreaUI.getUndoRedoManager().isUndoPossible());
        }

        public String getDefaultLabel()
        {
            return "Undo";
        }
    }

    /**
     * Mirror of UndoAction that moves forward through the same undo/redo manager.
     */
    public class RedoAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            // Same guard as undo, but with isRedoPossible, then the redone state is applied and
            // focus returns to the chart.
            if (isEditable() && m_chartingAreaUI.getUndoRedoManager().isRedoPossible())
            {
                m_chartingAreaUI.undoRedoChart(m_chartingAreaUI.getUndoRedoManager().redo());
                m_chartingAreaUI.requestFocusInChart();
            }
        }

        public boolean isEnabled()
        {
            return (isEditable() && m_chartingAreaUI.getUndoRedoManager().isRedoPossible());
        }

        public String getDefaultLabel()
        {
            return "Redo";
        }
    }

    /**
     * Puts the current selection on the session clipboard and then removes its shapes from the
     * chart.
     */
    public class CutAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            if (isEditable() && m_chartingAreaUI.isSelectionForCutCopyAvailable())
            {
                // The clipboard info is built while the selection is still set; the selections are
                // cleared only afterwards, before any shape is removed.
                ChartClipboardInfo cpInfo = m_chartingAreaUI.createClipboardInfo();
                m_chartingAreaUI.resetSelections();
                // Only the shapes listed in the info are removed here, one by one through the
                // chart's removeShape.
                for (ChartShapeInstance csi : cpInfo.getShapes())
                    m_chartingAreaUI.getChart().removeShape(csi);
                // The clipboard is session-wide, so a later paste can take this content into this
                // or another charting area of the same session.
                ClipboardManager.sessionInstance().setClipboardContent(cpInfo);
                // Re-renders after the removal and gives focus back to the chart.
                m_chartingAreaUI.renderChart();
                m_chartingAreaUI.requestFocusInChart();
            }
        }

        public boolean isEnabled()
        {
            return (isEditable() && m_chartingAreaUI.isSelectionForCutCopyAvailable());
        }

        public String getDefaultLabel()
        {
            return "Cut";
        }
    }

    /**
     * Writes a fresh clipboard info for the current selection into the session clipboard and
     * leaves the chart unchanged.
     */
    public class CopyAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            // Unlike isEnabled, the handler checks only for a selection that can be copied, not
            // for editability.
            if (m_chartingAreaUI.isSelectionForCutCopyAvailable())
            {
                ClipboardManager.sessionInstance().setClipboardContent(
                        m_chartingAreaUI.createClipboardInfo());
            }
        }

        public boolean isEnabled()
        {
            return (isEditable() && m_chartingAreaUI.isSelectionForCutCopyAvailable());
        }

        public String getDefaultLabel()
        {
            return "Copy";
        }
    }

    /**
     * Inserts the session clipboard's chart content into this chart, with new ids, remapped
     * references and the pasted items selected.
     */
    public class PasteAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            // Acts only when the clipboard holds exactly a ChartClipboardInfo; isEnabled, by
            // contrast, needs only some clipboard content to be present.
            if (isEditable() && ClipboardManager.sessionInstance().getClipboardClass().equals(
                    ChartClipboardInfo.class))
            {
                ChartClipboardInfo cpInfo = (ChartClipboardInfo) ClipboardManager
                        .sessionInstance().getClipboardContent(false);
                // A select event with a recorded popup-invoke event means the paste was picked
                // from a context menu, so the content is placed at the point where that menu was
                // opened.
                if (event instanceof BaseActionEventSelect
                        && m_chartingAreaUI.getLastPopupInvokeEvent() != null)
                {
                    int offsetX = m_chartingAreaUI.getLastPopupInvokeEvent().getX();
                    int offsetY = m_chartingAreaUI.getLastPopupInvokeEvent().getY();
                    cpInfo.prepareForPasteAbsolute(offsetX, offsetY);
                }
                else
                {
                    // Otherwise, for example from a keyboard shortcut, the content is shifted by
                    // 20 units on each axis, which keeps repeated pastes from landing exactly on
                    // top of the source.
                    int offsetX = 20;
                    int offsetY = 20;
                    cpInfo.prepareForPasteRelative(offsetX, offsetY);
                }
                // The prepared info is written back to the session clipboard before the shapes get
                // new ids.
                ClipboardManager.sessionInstance().setClipboardContent(cpInfo);
                m_chartingAreaUI.resetSelections();
                // Maps each shape's id from before the paste to the shape object itself; because
                // the object then gets its new id, a lookup by old id later yields the new id
                // through getId().
                Map<String, ChartShapeInstance> shapeIdMap = new TreeMap<String, ChartShapeInstance>();
                for (ChartShapeInstance csi : cpInfo.getShapes())
                {
                    // Every pasted shape gets a fresh unique id so that it cannot clash with the
                    // shapes it was copied from.
                    String newId = UniqueIdCreator.createId();
                    shapeIdMap.put(csi.getId(), csi);
                    csi.setId(newId);
                    m_chartingAreaUI.getChart().getShapeInstances().add(csi);
                }
                // Collects the lines that were actually pasted, for the listener notification
                // further down.
                List<ChartLineInstance> lines = new ArrayList<>();
                // Records old line id to new line id.
                Map<String, String> linesIdMap = new TreeMap<>();
                for (ChartLineInstance cli : cpInfo.getLines())
                {
                    ChartShapeInstance newShapeFrom = shapeIdMap.get(cli.getShapeInstanceIdFrom());
                    ChartShapeInstance newShapeTo = shapeIdMap.get(cli.getShapeInstanceIdTo());
                    // A line is pasted only if both of its end shapes are part of the paste; a
                    // line whose end shape was not copied is skipped, keeps its old ids and is not
                    // added to the chart.
                    if (newShapeFrom == null || newShapeTo == null) continue;
                    String newId = UniqueIdCreator.createId();
                    linesIdMap.put(cli.getId(), newId);
                    // The line gets a new id, and its ends are pointed at the new ids of the
                    // pasted shapes.
                    cli.setId(newId);
                    cli.setShapeInstanceIdFrom(newShapeFrom.getId());
                    cli.setShapeInstanceIdTo(newShapeTo.getId());
                    m_chartingAreaUI.getChart().getLineInstances().add(cli);
                    lines.add(cli);

                    // A line may carry a bounded shape, a shape tied to the line; its reference
                    // must be remapped or recreated.
                    if (Utils.isNotEmptyOrNull(cli.getBoundedShapeId()))
                    {
                        ChartShapeInstance boundedShape = shapeIdMap.get(cli.getBoundedShapeId());
                        // If the bounded shape was pasted too, both sides are linked again: the
                        // line points to the shape's new id, and the shape points to the line's
                        // new id and is flagged as a bounded sub-shape.
                        if (boundedShape != null)
                        {
                            cli.setBoundedShapeId(boundedShape.getId());
                            boundedShape.setBoundedLineId(newId);
                            boundedShape.setBoundedSubShape(true);
                        }
                        else
                        {
                            // If the bounded shape was not pasted, the line type is looked up to
                            // see whether it defines a bounded shape type from which a new shape
                            // can be created.
                            LineType lt = m_chartingAreaUI.getShapeRepository().getLineType(
                                    cli.getLineTypeId());
                            if (Utils.isNotEmptyOrNull(lt.getBoundedShapeTypeId()))
                            {
                                ShapeType st = m_chartingAreaUI.getShapeRepository().getShapeType(
                                        lt.getBoundedShapeTypeId());
                                if (st != null)
                                {
                                    ShapeType stFrom = m_chartingAreaUI.getShapeRepository()
                                            .getShapeType(newShapeFrom.getShapeTypeId());
                                    ShapeType stTo = m_chartingAreaUI.getShapeRepository()
                                            .getShapeType(newShapeTo.getShapeTypeId());
                                    try
                                    {
                                        // Places the new bounded shape at the line's middle: for
                                        // example, with a first point at (100, 40) and a last
                                        // point at (300, 120), the midpoint is (200, 80), which is
                                        // passed to adjustToLine with the line's points.
                                        int[][] points = ChartUtils.calculateLineCoords(cli,
                                                newShapeFrom, newShapeTo, stFrom, stTo);
                                        int[] from = points[0];
                                        int[] to = points[points.length - 1];
                                        int x = (from[0] + to[0]) / 2;
                                        int y = (from[1] + to[1]) / 2;
                                        int[] coords = ChartUtils.adjustToLine(x, y, points);
                                        // The adjusted point becomes the shape's centre: half the
                                        // default size is subtracted and the result is clamped at
                                        // 0, so a 60 x 30 shape at (200, 80) gets its top-left
                                        // corner at (170, 65).
                                        x = Math.max(coords[0] - st.getDefaultWidth() / 2, 0);
                                        y = Math.max(coords[1] - st.getDefaultHeight() / 2, 0);
                                        ChartShapeInstance newBoundedShape = m_chartingAreaUI
                                                .createShape(st, x, y);
                                        cli.setBoundedShapeId(newBoundedShape.getId());
                                        newBoundedShape.setBoundedLineId(newId);
                                        newBoundedShape.setBoundedSubShape(true);
                                        m_chartingAreaUI.getChart().getShapeInstances()
                                                .add(newBoundedShape);
                                        // The new shape is also added to the info's shape list, so
                                        // the bounded-id remapping, the listener notification and
                                        // the selection below include it.
                                        cpInfo.getShapes().add(newBoundedShape);
                                    }
                                    catch (Exception e)
                                    {
                                        CLog.L.log(CLogConstants.LL_ERR,
                                                "Error position boundede shape to line", e);
                                    }

                                }
                            }
                        }
                    }
                }
                // Second pass over the shapes: a shape's own bounded-shape reference is moved to
                // the pasted shape's new id, or cleared if that shape was not pasted, so that no
                // pasted shape points into the source chart.
                for (ChartShapeInstance csi : cpInfo.getShapes())
                {
                    if (Utils.isNotEmptyOrNull(csi.getBoundedShapeId()))
                    {
                        ChartShapeInstance newShape = shapeIdMap.get(csi.getBoundedShapeId());
                        if (newShape != null)
                            csi.setBoundedShapeId(newShape.getId());
                        else
                            csi.setBoundedShapeId(null);
                    }
                }
                // Renders before the listener runs and before the selection is set, so both work
                // on the updated chart.
                m_chartingAreaUI.renderChart();
                if (m_chartingAreaUI.getListener() != null)
                {
                    // Tells an optional listener which shapes and lines the paste created; the
                    // lines are only those that passed the end-shape check.
                    m_chartingAreaUI.getListener().reactOnShapeLinesCreatedByPaste(
                            cpInfo.getShapes(), lines);
                }
                // Selects every pasted shape, including bounded shapes created above, through the
                // internal flag on each shape's info, then triggers one redraw for all of them.
                for (ChartShapeInstance csi : cpInfo.getShapes())
                {
                    m_chartingAreaUI.findShapeInfo(csi).setPaintAreaItemSelectedInternal(
                            true);
                }
                m_chartingAreaUI.triggerRedraw();
            }
        }

        public boolean isEnabled()
        {
            return (isEditable() && ClipboardManager.sessionInstance().isContentAvailable());
        }

        public String getDefaultLabel()
        {
            return "Paste";
        }
    }

    /**
     * Opens a small dialog in which the user picks an image format and chooses between showing a
     * snapshot of the chart in the browser and downloading it.
     */
    public class SnapShotAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            final SnapShotUI snapShotUI = new SnapShotUI();
            snapShotUI.prepare(new SnapShotUI.IListener() {

                // Each choice first closes the dialog and then starts the snapshot or download in
                // the chosen format.
                public void onShowInBrowser(String format)
                {
                    m_chartingAreaUI.closePopup(snapShotUI);
                    m_chartingAreaUI.triggerSnapShot(format);
                }

                public void onDownload(String format)
                {
                    m_chartingAreaUI.closePopup(snapShotUI);
                    m_chartingAreaUI.triggerDownload(format);
                }
            });
            // The dialog is 275 by 150 and centred; closing it by hand only removes the popup,
            // with no snapshot taken.
            ModalPopup p = m_chartingAreaUI.openModalPopup(snapShotUI, snapShotUI.getLit().get(
                    "ttlCreateSnapShot"), 275, 150, new ModalPopup.IModalPopupListener() {
                public void reactOnPopupClosedByUser()
                {
                    m_chartingAreaUI.closePopup(snapShotUI);
                }
            });
            p.setLeftTopReferenceCentered();
        }

        public boolean isEnabled()
        {
            return true;
        }

        public String getDefaultLabel()
        {
            return "Snapshot";
        }
    }

    /**
     * Opens the property editor for the selected shape or line in a modal popup.
     */
    public class OpenPropertyEditorAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            // A selected shape is handled first; the line branch runs only if no shape is
            // selected, and if neither is selected nothing happens.
            if (m_chartingAreaUI.getBoolShapeSelected())
            {
                final PropertyEditorUI propertyEditor = createPropertyEditor();
                ModalPopup p = m_chartingAreaUI.openModalPopup(propertyEditor,
                        m_chartingAreaUI.getLit().get("ttlShapeProperties"), 450, 400,
                        new ModalPopup.IModalPopupListener() {
                            public void reactOnPopupClosedByUser()
                            {
                                m_chartingAreaUI.closePopup(propertyEditor);
                            }
                        });
                // The shape is handed over after the popup is opened; the shape dialog is 450 by
                // 400, while the line dialog below is 450 by 600.
                propertyEditor.setShapeInstance(m_chartingAreaUI.m_selectedShape);
                p.setLeftTopReferenceCentered();
            }
            else if (m_chartingAreaUI.getBoolLineSelected())
            {
                final PropertyEditorUI propertyEditor = createPropertyEditor();
                ModalPopup p = m_chartingAreaUI.openModalPopup(propertyEditor,
                        m_chartingAreaUI.getLit().get("ttlLineProperties"), 450, 600,
                        new ModalPopup.IModalPopupListener() {
                            public void reactOnPopupClosedByUser()
                            {
                                m_chartingAreaUI.closePopup(propertyEditor);
                            }
                        });
                propertyEditor.setLineInstance(m_chartingAreaUI.m_selectedLine);
                p.setLeftTopReferenceCentered();
            }

        }

        /**
         * Enabled for any selected object even when the chart is read-only, because
         * createPropertyEditor then makes the editor read-only.
         */
        public boolean isEnabled()
        {
            return (m_chartingAreaUI.getBoolObjectSelected());
        }

        public String getDefaultLabel()
        {
            return "Open editor";
        }
    }

    /**
     * Opens the chart configuration editor on the chart's config object, titled with the grid
     * configuration text.
     */
    public class OpenConfigurationEditorAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            final ChartConfigurationEditorUI editor = new ChartConfigurationEditorUI();
            editor.prepare(m_chartingAreaUI.getChart().getConfig(),
                    new ChartConfigurationEditorUI.IListener() {

                        // Redraws after each single change so that the effect is visible at once
                        // while the popup is still open.
                        public void propertyChanged()
                        {
                            m_chartingAreaUI.triggerRedraw();
                        }

                        // Closing from inside the editor and closing the popup by hand both redraw
                        // and then remove the popup, so both paths end in the same state.
                        public void reactOnClose()
                        {
                            m_chartingAreaUI.triggerRedraw();
                            m_chartingAreaUI.closePopup(editor);
                        }
                    });
            ModalPopup p = m_chartingAreaUI
                    .openModalPopup(
                            editor,
                            m_chartingAreaUI.getLit().get("ttlGridConfiguration"),
                            270,
                            300,
                            new ModalPopup.IModalPopupListener() {
                                public void reactOnPopupClosedByUser()
                                {
                                    m_chartingAreaUI.triggerRedraw();
                                    m_chartingAreaUI.closePopup(editor);
                                }
                            });
            p.setLeftTopReferenceCentered();
        }

        public boolean isEnabled()
        {
            return isEditable();
        }

        public String getDefaultLabel()
        {
            return "Open configuration editor";
        }
    }

    /**
     * Aligns the selected shapes along one edge or centre line; the controller holds one instance
     * for each of six alignments.
     */
    public class AlignAction extends AbstractChartingAreaAction
    {
        /**
         * Which edge or centre this instance aligns to, fixed at construction.
         */
        private ENUMAlignment i_alignment;

        public AlignAction(ENUMAlignment alignment)
        {
            i_alignment = alignment;
        }

        public void onAction(ActionEvent event)
        {
            if (isEditable()) m_chartingAreaUI.alignShapesSelection(i_alignment);
        }

        public boolean isEnabled()
        {
            // Requires an editable chart and a selection that the UI reports as valid for
            // aligning.
            return isEditable() && m_chartingAreaUI.isSelectionForAlignAvailable();
        }

        @Override
        public String getDefaultLabel()
        {
            return "Align";
        }
    }
    
    /**
     * Resets the interim points of the selected line, passing the triggering event on to the UI.
     */
    public class ResetInterimsPointAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            m_chartingAreaUI.resetInterimsPoint(m_chartingAreaUI.getSelectedLine(),event);
        }

        /**
         * Enabled only while a line is selected; unlike most editing actions it does not check
         * isEditable.
         */
        public boolean isEnabled()
        {
            return m_chartingAreaUI.getBoolLineSelected();
        }

        @Override
        public String getDefaultLabel()
        {
            return "Reset interims points";
        }
    }
    
    /**
     * Turns zoom-by-range-selection mode on or off in the UI.
     */
    public class ZoomAreaBySelectionAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            m_chartingAreaUI.toggleZoomByRangeSelection();
        }

        public boolean isEnabled()
        {
            return m_chartingAreaUI.isZoomByRangeSelectionEnabled();
        }

        @Override
        public String getDefaultLabel()
        {
            return "Zoom by range selection";
        }
        
        /**
         * Gives red as the background while the zoom mode is active and null otherwise, so the
         * trigger can show that the mode is on.
         */
        public String getBackground()
        {
            if(m_chartingAreaUI.isZoomByRangeSelection())
            {
                return "#FF0000";
            }
            return null;
        }
    }
    
    /**
     * Switches the paint area into scrolling by drag and drop; enabled while range selection is
     * enabled.
     */
    public class SwitchAreaDragDropOnAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            m_chartingAreaUI.triggerScrollByDragDrop();
        }

        public boolean isEnabled()
        {
            return m_chartingAreaUI.isRangeSelectionEnabled();
        }

        @Override
        public String getDefaultLabel()
        {
            return "Switch scroll paint area on";
        }
    }
    
    /**
     * Turns drag-and-drop scrolling back off; enabled only while it is active, so it pairs with
     * SwitchAreaDragDropOnAction.
     */
    public class SwitchAreaDragDropOffAction extends AbstractChartingAreaAction
    {
        public void onAction(ActionEvent event)
        {
            m_chartingAreaUI.resetScrollByDragDrop();
        }

        public boolean isEnabled()
        {
            return m_chartingAreaUI.isScrollByDragDropEnabled();
        }

        @Override
        public String getDefaultLabel()
        {
            return "Switch scroll paint area off";
        }
    }

    /**
     * Supplies a label that replaces an action's built-in default.
     */
    public interface ILabelProvider
    {
        public String getLabel();
    }

    // action object implementations
    // =============================

    private IChartingAreaAction m_removeAction = new RemoveAction();
    /**
     * Shared action instances; every getter returns the same object for the life of this
     * controller, and only the remove action can be swapped through its setter.
     */
    private IChartingAreaAction m_editTextAction = new EditTextAction();

    private IChartingAreaAction m_undoAction = new UndoAction();
    private IChartingAreaAction m_redoAction = new RedoAction();
    private IChartingAreaAction m_cutAction = new CutAction();
    private IChartingAreaAction m_copyAction = new CopyAction();
    private IChartingAreaAction m_pasteAction = new PasteAction();
    private IChartingAreaAction m_snapShotAction = new SnapShotAction();
    private IChartingAreaAction m_openPropertyEditorAction = new OpenPropertyEditorAction();
    private IChartingAreaAction m_openConfigurationEditorAction = new OpenConfigurationEditorAction();
    private IChartingAreaAction m_resetInterimsPointAction = new ResetInterimsPointAction();

    /**
     * Fields are typed as AlignAction, but the getters return them as IChartingAreaAction.
     */
    private AlignAction m_alignTopAction = new AlignAction(ENUMAlignment.TOP);
    private AlignAction m_alignBottomAction = new AlignAction(ENUMAlignment.BOTTOM);
    private AlignAction m_alignLeftAction = new AlignAction(ENUMAlignment.LEFT);
    private AlignAction m_alignRightAction = new AlignAction(ENUMAlignment.RIGHT);
    private AlignAction m_alignVCenterAction = new AlignAction(ENUMAlignment.VCENTER);
    private AlignAction m_alignHCenterAction = new AlignAction(ENUMAlignment.HCENTER);

    /**
     * Single-step moves of one unit; the multi variants below move five units per call.
     */
    private IChartingAreaAction m_moveShapesUpAction = new MoveShapesAction(0, -1);
    private IChartingAreaAction m_moveShapesDownAction = new MoveShapesAction(0, +1);
    private IChartingAreaAction m_moveShapesLeftAction = new MoveShapesAction(-1, 0);
    private IChartingAreaAction m_moveShapesRightAction = new MoveShapesAction(+1, 0);

    private IChartingAreaAction m_moveShapesMultiUpAction = new MoveShapesAction(0, -5);
    private IChartingAreaAction m_moveShapesMultiDownAction = new MoveShapesAction(0, +5);
    private IChartingAreaAction m_moveShapesMultiLeftAction = new MoveShapesAction(-5, 0);
    private IChartingAreaAction m_moveShapesMultiRightAction = new MoveShapesAction(+5, 0);

    private IChartingAreaAction m_selectAllAction = new SelectAllAction();

    private ZoomAreaBySelectionAction m_zoomAreaBySelectionAction = new ZoomAreaBySelectionAction();
    private SwitchAreaDragDropOnAction m_switchAreaDragDropOnAction = new SwitchAreaDragDropOnAction();
    private SwitchAreaDragDropOffAction m_switchAreaDragDropOffAction = new SwitchAreaDragDropOffAction();

    public IChartingAreaAction getRemoveAction()
    {
        return m_removeAction;
    }

    /**
     * Replaces the action that getRemoveAction hands out; callers that already fetched the old one
     * keep using it.
     */
    public void setRemoveAction(IChartingAreaAction removeAction)
    {
        m_removeAction = removeAction;
    }

    public IChartingAreaAction getEditTextAction()
    {
        return m_editTextAction;
    }

    public IChartingAreaAction getSelectAllAction()
    {
        return m_selectAllAction;
    }

    public IChartingAreaAction getUndoAction()
    {
        return m_undoAction;
    }

    public IChartingAreaAction getRedoAction()
    {
        return m_redoAction;
    }

    public IChartingAreaAction getCutAction()
    {
        return m_cutAction;
    }

    public IChartingAreaAction getCopyAction()
    {
        return m_copyAction;
    }

    public IChartingAreaAction getPasteAction()
    {
        return m_pasteAction;
    }

    public IChartingAreaAction getSnapShotAction()
    {
        return m_snapShotAction;
    }

    public IChartingAreaAction getOpenPropertyEditorAction()
    {
        return m_openPropertyEditorAction;
    }

    public IChartingAreaAction getOpenConfigurationEditorAction()
    {
        return m_openConfigurationEditorAction;
    }
    
    public IChartingAreaAction getResetInterimsPointAction()
    {
        return m_resetInterimsPointAction;
    }

    public IChartingAreaAction getAlignTopAction()
    {
        return m_alignTopAction;
    }

    public IChartingAreaAction getAlignBottomAction()
    {
        return m_alignBottomAction;
    }

    public IChartingAreaAction getAlignLeftAction()
    {
        return m_alignLeftAction;
    }

    public IChartingAreaAction getAlignRightAction()
    {
        return m_alignRightAction;
    }

    public IChartingAreaAction getAlignVCenterAction()
    {
        return m_alignVCenterAction;
    }

    public IChartingAreaAction getAlignHCenterAction()
    {
        return m_alignHCenterAction;
    }

    public IChartingAreaAction getMoveShapesUpAction()
    {
        return m_moveShapesUpAction;
    }

    public IChartingAreaAction getMoveShapesDownAction()
    {
        return m_moveShapesDownAction;
    }

    public IChartingAreaAction getMoveShapesLeftAction()
    {
        return m_moveShapesLeftAction;
    }

    public IChartingAreaAction getMoveShapesRightAction()
    {
        return m_moveShapesRightAction;
    }

    public IChartingAreaAction getMoveShapesMultiUpAction()
    {
        return m_moveShapesMultiUpAction;
    }

    public IChartingAreaAction getMoveShapesMultiDownAction()
    {
        return m_moveShapesMultiDownAction;
    }

    public IChartingAreaAction getMoveShapesMultiLeftAction()
    {
        return m_moveShapesMultiLeftAction;
    }

    public IChartingAreaAction getMoveShapesMultiRightAction()
    {
        return m_moveShapesMultiRightAction;
    }

    public SwitchAreaDragDropOffAction getSwitchAreaDragDropOffAction()
    {
        return m_switchAreaDragDropOffAction;
    }

    public SwitchAreaDragDropOnAction getSwitchAreaDragDropOnAction()
    {
        return m_switchAreaDragDropOnAction;
    }

    public ZoomAreaBySelectionAction getZoomAreaBySelectionAction()
    {
        return m_zoomAreaBySelectionAction;
    }

    /**
     * Reads the UI's enabled flag directly; most editing actions check it again when they run, not
     * only in isEnabled.
     */
    public boolean isEditable()
    {
        return m_chartingAreaUI.m_enabled;
    }

    /**
     * Builds a property editor that sends each change to the charting area UI and uses the
     * instance it returns.
     */
    private PropertyEditorUI createPropertyEditor()
    {
        PropertyEditorUI propertyEditor = new PropertyEditorUI();
        propertyEditor.prepare(new PropertyEditorUI.IListener() {

            public ChartShapeInstance propertyChanged(ChartShapeInstance shapeInstance)
            {
                return m_chartingAreaUI.propertyChanged(shapeInstance);
            }

            public ChartLineInstance propertyChanged(ChartLineInstance lineInstance)
            {
                return m_chartingAreaUI.propertyChanged(lineInstance);
            }

            // Closing removes the popup first and then redraws, so the chart shows every change
            // made in the editor.
            public void reactOnClose()
            {
                m_chartingAreaUI.closePopup(propertyEditor);
                m_chartingAreaUI.triggerRedraw();
            }
        }, m_chartingAreaUI.getShapeRepository());
        // Marked as a popup and made editable only when the chart is, which is why it can safely
        // be opened on a read-only chart.
        propertyEditor.setPopup(true);
        propertyEditor.setEditable(isEditable());
        return propertyEditor;
    }
}
