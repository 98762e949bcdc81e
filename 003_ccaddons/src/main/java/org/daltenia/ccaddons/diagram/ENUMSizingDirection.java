package org.daltenia.ccaddons.diagram;

/**
 * Shows the direction of size handlers for rectangle shape.
 */
public enum ENUMSizingDirection {

  /**
   * Four-flag values are ordered top;right;bottom;left. ALLBUTBOTTOM, "true;true;false;true",
   * disables only the bottom handle.
   */
  HORIZONTAL("horizontal"), VERTICAL("vertical"), ALLBUTBOTTOM("true;true;false;true"),
  ALLBUTTOP("false;true;true;true"), ALLBUTLEFT("true;true;true;false"),
  ALLBUTRIGHT("true;false;true;true"), ONLYBOTTOM("false;false;true;false"),
  ONLYTOP("true;false;false;false"), ONLYLEFT("false;false;false;true"),
  /**
   * DEFAULT carries null, so getCCDirection returns no value for it.
   */
  ONLYRIGHT("false;true;false;false"), DEFAULT(null);

  private String m_ccDirection;

  ENUMSizingDirection(String ccDirection) {
    m_ccDirection = ccDirection;
  }

  /**
   * Sizing direction value in the form "top;right;bottom;left", or a
   * direction keyword; null for the default.
   */
  public String getCCDirection() {
    return m_ccDirection;
  }

}
