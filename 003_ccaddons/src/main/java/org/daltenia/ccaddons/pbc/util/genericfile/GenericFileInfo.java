/*
 * Holds a file's absolute name, creation and change times and size in bytes as a plain value
 * object. Name and extension are derived on each call from the absolute name through
 * GenericFileUtil.
 */
package org.daltenia.ccaddons.pbc.util.genericfile;

import java.time.LocalDateTime;

import org.daltenia.util.valuemgmt.ValueManager;

public class GenericFileInfo implements IGenericFileInfo {

	String m_absoluteName;

	LocalDateTime m_timeCreation;

	LocalDateTime m_timeChange;

	long m_size;

	public GenericFileInfo(String absoluteName, LocalDateTime timeCreation, LocalDateTime timeChange, long size) {
		// Normalized with the flag false, whereas directories and roots pass true.
		m_absoluteName = ValueManager.encodeIntoValidFileName(absoluteName, false);
		m_timeCreation = timeCreation;
		m_timeChange = timeChange;
		m_size = size;
	}

	@Override
	public String getName() {
		return GenericFileUtil.getNameFromAbsoluteName(m_absoluteName);
	}

	@Override
	public String getExtension() {
		// Works on the whole absolute name, so dir.v2/readme yields an empty extension rather than
		// v2/readme.
		return GenericFileUtil.getExtensionFromName(m_absoluteName);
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
		// Unlike the constructor, this stores the name without normalization.
		m_absoluteName = absoluteName;
	}

	/**
	 * @return the timeCreation
	 */
	public LocalDateTime getTimeCreation() {
		return m_timeCreation;
	}

	/**
	 * @param timeCreation
	 */
	public void setTimeCreation(LocalDateTime timeCreation) {
		m_timeCreation = timeCreation;
	}

	/**
	 * @return the timeChange
	 */
	public LocalDateTime getTimeChange() {
		return m_timeChange;
	}

	/**
	 * @param timeChange
	 */
	public void setTimeChange(LocalDateTime timeChange) {
		m_timeChange = timeChange;
	}

	/**
	 * @return the size
	 */
	public long getSize() {
		return m_size;
	}

	/**
	 * @param size
	 */
	public void setSize(long size) {
		m_size = size;
	}

}
