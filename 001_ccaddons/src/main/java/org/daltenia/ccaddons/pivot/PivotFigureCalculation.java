/*
 * Turns an aggregated pivot value into the figure to display, driven by m_calculationType, which
 * each subclass constructor sets. Type 0 shows the value as is; the ten CALC_ codes compare it
 * with one of the seven reference values that calculateDisplayFigure receives, and ignore the
 * rest. getPreferredFormatMask picks the mask to match the type, and
 * checkIfRequiresLeftOrTopFigureForDisplay reports whether any reference is used. Subclasses
 * supply calculate for the aggregation itself. Their public constructors also set
 * m_actualPivotFigureCalculation to a plain type-0 instance of the same aggregation, which is
 * attached to a result whenever the needed reference is null.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.daltenia.jsfserver.resources.ResourceManager;

/**
 * Base calculation for pivot figures.
 * 
 */
@XmlRootElement
public abstract class PivotFigureCalculation implements IPivotFigureCalculation {

    /**
     * Zero with scale 0. BigDecimal.equals also compares scale, so only a zero reference of scale
     * 0 is caught by the zero checks below; a zero such as 0.00 reaches the division, and
     * BigDecimal.valueOf throws on the infinite or NaN double, so that branch returns null.
     */
    private static final BigDecimal BD_NULL = new BigDecimal(0);
    private static final BigDecimal BD_INFINITE = new BigDecimal("999999.99");
    
    /**
     * Codes for m_calculationType. ABS types subtract the reference. PERC ...FIRST and ...PREV
     * types divide by the reference and subtract one. PERC ...ABOVE types only divide.
     */
    public static final int CALC_ABSFROMLEFTFIRST = 1;
    public static final int CALC_ABSFROMTOPFIRST = 2;
    public static final int CALC_PERCFROMLEFTFIRST = 3;
    public static final int CALC_PERCFROMTOPFIRST = 4;
    public static final int CALC_PERCFROMTOPABOVE = 5;
    public static final int CALC_PERCFROMLEFTABOVE = 6;
    public static final int CALC_ABSFROMLEFTPREV = 7;
    public static final int CALC_ABSFROMTOPPREV = 8;
    public static final int CALC_PERCFROMLEFTPREV = 9;
    public static final int CALC_PERCFROMTOPPREV = 10;

    
    /**
     * Set by subclass constructors. 0 and any value outside 1 to 10 make calculateDisplayFigure
     * return the aggregated value unchanged, with no fallback attached.
     */
    int m_calculationType = 0;
    
    /**
     * Returned for type 0, the ABS types and unknown types; null unless a subclass sets it, as
     * Count does with dec0.
     */
    String m_defaultFormatMask = null;
    
    // the actual pivot calculation that gets used if PivotFigureCalculation is NOT subject of calculateDisplayFigure
    protected IPivotFigureCalculation m_actualPivotFigureCalculation;
    
    // tells if the figures of this calculation count as high values or are to be treated inverted
    protected boolean m_returnsHighValues = true;
    
    /**
     * Looks up the label in the ccaddons resources under the runtime subclass's simple name, so
     * each subclass has its own key, e.g. PivotFigureCalculationCountPercFromTop.
     */
    @Override
    public String getCalculationString() {
        return ResourceManager.findLiteral("ccaddons", getClass().getSimpleName());
    }

