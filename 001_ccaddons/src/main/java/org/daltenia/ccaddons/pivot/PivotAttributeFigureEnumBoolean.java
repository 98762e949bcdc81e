/*
 * Treats a pivot attribute as a boolean stored in four numeric codes: 0 for no value, 1 for true,
 * 2 for false, 3 for both. Values are converted to check-box symbols and back. Aggregation is
 * replaced by an inner calculation that reports whether true, false or both occur.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;

/**
 * Implements the enumeration of Pivot figure enums for a boolean value!
 * 
 *
 */
public class PivotAttributeFigureEnumBoolean extends PivotAttribute implements IPivotAttributeFigureEnum {

	
	/**
	 * Replaces the original calculation for this attribute; only the calculation string is taken
	 * from the original.
	 */
	public class MyPivotFigureCalculationSum implements IPivotFigureCalculation {
		
		IPivotFigureCalculation i_original;
		
		public MyPivotFigureCalculationSum (IPivotFigureCalculation original) {
			i_original = original;
		}

		@Override
		public BigDecimal calculate(List<Number> values) {
			// Matching uses BigDecimal.equals, so an Integer 1 or a BigDecimal 1.0 counts as
			// neither; [1, null, 1] gives 1, [1, 2] gives 3, and a list with no 1 or 2 gives null.
			boolean foundFalse = false;
			boolean foundTrue = false;
			for (Number value : values) {
				if (value == null) {
					continue;
				}
				if (value.equals(NUM_FALSE)) {
					foundFalse = true;
				} else if (value.equals(NUM_TRUE)) {
					foundTrue = true;
				}
				// Stops early once both are found, since the result can no longer change.
				if (foundFalse == true && foundTrue == true) {
					break;
				}
			}
			if (foundFalse == true && foundTrue == true) {
				return NUM_TRUEANDFALSE;
			}
			if (foundFalse) {
				return NUM_FALSE;
			}
			if (foundTrue) {
				return NUM_TRUE;
			}
			return null;
		}

		@Override
		public String getCalculationString() {
			return i_original.getCalculationString();
		}

		@Override
		public DisplayFigureCalculationResult calculateDisplayFigure(BigDecimal basicValue, BigDecimal topCellValue,
				BigDecimal leftCellValue, BigDecimal topCell1stLevelValue, BigDecimal leftCell1stLevelValue,
				BigDecimal beforeSlickValue, BigDecimal acrossBeforeSlickValue) {
			// The aggregated code is displayed as is, with no actual figure attached.
			return new DisplayFigureCalculationResult(basicValue, null);
		}

		@Override
		public boolean checkIfRequiresLeftOrTopFigureForDisplay() {
			return false;
		}

		@Override
		public String getPreferredFormatMask() {
			return null;
		}

		@Override
		public boolean getReturnsHighValues() {
			return false;
		}
		
	}
	
	public static final BigDecimal NUM_NULL = new BigDecimal (0);
	public static final BigDecimal NUM_TRUE = new BigDecimal (1);
	public static final BigDecimal NUM_FALSE = new BigDecimal (2);
	public static final BigDecimal NUM_TRUEANDFALSE = new BigDecimal (3);
	
	static final BigDecimal[] ALL = { NUM_NULL, NUM_TRUE, NUM_FALSE, NUM_TRUEANDFALSE };
	
	static final BigDecimal[] EDITABLES = { NUM_TRUE, NUM_FALSE };
	
	public PivotAttributeFigureEnumBoolean () {
		
	}
	
	public PivotAttributeFigureEnumBoolean (String id, String text) {
		super (id, text);
	}
	
	@Override
	public String convertNumericValueToDisplayString(Number value) {
		if (value == null) {
			return null;
		}
		if (value.equals(NUM_NULL)) {
			return "";
		}
		if (value.equals(NUM_FALSE)) {
			return "\u2610"; // unicode symbol for empty box: 2610
		}
		if (value.equals(NUM_TRUE)) {
			return "\u2612" ; // unicode symbol for ticked box: 2612
		}
		if (value.equals(NUM_TRUEANDFALSE)) {
			return "\u2610\u2612" ; // empty box followed by ticked box
		}
		
		// Any other number shows as "?", which converts back to NUM_NULL.
		return "?";
	}

	@Override
	public Number convertDisplayStringToNumericValue(String value) {
		if (value == null) {
			return null;
		}
		if (value.equals("")) {
			return NUM_NULL;
		}
		if (value.equals("\u2610")) {
			return NUM_FALSE;
		}
		if (value.equals("\u2612")) {
			return NUM_TRUE;
		}
		if (value.equals("\u2610\u2612")) {
			return NUM_TRUEANDFALSE;
		}
		// Unknown strings map to NUM_NULL rather than null; only a null input gives null.
		return NUM_NULL;
	}

	@Override
	public Number[] getAllNumericValues() {
		// Returns the shared static array itself, so changes made by a caller affect every
		// instance.
		return ALL;
	}

	@Override
	public Number[] getEditableNumericValues() {
		return EDITABLES;
	}
	
	@Override
	public IPivotFigureCalculation getFigureCalculation(IPivotFigureCalculation original) {
		return new MyPivotFigureCalculationSum (original);
	}

}
