package org.daltenia.ccaddons.pivot;

/**
 * PivotIDText can hold additional application reference
 * to clearly associate with an object of own content.
 *
 */
public interface IPivotIdText <IDTYPE extends Comparable<IDTYPE>>{
	
	/**
	 * Id used for comparison.
	 */
	public IDTYPE getId ();
	
	/**
	 * Id in string form.
	 */
	public String getStringOfId ();
	
	public String getText ();
	
	public Object getApplicationReference ();

}
