package org.daltenia.ccaddons.pivot;

/**
 * Separates id from display string
 *
 */
public class PivotAttribute extends PivotIdText {
	
	/**
	 * No-argument constructor.
	 */
	public PivotAttribute () {}
	
	/**
	 * Id first, then display text.
	 */
	public PivotAttribute (String id, String text) {
		super (id, text);
	}

}
