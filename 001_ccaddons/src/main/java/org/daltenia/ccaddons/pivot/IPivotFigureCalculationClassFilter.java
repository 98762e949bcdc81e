package org.daltenia.ccaddons.pivot;

import java.util.List;

/**
 * Can be used to implement own filters for specific calculation classes
 *
 */
public interface IPivotFigureCalculationClassFilter {

  /**
   * Receives the list of calculation class names for the figure and filters it in place.
   */
  public void filterCalculationClassesForFigure(PivotFigure pf, List<String> calculationClasses);

  /**
   * @param attr
   * @return the default calculation for a figure of the given attribute
   */
  public IPivotFigureCalculation getDefaultCalculationClassForFigure(PivotAttribute attr);

}
