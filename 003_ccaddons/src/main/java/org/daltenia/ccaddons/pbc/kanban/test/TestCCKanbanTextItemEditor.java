/*
 * Modal form bean that edits a title and text and hands the result to its caller through
 * IListener. prepare seeds both fields and sets the listener before the form is shown. The page
 * edits the fields through the getters and setters. onOKAction passes the current, possibly
 * edited, values to the listener, while onCancelAction only signals the cancel. The bean never
 * closes itself; the listener must, as TestCCKanbanTextItem does.
 */
package org.daltenia.ccaddons.pbc.kanban.test;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass(expressionBase = "#{d.TestCCKanbanTextItemEditor}")
public class TestCCKanbanTextItemEditor extends PageBean implements Serializable {
	
	//==============================================================================
	// members
	//==============================================================================
	private IListener m_listener;
	
	//==============================================================================
	// constructors
	//==============================================================================
	public TestCCKanbanTextItemEditor() {
	}
	
	@Override
	public String getPageName() {
		return "/org/daltenia/ccaddons/pbc/kanban/test/TestCCKanbanTextItemEditor.xml";
	}
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.TestCCKanbanTextItemEditor}";
	}
	
	//==============================================================================
	// external methods
	//==============================================================================
	public void prepare(String p_title, String p_text, IListener p_listener) {
		// Without this call both fields stay null and no listener is set.
		m_title = p_title;
		m_text = p_text;
		m_listener = p_listener;
	}
	
	//==============================================================================
	// data
	//==============================================================================
	String m_title;
	String m_text;
	
	//==============================================================================
	// actions
	//==============================================================================
	public void onOKAction(ActionEvent p_actionEvent) {
		// With no listener, OK does nothing at all, and the form stays as it is.
		if (m_listener != null) {
			// Hands over the values as they are after the page's setters have applied the user's
			// input.
			m_listener.reactOnOK(m_title, m_text);
		}
	}
	
	public void onCancelAction(ActionEvent p_actionEvent) {
		// With no listener, Cancel also does nothing.
		if (m_listener != null) {
			m_listener.reactOnCancel();
		}
	}

	public String getText() {
		return m_text;
	}

	public void setText(String p_text) {
		this.m_text = p_text;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String p_title) {
		this.m_title = p_title;
	}

	//==============================================================================
	// listener interfaces
	//==============================================================================
	public interface IListener extends Serializable {
		
		/**
		 * Receives the final title and text; the implementer decides whether to apply them and
		 * must close the popup.
		 */
		void reactOnOK(String p_title, String p_text);
		
		/**
		 * Carries no values, so the caller keeps its own data unchanged.
		 */
		void reactOnCancel();
		
	}
}
