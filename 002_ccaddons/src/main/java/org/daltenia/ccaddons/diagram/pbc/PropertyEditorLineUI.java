/*
 * Edits the properties of one selected diagram line. It fills valid-value lists for line type,
 * start and end arrows, start and end anchors and text anchor, and exposes flags telling the page
 * which combos may be changed. prepare stores the repository and listener and fills the text
 * anchors; setChartLineInstance then fills the other lists from the line's type. When the page
 * reports a change, onPropertyChanged refreshes the arrow lists for the possibly new line type,
 * replaces arrows the type no longer allows and hands the line to the listener, keeping whatever
 * instance it returns.
 */
package org.daltenia.ccaddons.diagram.pbc;

import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.PropertyEditorLineUI}")
public class PropertyEditorLineUI extends PageBeanComponent {

  /**
   * Receives the edited line and returns the instance this editor should keep editing from then
   * on.
   */
  public interface IListener {
    ChartLineInstance propertyChanged(ChartLineInstance chartLineInstance);
  }

  private IListener m_listener;

  ShapeRepository m_repository;

  ChartLineInstance m_lineInstance;

  ValidValuesBinding m_lineTypeVVS = new ValidValuesBinding();

  ValidValuesBinding m_toArrowVVS = new ValidValuesBinding();

  ValidValuesBinding m_fromArrowVVS = new ValidValuesBinding();

  ValidValuesBinding m_toAnchorVVS = new ValidValuesBinding();

  ValidValuesBinding m_fromAnchorVVS = new ValidValuesBinding();

  /**
   * Raw availability flags; the public getters additionally require m_editable.
   */
  private boolean m_boolLineTypeSelectionAvailable;

  private boolean m_boolToArrowSelectionAvailable;

  private boolean m_boolFromArrowSelectionAvailable;

  private ValidValuesBinding m_textAnchorVVS = new ValidValuesBinding();

  boolean m_editable = true;

  public void prepare(ShapeRepository repository, IListener listener) {
    m_listener = listener;
    m_repository = repository;
    fillTextAnchorVVS();
  }

  public String getRootExpressionUsedInPage() {
    return "#{d.PropertyEditorLineUI}";
  }

  /**
   * Requires prepare to have run, as the fills read the repository. A null instance leaves all
   * lists as they were.
   */
  public void setChartLineInstance(ChartLineInstance lineInstance) {
    m_lineInstance = lineInstance;
    if (m_lineInstance != null) {
      fillLineTypeVVS(m_lineInstance.getLineTypeId());
      fillArrowCombos(m_lineInstance.getLineTypeId());
      fillAnchorCombos(m_lineInstance.getLineTypeId());
    }
  }

  public ChartLineInstance getChartLineInstance() {
    return m_lineInstance;
  }

  public ValidValuesBinding getTextAnchorVVS() {
    return m_textAnchorVVS;
  }

  public void onPropertyChanged(ActionEvent event) {
    // if line changed while arrows stay same -> arrows may have to be corrected
    // so fill the VVS again
    fillArrowCombos(m_lineInstance.getLineTypeId());
    // Runs after the refill so both use the same line type. If it replaces an arrow it already
    // notifies the listener, so the listener can be called twice for one change.
    checkAndCorrectArrowTypes(m_lineInstance.getLineTypeId());
    if (m_listener != null) {
      // The returned instance replaces the held one, so later edits apply to what the listener
      // handed back.
      m_lineInstance = m_listener.propertyChanged(m_lineInstance);
    }
  }

  public ValidValuesBinding getLineTypeVVS() {
    return m_lineTypeVVS;
  }

  public ValidValuesBinding getToArrowVVS() {
    return m_toArrowVVS;
  }

  public ValidValuesBinding getFromArrowVVS() {
    return m_fromArrowVVS;
  }

  public ValidValuesBinding getToAnchorVVS() {
    return m_toAnchorVVS;
  }

  public ValidValuesBinding getFromAnchorVVS() {
    return m_fromAnchorVVS;
  }

  public boolean isEditable() {
    return m_editable;
  }

  public void setEditable(boolean editable) {
    m_editable = editable;
  }

  /**
   * True only when at least one line type is listed and the editor is editable.
   */
  public boolean getBoolLineTypeSelectionAvailable() {
    return m_boolLineTypeSelectionAvailable && m_editable;
  }

