/*
 * Pairs one error message with the property names it concerns, as Result.addDetail builds it.
 */
package org.daltenia.ccaddons.pojo.util;

/**
 * Structure to return error details
 * 
 */
public class ResultDetail {

	String m_errorText;

	String[] m_properties;

	public ResultDetail(String errorText, String... properties) {
		m_errorText = errorText;
		// With no properties passed, this is an empty array.
		m_properties = properties;
	}

	public String getErrorText() {
		return m_errorText;
	}

	public String[] getProperties() {
		return m_properties;
	}

}