    /**
     * Every branch runs in the same order. A null reference returns actualValue with the fallback
     * calculation attached. A zero reference (PERC types only) returns a null value. Otherwise the
     * double result is wrapped with no fallback. Any exception, such as a null actualValue meeting
     * a non-null reference, makes the branch return null instead of a result object.
     */
    @Override
    public DisplayFigureCalculationResult calculateDisplayFigure(BigDecimal actualValue, BigDecimal topAboveValue, BigDecimal leftAboveValue, BigDecimal topFirstValue, BigDecimal leftFirstValue, BigDecimal topBeforeValue,
            BigDecimal leftBeforeValue) {
        // none returns nothing but the actually calculated value
        switch (m_calculationType) {
        // No comparison: the value stands as is and no fallback is attached.
        case 0:
            return new DisplayFigureCalculationResult(actualValue, null);
        // ABS types need no zero check, since subtracting zero cannot fail: 120 with
        // leftFirstValue 100 gives 20.0.
        case CALC_ABSFROMLEFTFIRST: {
            try {
                if (leftFirstValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                // Both operands go through doubleValue, so the result carries only double
                // precision.
                double d = actualValue.doubleValue() - leftFirstValue.doubleValue();
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        case CALC_ABSFROMTOPFIRST: {
            try {
                if (topFirstValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                double d = actualValue.doubleValue() - topFirstValue.doubleValue();
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        // 120 against leftFirstValue 100 gives 1.2 minus 1, about 0.2 in double arithmetic; equal
        // values give 0.
        case CALC_PERCFROMLEFTFIRST: {
            try {
                if (leftFirstValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                if (leftFirstValue.equals(BD_NULL))
                    return new DisplayFigureCalculationResult(null, null);
                double d = (actualValue.doubleValue() / leftFirstValue.doubleValue()) - 1.0;
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        case CALC_PERCFROMTOPFIRST: {
            try {
                if (topFirstValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                if (topFirstValue.equals(BD_NULL))
                    return new DisplayFigureCalculationResult(null, null);
                double d = (actualValue.doubleValue() / topFirstValue.doubleValue()) - 1.0;
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        // ABOVE types skip the minus one, so the figure is a plain ratio: 30 over 120 gives 0.25.
        case CALC_PERCFROMTOPABOVE: {
            try {
                if (topAboveValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                if (topAboveValue.equals(BD_NULL))
                    return new DisplayFigureCalculationResult(null, null);
                double d = (actualValue.doubleValue() / topAboveValue.doubleValue());
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        case CALC_PERCFROMLEFTABOVE: {
            try {
                if (leftAboveValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                if (leftAboveValue.equals(BD_NULL))
                    return new DisplayFigureCalculationResult(null, null);
                double d = (actualValue.doubleValue() / leftAboveValue.doubleValue());
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        // PREV types read leftBeforeValue or topBeforeValue but otherwise match the FIRST types
        // step for step.
        case CALC_ABSFROMLEFTPREV: {
            try {
                if (leftBeforeValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                double d = actualValue.doubleValue() - leftBeforeValue.doubleValue();
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        case CALC_ABSFROMTOPPREV: {
            try {
                if (topBeforeValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                double d = actualValue.doubleValue() - topBeforeValue.doubleValue();
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        case CALC_PERCFROMLEFTPREV: {
            try {
                if (leftBeforeValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                if (leftBeforeValue.equals(BD_NULL))
                    return new DisplayFigureCalculationResult(null, null);
                double d = (actualValue.doubleValue() / leftBeforeValue.doubleValue()) - 1.0;
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        case CALC_PERCFROMTOPPREV: {
            try {
                if (topBeforeValue == null)
                    return new DisplayFigureCalculationResult(actualValue, m_actualPivotFigureCalculation);
                if (topBeforeValue.equals(BD_NULL))
                    return new DisplayFigureCalculationResult(null, null);
                double d = (actualValue.doubleValue() / topBeforeValue.doubleValue()) - 1.0;
                BigDecimal result = BigDecimal.valueOf(d);
                return new DisplayFigureCalculationResult(result, null);
            } catch (Throwable t) {
                return null;
            }
        }
        }
        // Reached only for codes outside 0 to 10.
        return new DisplayFigureCalculationResult(actualValue, null);
    }

    
    /**
     * All six PERC types use the percentage mask with one decimal. Type 0, the four ABS types and
     * unknown codes fall back to m_defaultFormatMask.
     */
    @Override
    public String getPreferredFormatMask() {
        switch (m_calculationType) {
        case 0:
            return m_defaultFormatMask;
        case CALC_PERCFROMLEFTFIRST:
            return "##0.0%";
        case CALC_PERCFROMTOPFIRST:
            return "##0.0%";
        case CALC_PERCFROMTOPABOVE:
            return "##0.0%";
        case CALC_PERCFROMLEFTABOVE:
            return "##0.0%";
        case CALC_PERCFROMLEFTPREV:
            return "##0.0%";
        case CALC_PERCFROMTOPPREV:
            return "##0.0%";
        }
        return m_defaultFormatMask;
    }
    
    /**
     * True for every non-zero code, including codes outside 1 to 10 that calculateDisplayFigure
     * treats like 0.
     */
    @Override
    public boolean checkIfRequiresLeftOrTopFigureForDisplay() {
        if(m_calculationType == 0)
            return false;
        return true;
    }

    /**
     * Set to false by the Count constructor and by the subclasses using a PERC ...ABOVE type; the
     * fallback instances keep the default true.
     */
    @Override
    public boolean getReturnsHighValues() {
        return m_returnsHighValues;
    }
    
}
