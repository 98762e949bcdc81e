package org.daltenia.ccaddons.pbc.util.genericfile;

/**
 * Describes one directory as returned by a file manager.
 */
public interface IGenericDirectoryInfo {

	/**
	 * Returns the name
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * Returns absolute name
	 * <p>
	 * If the manager implements some protocol, e.g. file://, then the protocol is part of the absolute name
	 * 
	 * @return
	 */
	public String getAbsoluteName();

}
