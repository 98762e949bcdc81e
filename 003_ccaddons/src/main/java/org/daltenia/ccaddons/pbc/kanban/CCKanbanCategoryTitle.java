/*
 * Holds the title text of one kanban column for its page; prepare stores the text and getTitle
 * returns it, with no other state or logic.
 */
package org.daltenia.ccaddons.pbc.kanban;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

/**
 * Page bean of the title row of a kanban column.
 */
@CCGenClass(expressionBase = "#{d.CCKanbanCategoryTitle}")
public class CCKanbanCategoryTitle extends PageBean implements Serializable {
	
	/**
	 * Stays null until prepare is called, so getTitle returns null before then.
	 */
	String m_title;
	
	public CCKanbanCategoryTitle() {
	}
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCKanbanCategoryTitle}";
	}
	
	public void prepare(String p_title) {
		m_title = p_title;
	}
	
	public String getTitle() {
		return m_title;
	}
}
