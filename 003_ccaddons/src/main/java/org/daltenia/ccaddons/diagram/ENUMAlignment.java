package org.daltenia.ccaddons.diagram;

/**
 * A shape can be aligned to the same value as another shape 
 * (top, bottom, left, right, vertical-center, horizontal-center )
 */
public enum ENUMAlignment {

  /**
   * Constants carry no data, so only their names distinguish them.
   */
  TOP, 
  BOTTOM, 
  LEFT, 
  RIGHT, 
  VCENTER, 
  HCENTER;
}
