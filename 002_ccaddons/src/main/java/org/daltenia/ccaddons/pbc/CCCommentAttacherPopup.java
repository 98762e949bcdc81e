package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Internal class to provide UI for entering a text 
 */
@CCGenClass(expressionBase="#{d.CCCommentAttacherPopup}")
      
public class CCCommentAttacherPopup extends PageBeanComponent implements Serializable {

	String m_text;

	private IListener m_listener;
	
	// CCGEN: the editor relies on that method to determine the expression base to 
	// be used for the pagebean component
	public String getRootExpressionUsedInPage() {
		return "#{d.CCCommentAttacherPopup}";
	}

	/**
	 * Must be called before any action; save and cancel only delegate to the listener, which reads
	 * the text and closes the popup.
	 */
	public void prepare(String text, IListener listener) {
		m_text = text;
		m_listener = listener;
	}

	/**
	 * The text displayed in the edit area
	 */
	
	public String getText() {
		return m_text;
	}

	public void setText(String value) {
		m_text = value;
	}


	// CCBEGIN:FREECODE

	public void onCancelAction(final ActionEvent event) {
		m_listener.reactOnCancel();
	}

	public void onSaveAction(final ActionEvent event) {
		m_listener.reactOnSave();
	}

	public interface IListener {
		public void reactOnSave();
		public void reactOnCancel();
	}
}
