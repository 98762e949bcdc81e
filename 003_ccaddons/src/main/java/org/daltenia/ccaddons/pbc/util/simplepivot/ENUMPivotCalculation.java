/*
 * Lists the aggregations a pivot figure can show, each with a display symbol and an optional
 * format mask; only COUNT has one, "dec0".
 */
package org.daltenia.ccaddons.pbc.util.simplepivot;

public enum ENUMPivotCalculation {
	TOTAL("\u2211", null),
	COUNT("#", "dec0"),
	MIN("\u2B07", null),
	MAX("\u2B06", null),

	;
	String m_text;
	String m_formatmask;

	private ENUMPivotCalculation(String text, String formatmask) {
		m_text = text;
		m_formatmask = formatmask;
	}

	public String getFormatmask() {
		return m_formatmask;
	}

	/**
	 * The setters change the shared enum constant for every user of it.
	 */
	public void setFormatmask(String formatmask) {
		m_formatmask = formatmask;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}
}
