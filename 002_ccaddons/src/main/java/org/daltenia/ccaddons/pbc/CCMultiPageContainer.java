package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Container of pages: holds several page beans and shows one of them at a time.
 */
@CCGenClass(expressionBase = "#{d.CCMultiPageContainer}")
public class CCMultiPageContainer extends PageBeanComponent implements Serializable {

	List<IPageBean> m_pages = new ArrayList<IPageBean>();

	int m_currentIndex = 0;

	public String getRootExpressionUsedInPage() {
		return "#{d.CCMultiPageContainer}";
	}

	/**
	 * Keeps the given list itself and goes back to the first page.
	 */
	public void prepare(List<IPageBean> pages) {
		m_pages = pages;
		m_currentIndex = 0;
	}

	public List<IPageBean> getPages() {
		return m_pages;
	}

	public int getCurrentIndex() {
		return m_currentIndex;
	}

	/**
	 * Not checked against the page count; an index out of range makes getCurrentPage return null.
	 */
	public void setCurrentIndex(int value) {
		m_currentIndex = value;
	}

	/**
	 * The page shown, or null when the container holds no page at the index.
	 */
	public IPageBean getCurrentPage() {
		// Also covers an empty list: index 0 with no pages gives null.
		if (m_currentIndex < 0 || m_currentIndex >= m_pages.size())
			return null;
		return m_pages.get(m_currentIndex);
	}

}