  public boolean getBoolToArrowSelectionAvailable() {
    return m_boolToArrowSelectionAvailable && m_editable;
  }

  public boolean getBoolFromArrowSelectionAvailable() {
    return m_boolFromArrowSelectionAvailable && m_editable;
  }

  /**
   * Lists every line type in the repository with its local text and icon. The flag turns true with
   * the first entry, so an empty list leaves it false.
   */
  private void fillLineTypeVVS(String lineTypeId) {
    m_lineTypeVVS.clear();
    m_boolLineTypeSelectionAvailable = false;
    for (LineType lt : m_repository.getLineTypes()) {
      m_lineTypeVVS.addValidValue(lt.getLineTypeId(), lt.getLocalText(), null, lt.getLibraryIcon());
      m_boolLineTypeSelectionAvailable = true;
    }
  }

  /**
   * The arrow flags are true only for more than one allowed arrow. For example, 3 allowed end
   * arrows give countArrows 3 and true; 1 gives false, so the single arrow is shown but offers no
   * choice.
   */
  private void fillArrowCombos(String lineTypeId) {
    m_fromArrowVVS.clear();
    m_toArrowVVS.clear();
    m_boolFromArrowSelectionAvailable = false;
    m_boolToArrowSelectionAvailable = false;
    LineType lineType = m_repository.getLineType(lineTypeId);
    int countArrows = 0;
    for (ENUMLineArrow arrowType : lineType.getAllowedFromArrows()) {
      // Arrow entries have no text, only the direction-specific image; the value is the enum's
      // toString.
      m_fromArrowVVS.addValidValue(arrowType.toString(), null, null, arrowType.getCcFromImage());
      countArrows++;
    }
    m_boolFromArrowSelectionAvailable = countArrows > 1;
    countArrows = 0;
    for (ENUMLineArrow arrowType : lineType.getAllowedToArrows()) {
      m_toArrowVVS.addValidValue(arrowType.toString(), null, null, arrowType.getCcToImage());
      countArrows++;
    }
    m_boolToArrowSelectionAvailable = countArrows > 1;
  }

  private void fillAnchorCombos(String lineTypeId) {
    m_fromAnchorVVS.clear();
    m_toAnchorVVS.clear();
    m_repository.getLineType(lineTypeId);
    // all values are allowed for from and to anchor,
    // theoretically one could define per line type if certain
    // combinations of anchor types are not possible
    for (ENUMLineAnchor lineAnchor : ENUMLineAnchor.values()) {
      // toString serves as both the value and the shown text.
      m_fromAnchorVVS.addValidValue(lineAnchor.toString(), lineAnchor.toString());
      m_toAnchorVVS.addValidValue(lineAnchor.toString(), lineAnchor.toString());
    }
  }

  /**
   * Example: if the line type allows start arrows [A, B] and the line has C, the start arrow
   * becomes A. Null or empty allowed lists leave the arrow untouched. The listener is told only
   * when something was replaced, and its returned instance replaces the held one.
   */
  private void checkAndCorrectArrowTypes(String lineTypeId) {
    LineType lineType = m_repository.getLineType(lineTypeId);
    boolean correctionDone = false;
    List<ENUMLineArrow> fromArrows = lineType.getAllowedFromArrows();
    if (fromArrows != null && !fromArrows.isEmpty() && !fromArrows.contains(m_lineInstance.getArrowFrom())) {
      // correct to the first allowed arrow for that line
      m_lineInstance.setArrowFrom(fromArrows.get(0));
      correctionDone = true;
    }
    List<ENUMLineArrow> toArrows = lineType.getAllowedToArrows();
    if (toArrows != null && !toArrows.isEmpty() && !toArrows.contains(m_lineInstance.getArrowTo())) {
      // correct to the first allowed arrow for that line
      m_lineInstance.setArrowTo(toArrows.get(0));
      correctionDone = true;
    }
    if (correctionDone && m_listener != null) {
      m_lineInstance = m_listener.propertyChanged(m_lineInstance);
    }
  }

  private void fillTextAnchorVVS() {
    m_textAnchorVVS.clear();
    // Only the text anchors meant for lines are offered; the constant name is both value and text.
    for (ENUMTextAnchor anchor : ENUMTextAnchor.getLineTextAnchors()) {
      m_textAnchorVVS.addValidValue(anchor.name(), anchor.name());
    }
  }

}
