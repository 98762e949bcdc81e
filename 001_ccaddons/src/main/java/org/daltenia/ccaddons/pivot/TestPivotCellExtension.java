/*
 * Acts as the extension bean attached to each pivot item. It holds a flag and a text, which start
 * as true and "Test", and names the page and root expression used to render it.
 */
package org.daltenia.ccaddons.pivot;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

/**
 * The expression base here must stay equal to the string returned by getRootExpressionUsedInPage.
 */
@CCGenClass(expressionBase = "#{d.TestPivotCellExtension}")
public class TestPivotCellExtension extends PageBean implements Serializable {

	boolean m_extFlag = true;

	public boolean getExtFlag() {
		return m_extFlag;
	}

	public void setExtFlag(boolean value) {
		m_extFlag = value;
	}

	String m_extText = "Test";

	public String getExtText() {
		return m_extText;
	}

	public void setExtText(String value) {
		m_extText = value;
	}

	@Override
	public String getPageName() {
		return "/testpivotcellextension.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.TestPivotCellExtension}";
	}

}
