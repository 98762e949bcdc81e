package org.daltenia.ccaddons.diagram.pbc;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.IShapeDropListener;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.ShapeUtil;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventFocusLost;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent
        implements IChartUIConstants, Serializable, IChartingAreaUI {

    /**
     * Places a component relative to its shape: its left and top are offsets from the shape's
     * position.
     */
    public class ComponentBounds {
        ChartShapeInstance i_shape;
        AdditionalComponentInfo i_aci;

        public ComponentBounds(ChartShapeInstance shape, AdditionalComponentInfo aci) {
            i_shape = shape;
            i_aci = aci;
        }

        public String getBounds() {
            return i_aci.getAnchor().getBounds(i_shape.getX() + i_aci.getLeft(), i_shape.getY() + i_aci.getTop(), i_aci.getWidth(),
            		i_aci.getHeight(), i_shape.getActualWidth(), i_shape.getActualHeight(), 0, 0, i_aci.getZindex());
        }

        /**
         * Bounds coming from the client are ignored, so components follow their shape's position
         * only.
         */
        public void setBounds(String bounds) {
        }
    }

    DYNAMICCONTENTBinding m_dynContentSelection = new DYNAMICCONTENTBinding();
    ShapeRepository m_repository;
    private Chart m_chart;
    Trigger m_paintAreaTrigger = new Trigger();
    boolean m_enabled = true;
    ChartShapeInstance m_selectedShape;
    ChartLineInstance m_selectedLine;
    boolean m_openEditorOnExecute = false;
    ChartingAreaActionController m_actionController = new ChartingAreaActionController(this);
    String m_externLabelsBackground = "";

    /**
     * Cached representation of a line. Prepares bindings of select markers.
     */
    public class LineInfo {
        ChartLineInstance i_line;
        ChartShapeInstance i_shapeFrom;
        ChartShapeInstance i_shapeTo;
        boolean i_editText = false;

        private void renderLineAsSelected() {
            List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<>();
            // Drag handles that send SELLINESTART and SELLINEEND are only added while the area is
            // enabled. The visible markers are always shown, and they share the item id of their
            // handle.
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
            // Replaces the whole selection content, so only one line's markers are shown at a
            // time.
            m_dynContentSelection.setContentNodes(l);
        }

        public boolean isTextExternFilled() {
            // Stays true while editing, so an empty label still gets an input field.
            return Utils.isNotEmptyOrNull(getText()) || i_editText;
        }

        public boolean isMovingEnabled() {
            // Moving is off during text editing so that dragging inside the editor does not move
            // the label.
            return m_enabled && !i_editText;
        }

        public String getTextBounds() {
            ShapeType shapeFromType = getShapeTypeFrom();
            ShapeType shapeToType = getShapeTypeTo();
            int[] offset = InterimPointsCalculator.calculateLineTextPositionOffset(i_line, m_chart, i_shapeFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
            		i_shapeTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());
            // Text position is stored relative to the offset computed from the line's anchors, so
            // the label follows the line when its shapes move. For example, offset 200,80 with
            // relative 10,-5 gives 210,75.
            int[] textCoords = new int[2];
            textCoords[0] = offset[0] + i_line.getTextRelX();
            textCoords[1] = offset[1] + i_line.getTextRelY();
            
            CLog.L.log(CLogConstants.LL_INF, String.format("LineInfo.getTextBounds %d,%d", offset[0], offset[1]));
            
            String bounds = null;
            if (i_editText) {
                // While editing, the text box is drawn 5 pixels further left and 10 pixels wider
                // than the stored text width; setTextBounds subtracts the same amounts, so both
                // methods must change together.
                textCoords[0] -= 5;
            	if (getLineType().getzIndex()!=-1) {
                    bounds = i_line.getTextAnchor().getBounds(textCoords, i_line.getTextWidth() + 10, i_line.getTextHeight(), getLineType().getzIndex()+1); // one over
            	} else {
                    // Without a line-type z-index the editor is placed at a fixed 1000 so it sits
                    // above ordinary items.
                    bounds = i_line.getTextAnchor().getBounds(textCoords, i_line.getTextWidth() + 10, i_line.getTextHeight(), 1000);
            	}
            } else {
            	// Outside editing the label is drawn one below the line's z-index, or at 800 when
            	// the line type gives none (-1), and with height 0.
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
            ShapeType shapeFromType = getShapeTypeFrom();
            ShapeType shapeToType = getShapeTypeTo();
            
            int[] values = Utils.decodeStraightIntCSV(bounds);
            // Undoes the widening done in getTextBounds while editing: x was shifted left by 5 and
            // width grown by 10. For example, client bounds 95,40,130 become x 100 and width 120.
            if (i_editText) {
               values[0] += 5;
               if (values[2]>0) {
                  values[2] -= 10;
               }
            }
            
            int oldTextWidth = i_line.getTextWidth();            
            // A width of zero or below coming back from the client is ignored, so the stored text
            // width never drops to zero.
            if (oldTextWidth != values[2] && values[2] > 0) {
                i_line.setTextWidth(values[2]);
            }

            int[] offset = InterimPointsCalculator.calculateLineTextPositionOffset(i_line, m_chart, i_shapeFrom, shapeFromType.getAnchorCount(i_line.getAnchorFrom()), shapeFromType.isStartLineAnchorAtCorner(),
            		i_shapeTo, shapeToType.getAnchorCount(i_line.getAnchorTo()), shapeToType.isStartLineAnchorAtCorner());

            CLog.L.log(CLogConstants.LL_INF, String.format("LineInfo.setTextBounds %d,%d", offset[0], offset[1]));

            
            // Only when position or width really changed is the relative offset stored and the
            // paint area retriggered; an unchanged round trip causes no redraw.
            if (offset[0] + i_line.getTextRelX() != values[0] || offset[1] + i_line.getTextRelY() != values[1] || oldTextWidth != values[2]) {
                i_line.setTextRelX(values[0] - offset[0]);
                i_line.setTextRelY(values[1] - offset[1]);
                m_paintAreaTrigger.trigger();
            }
        }

        public String getText() {
            String text = i_line.getText();
            if (Utils.isNotEmptyOrNull(getTextBackground()) && Utils.isNotEmptyOrNull(text)) {
                return decorateExternText(getTextBackground(), text);
            }
            return text;
        }

        public void setText(String value) {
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

        /**
         * A selected line gets a fixed grey label background; otherwise the configured extern
         * label background is used.
         */
        public String getTextBackground() {
            return m_selectedLine == i_line ? "#D4D4D4" : m_externLabelsBackground;
        }

        public String getTextPaneBackground() {
            return m_selectedLine == i_line ? "#D4D4D4" : "";
        }

        public String getConnectedIds() {
            return i_line.getId();
        }

        public void onTextAction(ActionEvent event) {
            CLog.L.log(CLogConstants.LL_INF, "Event received on Line From Text: " + event.getClass().getName() + " ID=" + i_line.getId());
            if (m_enabled && event instanceof BaseActionEventInvoke) {
                // Selecting a different line first ends any editing and clears the line, shape and
                // paint area selections.
                if (m_selectedLine != i_line) {
                    resetEditing();
                    deselectLine();
                    selectLine(this);
                    deselectShape();
                    deselectPaintAreaItemAllShapeInfos();
                }
                // A double click opens the property editor when configured to; otherwise it opens
                // the inline text editor, if the line type allows that.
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
            // Losing focus ends inline editing, and the chart is redrawn so the label is drawn
            // normally again.
            if (event instanceof BaseActionEventFocusLost) {
                closeTextEditing();
                triggerRedraw();
            }
            callChartActionListener(event);
        }

        public void renderForTextInput() {
            i_editText = true;
        }

        private void closeTextEditing() {
            i_editText = false;
        }

        /**
         * Each call returns a new counter, which asks the client to focus the text field again on
         * every render.
         */
        public long getRequestFocusCounter() {
            return RequestFocusManager.getNewRequestFocusCounter();
        }

    }

    /**
     * Cached access to set of shape and relate pagebeans. It also holds states like
     * selection and transient information like bounds and content.
     */
    public class ShapeInfo {
        // contained data
        ChartShapeInstance i_shape;
        ShapeType i_shapeType;
        DYNAMICCONTENTBinding i_content = new DYNAMICCONTENTBinding();
        Map<String, IPageBean> i_components = new TreeMap<>();
        Map<String, ComponentBounds> i_componentBounds = new TreeMap<>();
        List<String> i_componentIds = new ArrayList<String>();

        // data which is transient only
        boolean i_paintAreaItemSelected = false;
        long i_requestFocusCounter = -1;
        String i_lastBounds, i_newBounds;
        String i_lastTextBounds, i_newTextBounds;
        IShapeDropListener i_externShapeDropListener = null;
        boolean i_editExternText = false;
        boolean i_editInternText = false;

        public ShapeInfo(ChartShapeInstance shape) {
            i_shape = shape;
            adjustType();
        }

        public void adjustType() {
            i_shapeType = m_repository.getShapeType(i_shape.getShapeTypeId());
            // The shape instance is completed against its type before the drop listener is
            // created.
            i_shape.ensureCompleteness(ChartingAreaUI.this, i_shapeType);
            // The drop listener class is loaded through the hot deploy class loader. A failure is
            // only logged and leaves any earlier listener in place, so a shape type with a wrong
            // class name still renders.
            if (i_shapeType.getClassNameDropListener() != null) {
                try {
                    Class c = Class.forName(i_shapeType.getClassNameDropListener(), true, HotDeployManager.currentClassLoader());
                    i_externShapeDropListener = (IShapeDropListener) c.newInstance();
                } catch (Throwable t) {
                    CLog.L.log(CLogConstants.LL_INF, "Problem creating shape drop listener", t);
                }
            }
        }

        /**
         * The type is looked up again only when the shape's type id has changed, which avoids
         * recreating the drop listener every time.
         */
        public void readjustType() {
            if (!i_shapeType.getShapeTypeId().equals(i_shape.getShapeTypeId())) {
                adjustType();
            }

        }

        public boolean getPaintAreaItemSelected() {
            return i_paintAreaItemSelected;
        }

        /**
         * Every other selection is cleared first, so that a paint area selection is the only
         * selection.
         */
        public void setPaintAreaItemSelected(boolean paintAreaSelected) {
            deselectObjects();
            setPaintAreaItemSelectedInternal(paintAreaSelected);
        }

        /**
         * Sets the flag without clearing other selections.
         */
        public void setPaintAreaItemSelectedInternal(boolean b) {
            i_paintAreaItemSelected = b;
        }

        public String getTextForDisplay() {
            String text = i_shape.getTextForDisplay();
            if (isTextExtern() && Utils.isNotEmptyOrNull(getTextBackground()) && Utils.isNotEmptyOrNull(text)) {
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
            return i_shapeType.getTextAnchor().getTextboundsanchorPropertyValue();
        }

        public void setTextBoundsanchor(String anchor) {
            // ignore
        }

        public int getTextWidth() {
            return i_shape.getExternTextWidth();
        }

        public void setTextBounds(String bounds) {
            i_newTextBounds = bounds;
            int[] values = Utils.decodeStraightIntCSV(i_newTextBounds);
            // Same rule as for line text: editing bounds are 5 further left and 10 wider, so the
            // client values are corrected before comparison.
            if (i_editExternText) {
               values[0] += 5;
               if (values[2]>0) {
                  values[2] -= 10;
               }
            }
            int[] offset = i_shape.getTextAnchor().getTextCoords(i_shape);

            // Relative text position is stored against the anchor's text coordinates. A width is
            // only taken when it is above zero; when nothing differs, the new bounds fall back to
            // the last rendered bounds.
            if (offset[0] + i_shape.getTextRelX() != values[0] || offset[1] + i_shape.getTextRelY() != values[1] || values[2]>=0 && i_shape.getExternTextWidth()!=values[2]) {
                i_shape.setTextRelX(values[0] - offset[0]);
                i_shape.setTextRelY(values[1] - offset[1]);
                if (values[2]>0) {
                    i_shape.setExternTextWidth(values[2]);
                }
                m_paintAreaTrigger.trigger();
            } else {
                // Keeps i_newTextBounds equal to what was last sent, so an unchanged round trip
                // leaves no pending change.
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
            return m_selectedShape == i_shape ? "#D4D4D4" : m_externLabelsBackground;
        }

        public String getTextPaneBackground() {
            return m_selectedShape == i_shape ? "#D4D4D4" : "";
        }

        public ChartShapeInstance getShapeInstance() {
            return i_shape;
        }

        public String getBounds() {
            i_lastBounds = i_shape.toBounds(i_shapeType);
            // A negative z-index means none was given, and nothing is appended; otherwise it is
            // added as the last bounds field.
            if (i_shapeType.getzIndex() >= 0) {
                return i_lastBounds + ";" + i_shapeType.getzIndex(); // add if specified
            } else {
                return i_lastBounds;
            }
        }

        public void setBounds(String bounds) {
            i_newBounds = bounds;

            int[] values = Utils.decodeStraightIntCSV(i_newBounds);
            // Position is always taken over, but width and height only for resizeable shape types;
            // a non-resizeable shape keeps its size even when the client reports another one.
            if (i_shape.getX() != values[0] || i_shape.getY() != values[1] || i_shape.getWidth() != values[2] || i_shape.getHeight() != values[3]) {
                i_shape.setX(values[0]);
                i_shape.setY(values[1]);
                if (i_shapeType.isResizeable()) {
                    i_shape.setWidth(values[2]);
                    i_shape.setHeight(values[3]);
                }
                // The selection markers are built from the shape's bounds, so they are rebuilt
                // when the selected shape moves.
                if (m_selectedShape == i_shape) {
                    renderShapeAsSelected();
                }
                // The chart size is adjusted to the new bounds before the repaint is triggered.
                adjustChartSize(i_newBounds);
                m_paintAreaTrigger.trigger();
            }

        }

        public void updateLastBounds() {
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
            return i_shape.replaceShapePlaceholder(i_shapeType.getDrawCommands());
        }

        public String getBorder() {
            return i_shapeType.getBorder();
        }

        public String getLineAnchorBackground() {
            if (m_selectedShape != i_shape) {
                // An almost transparent colour rather than none, presumably to keep the anchor
                // area in place while the shape is not selected.
                return "#00000004";
            } else {
                return "#004B8D";
            }

        }

        public String getConnectedIds() {
            List<String> shapeIds = new ArrayList<String>();
            // Connected ids tell the client which items move along with this one. A container
            // shape takes all shapes it contains; other shapes take their line end markers, and
            // their extern text item when the text is not intern.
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
            // A shape bound to another one, and not itself a bounded sub shape, drags that shape
            // along too.
            if (!i_shape.isBoundedSubShape() && Utils.isNotEmptyOrNull(i_shape.getBoundedShapeId())) {
                shapeIds.add(i_shape.getBoundedShapeId());
            }
            if (i_shape.getPageBean() != null) {
                shapeIds.addAll(i_shape.getPageBean().getBoundedShapeIds());
            }
            return ValueManager.encodeCSV(shapeIds);
        }

        private void addConnectedLineIds(List<String> shapeIds) {
            for (ChartLineInstance line : m_chart.findLineInstancesStartingAtShape(i_shape)) {
                // These ids must match the item ids of the selection markers built with
                // "fromMarker" and "toMarker" in LineInfo.renderLineAsSelected.
                shapeIds.add(generateSubId("fromMarker", line.getId()));
            }
            for (ChartLineInstance line : m_chart.findLineInstancesEndingAtShape(i_shape)) {
                shapeIds.add(generateSubId("toMarker", line.getId()));
            }
        }

    }

}
