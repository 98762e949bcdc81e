/*
 * Enumerates the styles a line end can take. Each constant carries a numeric code and two image
 * resource paths, one for the from end and one for the to end. The values are fixed when the
 * constants are created, and the getters only read them.
 */
package org.daltenia.ccaddons.diagram;

/**
 * Line can have an arrow on the ZtoF- or on the FtoZ-side (or both)
 */
public enum ENUMLineArrow {

  /**
   * NOARROW is the only constant coded -1. The others are numbered 1 to 14 in declaration order,
   * so no constant uses 0.
   */
  NOARROW                 (-1,  "/org/daltenia/ccaddons/diagram/pbc/resources/FromLine.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToLine.png"), 
  FILLEDARROW             (1,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromFilledArrow.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToFilledArrow.png"),
  DOUBLEFILLEDARROW       (2,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromDoubleFilledArrow.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToDoubleFilledArrow.png"),
  LINEARROW               (3,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromLineArrow.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToLineArrow.png"),
  DOUBLELINEARROW         (4,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromDoubleLineArrow.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToDoubleLineArrow.png"),
  RHOMBOID                (5,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromRhomboid.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToRhomboid.png"),
  SQUARE                  (6,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromSquare.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToSquare.png"),
  CIRCLE                  (7,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromCircle.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToCircle.png"),
  UNFILLEDARROW           (8,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromUnfilledArrow.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToUnfilledArrow.png"),
  DOUBLEUNFILLEDARROW     (9,   "/org/daltenia/ccaddons/diagram/pbc/resources/FromDoubleUnfilledArrow.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToDoubleUnfilledArrow.png"),
  UNFILEDDRHOMBOID        (10,  "/org/daltenia/ccaddons/diagram/pbc/resources/FromUnfilledRhomboid.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToUnfilledRhomboid.png"),
  UNFILLEDSQUARE          (11,  "/org/daltenia/ccaddons/diagram/pbc/resources/FromUnfilledSquare.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToUnfilledSquare.png"),
  UNFILLEDCIRCLE          (12,  "/org/daltenia/ccaddons/diagram/pbc/resources/FromUnfilledCircle.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToUnfilledCircle.png"),
  SLASH                   (13,  "/org/daltenia/ccaddons/diagram/pbc/resources/FromSlash.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToSlash.png"),
  BACKSLASH               (14,  "/org/daltenia/ccaddons/diagram/pbc/resources/FromBackSlash.png",
                                "/org/daltenia/ccaddons/diagram/pbc/resources/ToBackSlash.png");
  
  /**
   * Matches ordinal() for every constant except NOARROW. For example FILLEDARROW has ordinal 1 and
   * code 1, and CIRCLE has 7 and 7, but NOARROW has ordinal 0 and code -1.
   */
  private int m_ccNumber;
  
  /**
   * Image for the from end. Each path starts with "/" and lies under pbc/resources, and its file
   * name begins with "From".
   */
  private String m_ccFromImage;
  
  /**
   * Image for the to end, at the same location with a file name that begins with "To".
   */
  private String m_ccToImage;
  
  /**
   * Only stores the three values. This enum has no setters, so they stay as declared.
   */
  ENUMLineArrow(
    int ccNumber,
    String ccFromImage,
    String ccToImage) {
    m_ccNumber = ccNumber;
    m_ccFromImage = ccFromImage;
    m_ccToImage = ccToImage;
  }

  /**
   * Use this code, not ordinal(), when a numeric arrow code is needed, because the two differ for
   * NOARROW.
   */
  public int getCCNumber() {
    return m_ccNumber;
  }

  public String getCcFromImage() {
    return m_ccFromImage;
  }

  public String getCcToImage() {
    return m_ccToImage;
  }
  
}
