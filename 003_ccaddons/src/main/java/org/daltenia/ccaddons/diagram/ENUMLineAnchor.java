package org.daltenia.ccaddons.diagram;

/**
 * Line can have an anchor (top, right, bottom, left). In case of "to" point this is the 
 * corresponding orientation the line point is using.
 */
public enum ENUMLineAnchor {

  /**
   * The four sides are listed clockwise, starting at the top.
   */
  TOP, RIGHT, BOTTOM, LEFT;
  
}
