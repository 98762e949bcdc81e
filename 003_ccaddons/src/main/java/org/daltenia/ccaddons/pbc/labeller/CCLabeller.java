/*
 * Control that shows a list of labels kept as one CSV string in a bound attribute, and lets the
 * user add and remove them. onBeforeRendering rebuilds the shown item nodes only when the CSV
 * differs from the last rendered value. render decodes the CSV, optionally sorts it, and creates
 * one labelleritem node per label whose action removes that label. addLabel and removeLabel decode
 * the CSV, change the list, write it back as CSV and delegate "flush()" outward. They leave the
 * re-render to the next onBeforeRendering. Value help on the new-label field is delegated as an
 * encoded "labellerValueHelp" call.
 */
package org.daltenia.ccaddons.pbc.labeller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.BooleanDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCLabeller}")

public class CCLabeller extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

  //==============================================================================
  // bindings
  //==============================================================================
  DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

  public DYNAMICCONTENTBinding getDynContent() {
    return m_dynContent;
  }

  //==============================================================================
  // attributes
  //==============================================================================
  @attributeReference
  AttributeReferenceString m_labelsCsvRef = new AttributeReferenceString("");

  @attributeReference
  AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

  @attributeReference
  AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);

  @attributeReference
  AttributeReferenceBoolean m_editableRef = new AttributeReferenceBoolean(true);

  @attributeReference
  AttributeReferenceBoolean m_withSortingRef = new AttributeReferenceBoolean(true);

  /**
   * Text typed for a new label; null blocks adding, and it is reset to null after a successful
   * add.
   */
  @attributeReference
  AttributeReferenceString m_newLabelTextRef = new AttributeReferenceString(null);

  //==============================================================================
  // members
  //==============================================================================
  String m_lastLabelsCsv = null;

  //==============================================================================
  // bean basic methods
  //==============================================================================
  @Override
  public String getRootExpressionUsedInPage() {
    return "#{d.CCLabeller}";
  }

  @Override
  public void initializePageBean(
      Map<String, String> p_fixAttributes, Map<String, IValueDelegation<?>> p_dynAttributes) {
    super.initializePageBean(p_fixAttributes, p_dynAttributes);
  }

  @Override
  public void onBeforeRendering() {
    String labelsCsv = (String)m_labelsCsvRef.getValue();
    // Re-renders only on a change. Since add and remove only rewrite the attribute, their effect
    // appears through this check before the next rendering.
    if (ValueManager.checkIfStringsAreEqual(labelsCsv, m_lastLabelsCsv) == false) {
      render(labelsCsv);
      m_lastLabelsCsv = labelsCsv;
    }
  }

  //==============================================================================
  // external access
  //==============================================================================
  public String getWidth() {
    return (String)m_widthRef.getValue();
  }

  public boolean getEnabled() {
    // Unboxing the cast value throws NullPointerException if the bound value is null.
    return ((Boolean)m_enabledRef.getValue());
  }

  public boolean getEditable() {
    return ((Boolean)m_editableRef.getValue());
  }

  public String getNewLabelText() {
    return (String)m_newLabelTextRef.getValue();
  }

  public void setNewLabelText(String p_newLabelText) {
    m_newLabelTextRef.setValue(p_newLabelText);
  }

  //==============================================================================
  // actions
  //==============================================================================
  public void onAddAction(ActionEvent p_actionEvent) {
    // A disabled control ignores add requests.
    if (getEnabled() == false) {
      return;
    }
    if (m_newLabelTextRef.getValue() == null) {
      return;
    }
    addLabel((String)m_newLabelTextRef.getValue());
  }

  public void onNewLabelTextAction(ActionEvent p_actionEvent) {
    // Only value-help requests are forwarded; any other action event on the field is ignored. The
    // typed text is passed as the single argument of the encoded call.
    if (p_actionEvent instanceof BaseActionEventValueHelp) {
      String s = ValueManager.encodeMethod("labellerValueHelp", new String[]{(String)m_newLabelTextRef.getValue()});
      delegateActionEvent(s);
    }
  }

  //==============================================================================
  // internal implementations
  //==============================================================================
  private void render(String p_labelsCsv) {
    List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<>();
    String[] labels = ValueManager.decodeCSV(p_labelsCsv);
    int counter = 0;
    // Sorting changes only the display order, using natural String order, which is case-sensitive.
    // For example, "b,B,a" shows B, a, b. The CSV keeps insertion order, because removal works by
    // text, not position.
    if ((Boolean)m_withSortingRef.getValue()) {
      Arrays.sort(labels);
    }
    for (String label : labels) {
      int index = counter;
      ROWDYNAMICCONTENTBinding.ComponentNode ln = new ROWDYNAMICCONTENTBinding.ComponentNode("tpbc:labelleritem")
          .addAttribute("text", label)
          .addAttribute("enabled", new BooleanDelegation() {
            @Override
            public Boolean getValue() {
              return (Boolean)m_enabledRef.getValue();
            }
          })
          .addAttribute("actionListener", new IActionListenerDelegation() {

            @Override
            public void onAction(ActionEvent p_actionEvent) {
              // Checked again at click time, since the control may have been disabled after
              // rendering.
              if (getEnabled() == false) {
                return;
              }
              // Each node captures its own label text; removeLabel drops every entry equal to it.
              removeLabel(label);

            }
          });
      l.add(ln);
      counter++;
    }
    // Replaces all previous nodes with the new list.
    m_dynContent.setContentNodes(l);
  }

  private void addLabel(String p_newLabelText) {
    // onAddAction already filters null, but addLabel guards itself too.
    if (p_newLabelText == null) {
      return;
    }
    String labelsCsv = (String)m_labelsCsvRef.getValue();
    String[] labels = ValueManager.decodeCSV(labelsCsv);
    List<String> labelsList = new ArrayList<>();
    for (int i = 0; i < labels.length; i++) {
      labelsList.add(labels[i]);
    }
    // contains uses String.equals, so the check is exact and case-sensitive: "Red" is rejected if
    // "Red" exists, but "red" is still accepted. On rejection the typed text stays in the field.
    if (labelsList.contains(p_newLabelText)) {
      Statusbar.outputError(getLit().get("msgLabelAlreadyExists"));
      return;
    }
    labelsList.add(p_newLabelText);
    transferLabelsListIntoCSV(labelsList);
    // Delegated only after the new CSV is written, so the outer page sees the updated value.
    delegateActionEvent("flush()");
    // Clears the input only after a successful add.
    m_newLabelTextRef.setValue(null);
  }

  private void removeLabel(String p_labelText) {
    String labelsCsv = (String)m_labelsCsvRef.getValue();
    String[] labels = ValueManager.decodeCSV(labelsCsv);
    List<String> labelsList = new ArrayList<>();
    for (int i = 0; i < labels.length; i++) {
      // Keeps every entry not equal to the label, so duplicates of it are all removed.
      if (ValueManager.checkIfStringsAreEqual(p_labelText, labels[i]) == false) {
        labelsList.add(labels[i]);
      }
    }
    transferLabelsListIntoCSV(labelsList);
    delegateActionEvent("flush()");
  }

  private void transferLabelsListIntoCSV(List<String> p_labels) {
    // Encodes the list back into the bound attribute; an empty list is encoded as given.
    String csv = ValueManager.encodeCSV(p_labels);
    m_labelsCsvRef.setValue(csv);
  }
}
