/*
 * Control for one label shown inside CCLabeller. It reads its text and enabled state from bound
 * attributes, and on remove delegates the "labellerItemRemove()" call outward instead of changing
 * any data itself. CCLabeller creates each item with its text, an enabled delegation and an
 * actionListener that removes that label.
 */
package org.daltenia.ccaddons.pbc.labeller;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceBoolean;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;

@CCGenClass(expressionBase = "#{d.CCLabellerItem}")

public class CCLabellerItem extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

  //==============================================================================
  // attributes
  //==============================================================================
  @attributeReference
  AttributeReferenceString m_textRef = new AttributeReferenceString("");

  @attributeReference
  AttributeReferenceBoolean m_enabledRef = new AttributeReferenceBoolean(true);

  //==============================================================================
  // bean basic methods
  //==============================================================================
  @Override
  public String getRootExpressionUsedInPage() {
    return "#{d.CCLabellerItem}";
  }

  @Override
  public void onBeforeRendering() {
  }

  //==============================================================================
  // external access
  //==============================================================================
  public String getText() {
    return (String)m_textRef.getValue();
  }

  public boolean getEnabled() {
    // Unboxing throws NullPointerException if the bound value is null.
    return (Boolean)m_enabledRef.getValue();
  }

  //==============================================================================
  // actions
  //==============================================================================
  public void onRemoveAction(ActionEvent p_actionEvent) {
    // The item removes nothing itself; it only delegates the call. The enabled check is made in
    // the actionListener that CCLabeller supplies.
    delegateActionEvent("labellerItemRemove()");
  }
}
