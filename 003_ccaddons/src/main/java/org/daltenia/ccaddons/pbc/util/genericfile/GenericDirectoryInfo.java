/*
 * Holds one directory's absolute name, normalized by ValueManager with the flag used for
 * directories, and derives its last path segment as the name.
 */
package org.daltenia.ccaddons.pbc.util.genericfile;

import org.daltenia.util.valuemgmt.ValueManager;

public class GenericDirectoryInfo implements IGenericDirectoryInfo {

	String m_absoluteName;

	/**
	 * Constructor
	 */
	public GenericDirectoryInfo(String absoluteName) {
		m_absoluteName = ValueManager.encodeIntoValidFileName(absoluteName, true);
	}

	@Override
	public String getName() {
		return GenericFileUtil.getNameFromAbsoluteName(m_absoluteName);
	}

	/**
	 * @return the absoluteName
	 */
	public String getAbsoluteName() {
		return m_absoluteName;
	}

	/**
	 * @param absoluteName
	 */
	public void setAbsoluteName(String absoluteName) {
		// Stores the name as given, without the normalization the constructor applies.
		m_absoluteName = absoluteName;
	}

}
