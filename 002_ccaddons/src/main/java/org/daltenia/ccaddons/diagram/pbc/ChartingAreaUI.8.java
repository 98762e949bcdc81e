package org.daltenia.ccaddons.diagram.pbc;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartClipboardInfo;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * UI keeping the chart and related infos (lines, shape, paint area etc.).
 */
@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {

  //======================================================================
  //
  // Attached listener
  //
  //======================================================================
  private IListener m_listener;

  public static interface IListener {
    public void reactOnShapeSelected(ChartShapeInstance shape);

    public void reactOnShapeExecuted(ChartShapeInstance shape);

    public void reactOnLineSelected(ChartLineInstance line);

    public void reactOnLineCreated(ChartLineInstance line);

    public void reactOnLineChanged(ChartLineInstance line);

    public void reactOnLineRemoved(ChartLineInstance line);

    public void reactOnShapeCreated(ChartShapeInstance shape);

    public void reactOnShapeChanged(ChartShapeInstance shape, String shapeTypeId, String shapeName);

    public void reactOnShapeRemoved(ChartShapeInstance shape);

    public void reactOnDeSelected();

    public void reactOnChartChanged(Chart chart, Chart oldChart);

    public void reactOnChartAction(ActionEvent event);

    public void reactOnShapeLinesCreatedByPaste(List<ChartShapeInstance> shapes, List<ChartLineInstance> lines);
  }

  /**
   * Moves the shape so that its centre, not its top-left corner, lands on the nearest multiple of
   * getSnapPixels(). Example: with snap 10, x 13 and actual width 20, the centre 23 rounds to 20,
   * so x becomes 10. Does nothing unless getUseSnapPixels() is true.
   */
  private void snapToGrid(ChartShapeInstance csi) {
    if (getUseSnapPixels()) {
      CLog.L.log(CLogConstants.LL_INF, String.format("- ChartindAreaUI:snapToGrid(" + csi.getId() + ") 1. %d/%d", csi.getX(), csi.getY()));
      int x = csi.getX() + csi.getActualWidth() / 2;
      int y = csi.getY() + csi.getActualHeight() / 2;
      // Float division with Math.round rounds to the nearest grid line, where integer division
      // would always round down; a snap value of 0 would make the float division produce a
      // non-finite value rather than throw.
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
    // Lines ending at the shape and lines starting at it are collected separately; each is passed
    // through reactOnLineChanged so a shape bound to the line is moved and the listener is told.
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

  /**
   * Makes the bound shape of a line match its line type: when the type names a bound shape type, a
   * missing bound shape is created and one of another type is replaced; when it names none, any
   * existing bound shape is removed. Bound shapes are removed with both cascade flags off so the
   * line itself is kept.
   */
  private void readjustLineType(LineInfo li) {
    LineType lt = m_repository.getLineType(li.getLineInstance().getLineTypeId());
    if (lt.getBoundedShapeTypeId() != null) {
      if (li.i_line.getBoundedShapeId() != null) {
        ChartShapeInstance boundedCsi = m_chart.findShapeInstance(li.getLineInstance().getBoundedShapeId());
        if (boundedCsi.getShapeTypeId().equals(lt.getBoundedShapeTypeId()) == false) {
          processRemoveShape(boundedCsi, false, false);
          // The id is cleared before createBoundedShapeToLine so the line no longer points at the
          // shape just removed.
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

  /**
   * When the line carries a bound shape, that shape's centre is pulled onto the recalculated line
   * path. The listener is called even when cli is null.
   */
  public void reactOnLineChanged(ChartLineInstance cli) {
    if (cli != null) {
      if (Utils.isNotEmptyOrNull(cli.getBoundedShapeId())) {
        // The LineInfo comes from the last renderChart; a line added to the chart since then has
        // no entry here, and the resulting failure falls into the catch below.
        LineInfo li = m_lineInfos.get(cli.getId());
        ChartShapeInstance csi = m_chart.findShapeInstance(cli.getBoundedShapeId());
        if (csi != null) {
          try {
            int[][] points = ChartUtils.calculateLineCoords(cli, li.i_shapeFrom, li.i_shapeTo, li.getShapeTypeFrom(), li.getShapeTypeTo());
            int x = csi.getX() + csi.getActualWidth() / 2;
            int y = csi.getY() + csi.getActualHeight() / 2;
            int coords[] = ChartUtils.adjustToLine(x, y, points);
            // Converts the centre point back to a top-left corner using the configured width and
            // height, clamped at 0 so the shape never goes to a negative position.
            coords[0] = Math.max(coords[0] - csi.getWidth() / 2, 0);
            coords[1] = Math.max(coords[1] - csi.getHeight() / 2, 0);
            // Coordinates are only written when they differ, so an unchanged shape is not touched.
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
    for (ROWDYNAMICCONTENTBinding.ComponentNode child : cn.getSubNodes()) {
      drillDownOpaque(child, value);
    }
  }

  /**
   * sets the opaque attribute on the given node and all its sub nodes
   */
  private void drillDownOpaque(ROWDYNAMICCONTENTBinding.ComponentNode cn, boolean value) {
    cn.addAttribute(ICCComponentProperties.ATT_opaque, "" + value);
    for (ROWDYNAMICCONTENTBinding.ComponentNode child : cn.getSubNodes()) {
      drillDownOpaque(child, value);
    }
  }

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
   * line information f.e. line
   */
  Map<String, LineInfo> m_lineInfos = new HashMap<String, LineInfo>();

  /**
   * trigger for re-rendering the paint area
   */
  Trigger m_paintAreaTrigger = new Trigger();

  /**
   * selected shape
   */
  ChartShapeInstance m_selectedShape;

  /**
   * selected line
   */
  ChartLineInstance m_selectedLine;

  /**
   * Interface for merging removed lines to one new line
   */
  IMergeRemovedLines m_mergeRemovedLines = null;

  /**
   * paint area content
   */
  DYNAMICCONTENTBinding m_dynContentPaint = new DYNAMICCONTENTBinding();

  /**
   * selection content for additional selection elements (e.g. selection
   * handles)
   */
  DYNAMICCONTENTBinding m_dynContentSelection = new DYNAMICCONTENTBinding();

  //======================================================================
  //
  // Handling of clipboard info
  //
  //======================================================================
  IListener getListener() {
    return m_listener;
  }

  /**
   * The clipboard takes every selected shape, but only the lines whose start and end shapes are
   * both in that selection; a line with one end outside is dropped.
   */
  ChartClipboardInfo createClipboardInfo() {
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

  /**
   * True as soon as a second selected shape is found, because aligning needs at least two.
   */
  boolean isSelectionForAlignAvailable() {
    int selectionCount = 0;
    for (ShapeInfo si : m_shapeInfos.values()) {
      if (si.getPaintAreaItemSelected()) {
        selectionCount++;
      }
      // This check runs for every shape, including unselected ones, so the loop stops as soon as
      // two selected shapes have been counted.
      if (selectionCount > 1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears the explicit interim points so the line falls back to its computed path; a configured
   * rework hook may then rebuild it before the change is reported and the area repainted.
   */
  void resetInterimsPoint(ChartLineInstance cli, ActionEvent event) {
    if (cli != null) {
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
    deselectPaintAreaItemAllShapeInfos();
    deselectShape();
    deselectLine();
  }

  /**
   * Resets all object selections (shape, line)
   */
  private void deselectObjects() {
    deselectShape(false);
    deselectLine(false);
  }

  /**
   * Does nothing when the line is already selected, so the listener is not told of a deselect and
   * a reselect of the same line.
   */
  void selectLineWith(LineInfo li) {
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

  /**
   * callListener false is used when switching directly from one object to another, so the listener
   * sees only the new selection and no reactOnDeSelected in between.
   */
  private void deselectShape(boolean callListener) {
    if (m_selectedShape != null) {
      // Clearing the selection content drops the handles of the previous selection before the new
      // one is drawn.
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

  /**
   * Selecting a line also marks its bound shape as selected, so both are handled as one unit.
   */
  private void selectLine(LineInfo li) {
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

  /**
   * Order of precedence: a selected line wins over a multi-shape selection, which wins over a
   * single selected shape.
   */
  public void removeSelectedObjects() {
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
    // Selections are reset first so no removed object stays referenced as selected.
    resetSelections();
    processRemoveLine(line);
  }

  public void removeShape(ChartShapeInstance shape) {
    resetSelections();
    processRemoveShape(shape);
  }

  /**
   * After the line is gone, its bound shape is removed as well, which can cascade further through
   * processRemoveShape.
   */
  private void processRemoveLine(ChartLineInstance line) {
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

  /**
   * Removing a shape from the chart also returns the lines attached to it; those are optionally
   * merged and then reported one by one, and their bound shapes are removed in turn. renderChart
   * runs before the listener so callbacks see the rebuilt info maps.
   */
  private void processRemoveShape(ChartShapeInstance shape, boolean removeBoundedLine, boolean removeBoundedShape) {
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
          if (Utils.isNotEmptyOrNull(removedLine.getBoundedShapeId())) {
            ChartShapeInstance csi = m_chart.findShapeInstance(removedLine.getBoundedShapeId());
            if (csi != null) {
              processRemoveShape(csi);
            }
          }
        }
      } catch (Exception e) {
        CLog.L.log(CLogConstants.LL_ERR, "Problem calling reactOnShapeRemoved", e);
      }
    }

    if (removeBoundedLine && Utils.isNotEmptyOrNull(shape.getBoundedLineId())) {
      ChartLineInstance cli = m_chart.findLineInstance(shape.getBoundedLineId());
      if (cli != null) {
        // The link is cleared before the line is removed so the recursion coming back through the
        // line's own bound shape does not loop.
        shape.setBoundedLineId(null);
        processRemoveLine(cli);
      }
    }
    if (removeBoundedShape && Utils.isNotEmptyOrNull(shape.getBoundedShapeId())) {
      ChartShapeInstance csi = m_chart.findShapeInstance(shape.getBoundedShapeId());
      if (csi != null) {
        // A sub-shape only unlinks from its master; removing a master shape removes the shape
        // bound to it as well.
        if (shape.isBoundedSubShape()) {
          // break linked shapes, but do not remove shape!
          csi.setBoundedShapeId(null);
        } else {
          processRemoveShape(csi);
        }
      }
    }
  }

  /**
   * Rebuilds all ShapeInfo and LineInfo entries from the chart, so any info object held from
   * before becomes stale. Shapes are rendered before lines, so lines are drawn above shapes.
   */
  void renderChart() {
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
    return addNewShape(shapeType, pixelX, pixelY, true, true, null, null);
  }

  /**
   * add shape
   */
  public ChartShapeInstance addNewShape(ShapeType shapeType, int pixelX, int pixelY, boolean checkForLineSplit, boolean roundXY, String boundToShapeId, String boundToLineId) {
    // Negative drop positions are clamped to 0 before the shape is created.
    pixelX = Math.max(pixelX, 0);
    pixelY = Math.max(pixelY, 0);
    ChartShapeInstance csi = createShape(shapeType, pixelX, pixelY);
    if (roundXY) {
      snapToGrid(csi);
    }
    // Binding to a shape links both ways: the new shape becomes a sub-shape pointing at the
    // master, and the master points back at it when it exists.
    if (Utils.isNotEmptyOrNull(boundToShapeId)) {
      // linking to given shape
      csi.setBoundedShapeId(boundToShapeId);
      csi.setBoundedSubShape(true);
      ChartShapeInstance masterShape = m_chart.findShapeInstance(boundToShapeId);
      if (masterShape != null) {
        masterShape.setBoundedShapeId(csi.getId());
      }
    }
    // Binding to a line is likewise two-way; the line then keeps the new shape placed on its path.
    if (Utils.isNotEmptyOrNull(boundToLineId)) {
      // linking to given line
      csi.setBoundedLineId(boundToLineId);
      csi.setBoundedSubShape(true);
      ChartLineInstance cli = m_chart.findLineInstance(boundToLineId);
      if (cli != null) {
        cli.setBoundedShapeId(csi.getId());
      }
    }

    // The shape must be in the chart before renderChart, otherwise it gets no ShapeInfo and the
    // line-split check is skipped.
    m_chart.getShapeInstances().add(csi);
    deselectShape();
    deselectLine();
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
    ChartShapeInstance csi = new ChartShapeInstance();
    csi.setX(pixelX);
    csi.setY(pixelY);
    csi.setId(UniqueIdCreator.createId());
    csi.setShapeTypeId(shapeType.getShapeTypeId());
    // A default size of 0 is stored as Integer.MIN_VALUE rather than 0.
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
    return addNewLine(fromShapeId, toShapeId, fromAnchor, toAnchor, fromAnchorNumber, toAnchorNumber, lineTypeId);
  }

}
