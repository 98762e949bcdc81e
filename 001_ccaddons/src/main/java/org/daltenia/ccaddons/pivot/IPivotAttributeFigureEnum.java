package org.daltenia.ccaddons.pivot;

/**
 * Special calculation and display for attributes.
 *
 * The figure is stored as numeric value. An attribute can require special
 * conversions: e.g. if an attribute represents a true / false value, it would be
 * tedious for the application to deal with this numeric value. Therefore - based
 * on this interface - values are translated into display strings and back.
 *
 * An example of this is the PivotAttributeFigureEnumBoolean: it maps numeric values
 * to checked / unchecked / both display strings.
 *
 */
public interface IPivotAttributeFigureEnum {

  /**
   * Inverse of convertDisplayStringToNumericValue; display strings of all numeric values should
   * round-trip.
   */
  public String convertNumericValueToDisplayString(Number numericValue);

  public Number convertDisplayStringToNumericValue(String displayString);

  /**
   * The enumeration of all relevant values.
   */
  public Number[] getAllNumericValues();

  /**
   * The subset of values a user may set when editing a cell.
   */
  public Number[] getEditableNumericValues();

  /**
   * By returning its own calculation, it can interpret all given values.
   */
  public IPivotFigureCalculation getFigureCalculation(IPivotFigureCalculation original);

}
