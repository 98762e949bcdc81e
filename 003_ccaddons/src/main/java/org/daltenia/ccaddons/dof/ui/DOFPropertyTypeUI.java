/*
 * Edits one property type object and lets the user choose how its valid values are provided. Five
 * text fields each hold the argument for one provider class. Each action handler first checks its
 * own field with isEmpty and shows a status bar alert if the field is blank. Otherwise it writes
 * "validValuesProviderId" on the edited instance as the provider's class name followed by the
 * argument in parentheses. The fields are never loaded from the instance; they only hold user
 * input until an action copies one of them out. The no-argument constructor builds an instance
 * only in layout editor preview, while the two-argument constructor hands instance and persistor
 * to the superclass.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.pbc.DOFObjectUI;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByDirectDefinition;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByEnum;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByJdbcQuery;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByJdbcQueryConcatenatedColumns;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByProperties;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Part of the object model
 * 
 *
 */
@CCGenClass (expressionBase="#{d.DOFPropertyTypeUI}")
public class DOFPropertyTypeUI extends DOFObjectUI implements Serializable {

  public DOFPropertyTypeUI () {
    if (HttpSessionAccess.checkIfInLayoutEditorPreview ()) {
      // In preview there is no real instance, so a fresh DOFObject is built from the type
      // registered under DOFPropertyType's class name and opened in EDIT mode, giving the page
      // something to render.
      DOFObjectType dot = DOFRepository.instance().readObjectType(DOFPropertyType.class.getName (), true);
      DOFObject dob = new DOFObject (dot);
      construct (dob, DOFENUMEditMode.EDIT);
    }
  }
  
  public DOFPropertyTypeUI (DOFObject instance, IDOFObjectPersistor persistor) {
    super (instance, persistor);
  }
  
  @Override
  public String getRootExpressionUsedInPage() {
    // Returns the same expression as the class annotation's expressionBase.
    return "#{d.DOFPropertyTypeUI}";
  }

  // Each field is the pending argument for one provider kind; only the matching action handler
  // reads it.
  String m_vvsPropertyFile;
  String m_vvsSQL;
  String m_vvsDirectDefinition;
  String m_vvsEnumerationClass;
  String m_vvsSQLConcatenated;

  public String getVvsDirectDefinition () {
    return m_vvsDirectDefinition;
  }

  public void setVvsDirectDefinition (String value) {
    m_vvsDirectDefinition = value;
  }

  public String getVvsEnumerationClass() {
    return m_vvsEnumerationClass;
  }

  public void setVvsEnumerationClass(String value) {
    m_vvsEnumerationClass = value;
  }

  public String getVvsSQLConcatenated() {
    return m_vvsSQLConcatenated;
  }

  public void setVvsSQLConcatenated(String value) {
    m_vvsSQLConcatenated = value;
  }

  public String getVvsPropertyFile () {
    return m_vvsPropertyFile;
  }

  public void setVvsPropertyFile (String value) {
    m_vvsPropertyFile = value;
  }

  public String getVvsSQL () {
    return m_vvsSQL;
  }

  public void setVvsSQL (String value) {
    m_vvsSQL = value;
  }

  // For example, a definition of "A;B" sets the property to the direct definition provider's class
  // name followed by "(A;B)". The field is used untrimmed, so surrounding blanks end up inside the
  // parentheses.
  public void onVVSDirectDefinition (ActionEvent event) {
    if (isEmpty(m_vvsDirectDefinition)) {
      Statusbar.outputAlert("Please define the valid values.");
      return;
    } else {
      // This overwrites any provider id set before, so whichever action runs last decides the
      // provider.
      getInstance().setPropertyValue("validValuesProviderId", DOFValidValuesProviderByDirectDefinition.class.getName() + "(" + m_vvsDirectDefinition + ")");
    }
  }

  // Same pattern as onVVSDirectDefinition, with the enumeration class name as the argument.
  public void onVVSEnumeration(ActionEvent event) {
    if (isEmpty(m_vvsEnumerationClass)) {
      Statusbar.outputAlert("Please define the class name of the Enumeration.");
      return;
    } else {
      getInstance().setPropertyValue("validValuesProviderId", DOFValidValuesProviderByEnum.class.getName() + "(" + m_vvsEnumerationClass + ")");
    }
  }

  // Uses the concatenated-columns JDBC provider; the query text goes into the parentheses
  // unchanged.
  public void onVVSSQLConcatenated(ActionEvent event) {
    if (isEmpty(m_vvsSQLConcatenated)) {
      Statusbar.outputAlert("Please define the SQL query.");
      return;
    } else {
      getInstance().setPropertyValue("validValuesProviderId", DOFValidValuesProviderByJdbcQueryConcatenatedColumns.class.getName() + "(" + m_vvsSQLConcatenated + ")");
    }
  }

  // The property file name is wrapped the same way, with no check that the file exists.
  public void onVVSPropertyFile (ActionEvent event) {
    if (isEmpty (m_vvsPropertyFile)) {
      Statusbar.outputAlert ("Please define a property file name.");
      return;
    } else {
      getInstance().setPropertyValue("validValuesProviderId", DOFValidValuesProviderByProperties.class.getName () + "(" + m_vvsPropertyFile + ")");
    }
  }

  // Uses the plain JDBC query provider; it rejects a blank query with the same message as
  // onVVSSQLConcatenated.
  public void onVVSSQL (ActionEvent event) {
    if (isEmpty (m_vvsSQL)) {
      Statusbar.outputAlert ("Please define the SQL query.");
      return;
    } else {
      getInstance().setPropertyValue("validValuesProviderId", DOFValidValuesProviderByJdbcQuery.class.getName () + "(" + m_vvsSQL + ")");
    }
  }

  // null, "" and "   " all count as empty; "  x " does not, because only the trimmed length is
  // tested.
  private boolean isEmpty (String s) {
    if (s == null)
      return true;
    if (s.trim().length () == 0)
      return true;
    return false;
  }

}
