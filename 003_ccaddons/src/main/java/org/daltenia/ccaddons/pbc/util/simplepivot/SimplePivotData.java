/*
 * Aggregates flat records into pivot-table cells. Callers add DataItems (key values plus numeric
 * figures), choose which key indexes form the left and top axes, then call calculateResults. Each
 * record is added to every pairing of a left-axis prefix with a top-axis prefix, so one
 * CalculationResult per cell holds totals, counts, minima and maxima for subtotals and the grand
 * total alike. The same pass records root values and parent-to-child value links per axis, for
 * building row and column trees. KeyInfo and FigureInfo carry display text, widths, masks and the
 * chosen calculations.
 */
package org.daltenia.ccaddons.pbc.util.simplepivot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimplePivotData {

	/**
	 * Stores references to the passed arrays.
	 */
	public static class DataItem {
		String[] i_keys;
		BigDecimal[] i_figures;

		public DataItem(String[] keys, BigDecimal[] figures) {
			i_keys = keys;
			i_figures = figures;
		}
	}

	/**
	 * Non-static so it can size its arrays from m_numberOfFigures, which the added items have
	 * already fixed by the time cells are created.
	 */
	public class CalculationResult {
		BigDecimal[] i_totals;
		int[] i_counts;
		BigDecimal[] i_maxs;
		BigDecimal[] i_mins;

		private CalculationResult() {
			i_totals = new BigDecimal[m_numberOfFigures];
			i_counts = new int[m_numberOfFigures];
			i_maxs = new BigDecimal[m_numberOfFigures];
			i_mins = new BigDecimal[m_numberOfFigures];
			for (int i = 0; i < m_numberOfFigures; i++) {
				i_totals[i] = new BigDecimal(0);
				i_counts[i] = 0;
				// These starting values are replaced by the first non-null figure; a cell with no
				// non-null figure at an index keeps them, with a count of 0.
				i_maxs[i] = new BigDecimal(-Double.MAX_VALUE);
				i_mins[i] = new BigDecimal(Double.MAX_VALUE);
			}
		}

		public BigDecimal[] getTotals() {
			return i_totals;
		}

		public int[] getCounts() {
			return i_counts;
		}

		public BigDecimal[] getMaxs() {
			return i_maxs;
		}

		public BigDecimal[] getMins() {
			return i_mins;
		}

		/**
		 * COUNT comes back as a boxed Integer, the other calculations as BigDecimal.
		 */
		public Number getCalculatedFigure(ENUMPivotCalculation calculation, int figureIndex) {
			switch (calculation) {
			case TOTAL:
				return i_totals[figureIndex];
			case COUNT:
				return i_counts[figureIndex];
			case MAX:
				return i_maxs[figureIndex];
			case MIN:
				return i_mins[figureIndex];
			}
			throw new Error("Calculation not supported: " + calculation);
		}
	}

	public static class KeyInfo {
		String i_text = "Not set";
		int i_columnWidth = -1;

		public String getText() {
			return i_text;
		}

		public KeyInfo setText(String text) {
			i_text = text;
			return this;
		}

		public int getColumnWidth() {
			return i_columnWidth;
		}

		public KeyInfo setColumnWidth(int columnWidth) {
			i_columnWidth = columnWidth;
			return this;
		}

	}

	public static class FigureInfo {
		String i_text = "Not set";
		String[] i_formatmasks;
		int[] i_columnWidths = null;
		/**
		 * Unless set, each figure shows only its total.
		 */
		ENUMPivotCalculation[] i_calculations = new ENUMPivotCalculation[] { ENUMPivotCalculation.TOTAL };

		public String getText() {
			return i_text;
		}

		public FigureInfo setText(String text) {
			i_text = text;
			return this;
		}

		public ENUMPivotCalculation[] getCalculations() {
			return i_calculations;
		}

		public FigureInfo setCalculations(ENUMPivotCalculation... calculations) {
			i_calculations = calculations;
			return this;
		}

		public int[] getColumnWidths() {
			return i_columnWidths;
		}

		public FigureInfo setColumnWidths(int... columnWidths) {
			i_columnWidths = columnWidths;
			return this;
		}

		public String[] getFormatmasks() {
			return i_formatmasks;
		}

		public FigureInfo setFormatmasks(String... formatmasks) {
			i_formatmasks = formatmasks;
			return this;
		}

	}

	/**
	 * Returned by getKeyInfo and getFigureInfo when no info array was set or the index lies
	 * outside it, so callers get defaults instead of an exception.
	 */
	final static KeyInfo DUMMY_KEYINFO = new KeyInfo();

	final static FigureInfo DUMMY_FIGUREINFO = new FigureInfo();

	List<DataItem> m_dataItems = new ArrayList<DataItem>();
	/**
	 * Maps a cell key string, built by buildKeyString from a left-then-top tuple, to that cell's
	 * aggregates.
	 */
	Map<String, CalculationResult> m_calcResults = new HashMap<String, CalculationResult>();
	/**
	 * Maps "@@" + key index + "@@" + parent value to the distinct child values seen under it at
	 * the next level of the same axis.
	 */
	Map<String, Set<String>> m_calcHierarchies = new HashMap<String, Set<String>>();
	Set<String> m_calcLeftRootValues = new HashSet<String>();
	Set<String> m_calcTopRootValues = new HashSet<String>();
	/**
	 * Indexes into DataItem keys; their order gives the nesting of the axis.
	 */
	int[] m_leftKeys = null;
	int[] m_topKeys = null;
	/**
	 * Holds -1 until the first item is added, which fixes both counts.
	 */
	int m_numberOfFigures = -1;
	int m_numberOfKeys = -1;
	KeyInfo[] m_keyInfos;
	FigureInfo[] m_figureInfos;

	/**
	 * The checks run before storing, so a rejected item is not kept; after a 3-figure item, a
	 * 2-figure item throws.
	 */
	public void addDataItem(DataItem dataItem) {
		if (m_numberOfFigures != -1 && dataItem.i_figures.length != m_numberOfFigures)
			throw new Error("dataItem has wrong number of figures: " + dataItem.i_figures.length);
		if (m_numberOfKeys != -1 && dataItem.i_keys.length != m_numberOfKeys)
			throw new Error("dataItem has wrong number of keys: " + dataItem.i_keys.length);
		m_dataItems.add(dataItem);
		m_numberOfFigures = dataItem.i_figures.length;
		m_numberOfKeys = dataItem.i_keys.length;
	}

	public void setLeftKeys(int[] leftKeys) {
		m_leftKeys = leftKeys;
	}

	public void setTopKeys(int[] topKeys) {
		m_topKeys = topKeys;
	}

	public int[] getLeftKeys() {
		return m_leftKeys;
	}

	public int[] getTopKeys() {
		return m_topKeys;
	}

	public int getNumberOfLeftKeys() {
		return m_leftKeys.length;
	}

	public int getNumberOfTopKeys() {
		return m_topKeys.length;
	}

	public int getNumberOfFigures() {
		return m_numberOfFigures;
	}

	/**
	 * Sums the calculations of each figure. Without figure infos each figure counts once through
	 * the dummy's TOTAL, and with no items the loop is skipped and 0 is returned.
	 */
	public int getNumberOfCalculatedFigures() {
		int result = 0;
		for (int i = 0; i < m_numberOfFigures; i++) {
			FigureInfo fi = getFigureInfo(i);
			result = result + fi.i_calculations.length;
		}
		return result;
	}

	public void setKeyInfos(KeyInfo[] keyInfos) {
		m_keyInfos = keyInfos;
	}

	public void setFigureInfos(FigureInfo[] figureInfos) {
		m_figureInfos = figureInfos;
	}

	/**
	 * Rebuilds all results from the stored items on each call, so it can be rerun after adding
	 * items or changing axes.
	 */
	public void calculateResults() {
		if (m_leftKeys == null)
			throw new Error("No leftKeys defined.");
		if (m_topKeys == null)
			throw new Error("No topKeys defined.");

		// Clearing first keeps stale cells and links from an earlier run out of the new results.
		m_calcResults.clear();
		m_calcHierarchies.clear();
		m_calcLeftRootValues.clear();
		m_calcTopRootValues.clear();

		for (DataItem dataItem : m_dataItems) {
			calculateDataItem(dataItem);
			calculateHierarchy(dataItem);
		}

	}

	/**
	 * keyValues must hold the left values, then the top values, with null for levels not fixed;
	 * all nulls give the grand total. Returns null if no item fell into that cell.
	 */
	public CalculationResult getCalculatedResult(String[] keyValues) {
		CalculationResult cr = pickResult(keyValues, false);
		return cr;
	}

	/**
	 * key is an index into DataItem keys, not an axis position; returns null when the value has no
	 * recorded children.
	 */
	public Set<String> getChildValues(int key, String value) {
		return m_calcHierarchies.get("@@" + key + "@@" + value);
	}
	
	public Set<String> getCalcLeftRootValues() {
		return m_calcLeftRootValues;
	}
	
	public Set<String> getCalcTopRootValues() {
		return m_calcTopRootValues;
	}

	public FigureInfo getFigureInfo(int index) {
		try {
			return m_figureInfos[index];
		} catch (Throwable t) {
			return DUMMY_FIGUREINFO;
		}
	}

	public KeyInfo getKeyInfo(int index) {
		try {
			return m_keyInfos[index];
		} catch (Throwable t) {
			return DUMMY_KEYINFO;
		}
	}

	private void calculateHierarchy(DataItem dataItem) {
		// The root sets may include null when an item has no value for the first key of an axis.
		if (m_leftKeys.length > 0) {
			m_calcLeftRootValues.add(dataItem.i_keys[m_leftKeys[0]]);
		}
		if (m_topKeys.length > 0) {
			m_calcTopRootValues.add(dataItem.i_keys[m_topKeys[0]]);
		}
		calculateHierarchy(dataItem, m_leftKeys);
		calculateHierarchy(dataItem, m_topKeys);
	}

	private void calculateHierarchy(DataItem dataItem, int[] keys) {
		for (int i = 0; i < keys.length - 1; i++) {
			{
				String parent = dataItem.i_keys[keys[i]];
				String child = dataItem.i_keys[keys[i + 1]];
				// Links are recorded only when both levels have values.
				if (parent != null && child != null) {
					Set<String> children = m_calcHierarchies.get("@@" + keys[i] + "@@" + parent);
					if (children == null) {
						children = new HashSet<String>();
						m_calcHierarchies.put("@@" + keys[i] + "@@" + parent, children);
					}
					children.add(child);
				}
			}
		}
	}

	/**
	 * Null figures are skipped for all four aggregates, so counts reflect only the values present.
	 */
	private void calculateDataItem(DataItem dataItem) {
		List<String[]> tupels = getAllCombinedTupels(dataItem);
		for (String[] tupel : tupels) {
			CalculationResult cr = pickResult(tupel, true);
			for (int i = 0; i < dataItem.i_figures.length; i++) {
				BigDecimal dataItemFigure = dataItem.i_figures[i];
				if (dataItemFigure != null) {
					cr.i_totals[i] = cr.i_totals[i].add(dataItemFigure);
					cr.i_counts[i]++;
					if (dataItemFigure.compareTo(cr.i_maxs[i]) > 0) {
						cr.i_maxs[i] = dataItemFigure;
					}
					if (dataItemFigure.compareTo(cr.i_mins[i]) < 0) {
						cr.i_mins[i] = dataItemFigure;
					}
				}
			}
		}
	}

	private CalculationResult pickResult(String[] keyValues, boolean createIfMissing) {
		String hashKey = buildKeyString(keyValues);
		CalculationResult result = m_calcResults.get(hashKey);
		if (result == null && createIfMissing) {
			result = new CalculationResult();
			m_calcResults.put(hashKey, result);
		}
		return result;
	}

	/**
	 * Forms the cross product of prefixes: 2 left keys and 1 top key give 3 x 2 = 6 tuples of
	 * length 3, left part first.
	 */
	public List<String[]> getAllCombinedTupels(DataItem dataItem) {
		List<String[]> leftTupels = getAllTupels(dataItem, m_leftKeys);
		List<String[]> topTupels = getAllTupels(dataItem, m_topKeys);
		List<String[]> result = new ArrayList<String[]>();

		for (int iLeft = 0; iLeft < leftTupels.size(); iLeft++) {
			String[] leftTupel = leftTupels.get(iLeft);
			for (int iTop = 0; iTop < topTupels.size(); iTop++) {
				String[] topTupel = topTupels.get(iTop);
				String[] combinedTupel = createEmptyTupel(m_leftKeys.length + m_topKeys.length);
				for (int i = 0; i < leftTupel.length; i++) {
					combinedTupel[i] = leftTupel[i];
				}
				for (int i = 0; i < topTupel.length; i++) {
					combinedTupel[leftTupel.length + i] = topTupel[i];
				}
				result.add(combinedTupel);
			}
		}

		return result;
	}

	/**
	 * Returns keys.length + 1 prefixes, from all null to fully filled; keys {2,0} on an item with
	 * keys {A,B,C} give [null,null], [C,null], [C,A].
	 */
	private List<String[]> getAllTupels(DataItem dataItem, int[] keys) {
		List<String[]> result = new ArrayList<String[]>();

		String[] tupel = createEmptyTupel(keys.length);
		result.add(tupel);

		for (int level = 0; level < keys.length; level++) {
			tupel = createEmptyTupel(keys.length);
			result.add(tupel);

			for (int j = 0; j <= level; j++) {
				tupel[j] = dataItem.i_keys[keys[j]];
			}
		}

		return result;
	}

	private String buildKeyString(String[] keys) {
		StringBuffer sb = new StringBuffer();
		for (String key : keys) {
			sb.append("@@");
			sb.append(key);
		}
		return sb.toString();
	}

	private String[] createEmptyTupel(int length) {
		String[] result = new String[length];
		return result;
	}
}
