package org.daltenia.ccaddons.pbc.util.genericfile;

import java.time.LocalDateTime;

/**
 * Describes one file as returned by a file manager.
 */
public interface IGenericFileInfo {

	/**
	 * Returns the name of the file
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * Returns the extension
	 * <p>
	 * May be empty if not defined
	 * 
	 * @return
	 */
	public String getExtension();

	/**
	 * Returns absolute name
	 * <p>
	 * If the manager implements some protocol, e.g. file://, then the protocol is part of the location
	 * 
	 * @return
	 */
	public String getAbsoluteName();

	/**
	 * Returns the time of creation
	 * 
	 * @return
	 */
	public LocalDateTime getTimeCreation();

	/**
	 * Returns the most recent point in time where the file was changed
	 * 
	 * @return
	 */
	public LocalDateTime getTimeChange();

	/**
	 * Returns the file size in bytes
	 * @return
	 */
	public long getSize();

}
