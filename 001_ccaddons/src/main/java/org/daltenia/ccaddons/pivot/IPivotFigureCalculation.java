package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;

/**
 * Calculation taking place on a figure
 *
 */
public interface IPivotFigureCalculation {

  /**
   * Aggregates the numbers of a cell into one result.
   */
  public BigDecimal calculate (List<Number> values);

  /**
   * @return the string that represents the calculation
   */
  public String getCalculationString ();

  /**
   * Pairs a display result with the calculation that produced it; that calculation may be null.
   */
  public static class DisplayFigureCalculationResult {
    BigDecimal i_result;
    IPivotFigureCalculation i_acutalFigure;

    public DisplayFigureCalculationResult (BigDecimal result, IPivotFigureCalculation acutalFigure) {
      i_result = result;
      i_acutalFigure = acutalFigure;
    }

    public BigDecimal getResult () {
      return i_result;
    }

    public IPivotFigureCalculation getActualFigure () {
      return i_acutalFigure;
    }
  }

  /**
   * Will be executed for a display differentiated by the type of calculation
   */
  public DisplayFigureCalculationResult calculateDisplayFigure(
    BigDecimal basicValue, BigDecimal topCellValue, BigDecimal leftCellValue, BigDecimal topCell1stLevelValue, BigDecimal leftCell1stLevelValue,
    BigDecimal beforeSlickValue, BigDecimal acrossBeforeSlickValue);

  /**
   * If true, the pivot component will add the "left above" and "top above" figures
   */
  public boolean checkIfRequiresLeftOrTopFigureForDisplay ();

  /**
   * @return the format mask preferred for displaying the calculated value
   */
  public String getPreferredFormatMask ();

  /**
   *
   * @return true if the best value results out of large values (e.g. a count operation)
   */
  public boolean getReturnsHighValues();

}
