/*
 * Collects an optional overall error text and a growing list of ResultDetail entries that callers
 * add one by one.
 */
package org.daltenia.ccaddons.pojo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Structure to return error details
 * 
 */
public class Result {

	String m_errorText;

	List<ResultDetail> m_details = new ArrayList();

	public boolean getHasError() {
		// True if any detail was added or an error text was set, even an empty string.
		return m_details.size() > 0 || m_errorText != null;
	}

	public String getErrorText() {
		return m_errorText;
	}

	public List<ResultDetail> getDetails() {
		return m_details;
	}

	public void setErrorText(String errorText) {
		m_errorText = errorText;
	}

	public void addDetail(String errorText, String... properties) {
		m_details.add(new ResultDetail(errorText, properties));
	}
}
