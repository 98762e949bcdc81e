/*
 * Edits the properties of one selected diagram shape. After prepare stores the repository and
 * listener and fills the text anchor list, setChartShapeInstance offers, as replacement types, the
 * shape types of the same group sorted by text. Page changes go to onPropertyChanged, which passes
 * the shape to the listener and keeps the instance it returns.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.PropertyEditorShapeUI}")
public class PropertyEditorShapeUI extends PageBeanComponent {

  public interface IListener {
    /**
     * Returns the instance the editor should hold after the change.
     */
    ChartShapeInstance propertyChanged(ChartShapeInstance chartShapeInstance);
  }

  private IListener m_listener;

  ShapeRepository m_repository;

  private ChartShapeInstance m_shapeInstance;

  private ValidValuesBinding m_shapeTypeVVS = new ValidValuesBinding();

  private ValidValuesBinding m_textAnchorVVS = new ValidValuesBinding();

  boolean m_editable = true;

  public void prepare(ShapeRepository repository, IListener listener) {
    m_listener = listener;
    m_repository = repository;
    fillTextAnchorVVS();
  }

  public String getRootExpressionUsedInPage() {
    return "#{d.PropertyEditorShapeUI}";
  }

  /**
   * A null instance leaves the type list unchanged.
   */
  public void setChartShapeInstance(ChartShapeInstance shapeInstance) {
    m_shapeInstance = shapeInstance;
    if (m_shapeInstance != null) {
      fillShapeTypeVVS(m_shapeInstance.getShapeTypeId());
    }
  }

  public ChartShapeInstance getChartShapeInstance() {
    return m_shapeInstance;
  }

  public void onPropertyChanged(ActionEvent event) {
    if (m_listener != null) {
      m_shapeInstance = m_listener.propertyChanged(m_shapeInstance);
    }
  }

  public ValidValuesBinding getShapeTypeVVS() {
    return m_shapeTypeVVS;
  }

  public ValidValuesBinding getTextAnchorVVS() {
    return m_textAnchorVVS;
  }

  public boolean isEditable() {
    return m_editable;
  }

  public void setEditable(boolean editable) {
    m_editable = editable;
  }

  public boolean isExternalTextSizeEditable() {
    // The ternary applies to the whole && expression. Because && short-circuits, the text anchor
    // is read only when the editor is editable, so an editable editor needs a shape to be set.
    return isEditable() && m_shapeInstance.getTextAnchor().isTextExtern() ? true : false;
  }

  private void fillShapeTypeVVS(String shapeTypeId) {
    m_shapeTypeVVS.clear();
    List<ShapeType> shapesOfSameGroup = m_repository.findShapeTypesOfSameGroup(shapeTypeId);
    // Sorted in place by local text with String.compareTo, which puts uppercase letters before
    // lowercase ones.
    Collections.sort(shapesOfSameGroup, new Comparator<ShapeType>() {
      public int compare(ShapeType o1, ShapeType o2) {
        return o1.getLocalText().compareTo(o2.getLocalText());
      }
    });
    for (ShapeType shapeType : shapesOfSameGroup) {
      m_shapeTypeVVS.addValidValue(shapeType.getShapeTypeId(), shapeType.getLocalText(), null, shapeType.getLibraryIcon());
    }
  }

  private void fillTextAnchorVVS() {
    m_textAnchorVVS.clear();
    // Only the text anchors meant for shapes are offered; the constant name is both value and
    // text.
    for (ENUMTextAnchor anchor : ENUMTextAnchor.getShapeTextAnchors()) {
      m_textAnchorVVS.addValidValue(anchor.name(), anchor.name());
    }
  }

}
