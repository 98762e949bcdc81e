/*
 * Hosts a shape editor and a line editor and shows whichever matches the current selection.
 * prepare wires both sub-editors to adapters that forward their changes to this class's listener.
 * setShapeInstance and setLineInstance hand the selection to the matching sub-editor and keep at
 * most one of the two selected. The page asks getEditor, getObjectType and isEditorVisible what to
 * show, and the close action is forwarded to the listener.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.PropertyEditorUI}")
public class PropertyEditorUI extends PageBeanComponent implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Receives shape and line changes from the sub-editors, returning the instance to keep, and the
   * close request.
   */
  public interface IListener {
    ChartShapeInstance propertyChanged(ChartShapeInstance chartShapeInstance);

    ChartLineInstance propertyChanged(ChartLineInstance chartLineInstance);

    void reactOnClose();
  };

  private IListener m_listener;

  private PropertyEditorShapeUI m_shapeEditor = new PropertyEditorShapeUI();

  private PropertyEditorLineUI m_lineEditor = new PropertyEditorLineUI();

  private boolean m_shapeSelected = false;

  private boolean m_lineSelected = false;

  private ShapeRepository m_repository;

  boolean m_popup = false;

  boolean m_editable = true;

  public String getRootExpressionUsedInPage() {
    return "#{d.PropertyEditorUI}";
  }

  public void prepare(IListener listener, ShapeRepository repository) {
    m_listener = listener;
    m_repository = repository;
    // The adapters read m_listener at call time. Without a listener the instance comes back
    // unchanged, so the sub-editor keeps it.
    m_shapeEditor.prepare(m_repository, new org.daltenia.ccaddons.diagram.pbc.PropertyEditorShapeUI.IListener() {

      @Override
      public ChartShapeInstance propertyChanged(ChartShapeInstance chartShapeInstance)

      {
        if (m_listener != null) {
          return m_listener.propertyChanged(chartShapeInstance);
        }
        return chartShapeInstance;
      }

    });
    m_lineEditor.prepare(m_repository, new org.daltenia.ccaddons.diagram.pbc.PropertyEditorLineUI.IListener() {

      @Override
      public ChartLineInstance propertyChanged(ChartLineInstance chartLineInstance)

      {
        if (m_listener != null) {
          return m_listener.propertyChanged(chartLineInstance);
        }
        return chartLineInstance;
      }

    });
  }

  public boolean isEditable() {
    return m_editable;
  }

  /**
   * Propagated so the sub-editors' flags match this one.
   */
  public void setEditable(boolean editable) {
    m_editable = editable;
    m_shapeEditor.setEditable(editable);
    m_lineEditor.setEditable(editable);
  }

  public void setShapeInstance(ChartShapeInstance shapeInstance) {
    m_shapeEditor.setChartShapeInstance(shapeInstance);
    // Selecting a shape deselects any line. Passing null only clears the shape flag and leaves an
    // existing line selection as it was.
    m_shapeSelected = shapeInstance == null ? false : true;
    if (m_shapeSelected) {
      m_lineSelected = false;
    }
  }

  public void setLineInstance(ChartLineInstance lineInstance) {
    m_lineEditor.setChartLineInstance(lineInstance);
    // Mirrors setShapeInstance: a line deselects any shape, and null clears only the line flag.
    m_lineSelected = lineInstance == null ? false : true;
    if (m_lineSelected) {
      m_shapeSelected = false;
    }
  }

  public boolean getPopup() {
    return m_popup;
  }

  public void setPopup(boolean popup) {
    m_popup = popup;
  }

  /**
   * A shape selection wins over a line selection. Returns null when nothing is selected, which
   * matches isEditorVisible being false.
   */
  public PageBeanComponent getEditor() {
    if (m_shapeSelected) {
      return m_shapeEditor;
    } else if (m_lineSelected) {
      return m_lineEditor;
    } else {
      return null;
    }
  }

  public String getObjectType() {
    if (m_shapeSelected) {
      return "Shape";
    } else if (m_lineSelected) {
      return "Line";
    } else {
      return "No Object selected";
    }
  }

  public boolean isEditorVisible() {
    return m_shapeSelected || m_lineSelected;
  }

  public void onCloseAction(ActionEvent event) {
    if (m_listener != null) {
      m_listener.reactOnClose();
    }
  }

}
