package org.daltenia.ccaddons.pbc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Properties;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Control that allows to store a comment to a specific key.
 * The key could be a listitem, the comment is stored automatically in the
 * attacher and default text is shown if comment is not maintained. Comments
 * get saved in a properties file.
 */
@CCGenClass(expressionBase="#{d.CCCommentAttacher}")  
   
public class CCCommentAttacher extends PageBeanComponent implements Serializable {

	String m_propertyFile;
	String m_key;
	String m_comment;
	String m_defaultComment;
	
    String m_editIconImage = "/org/daltenia/ccaddons/pbc/resources/edit_16x16.svg";
    String m_border= "#00000030";
	

	private IListener m_listener;
	
	public CCCommentAttacher() {
		m_defaultComment = getLit().get("txtNoComment");
	}
	
	// CCGEN: the editor relies on that method to determine the expression base to 
	// be used for the pagebean component
	public String getRootExpressionUsedInPage() {
		return "#{d.CCCommentAttacher}";
	}

	/**
	 * Must be called before use; reads the stored comment for the key from the file at once.
	 */
	public void prepare(String propertyFile, String key, IListener listener) {
		m_listener = listener;
		m_propertyFile = propertyFile;
		m_key = key;
		readComment();
	}

	/**
	 * The comment displayed
	 */
	
	public String getComment() {
		// A blank or missing comment shows the default text from the literal "txtNoComment".
		if (m_comment==null || m_comment.trim().length()==0)
			return m_defaultComment;
		return m_comment;
	}

	public void setComment(String value) {
		m_comment = value;
	}

	/**
	 * The name of the icon image
	 */
	
	public String getEditIconImage() {
		return m_editIconImage;
	}

	public void setEditIconImage(String value) {
		m_editIconImage = value;
	}

	/**
	 * The color of the border of the component
	 */
	
	public String getBorder() {
		return m_border;
	}

	public void setBorder(String value) {
		m_border = value;
	}

	// CCBEGIN:FREECODE

	public void onEditAction(final ActionEvent event) {
		final CCCommentAttacherPopup ui = new CCCommentAttacherPopup();
		// The popup gets the raw comment, not the default text, so an unmaintained comment opens
		// without text.
		ui.prepare(m_comment, new CCCommentAttacherPopup.IListener() {
			@Override
			public void reactOnSave() {
				m_comment = ui.getText();
				saveComment();
				closePopup(ui);
				if (m_listener != null)
					m_listener.reactOnUpdate(m_comment);
			}
			@Override
			public void reactOnCancel() {
				closePopup(ui);
			}
		});
		openModalPopup(ui, "Edit comment", 600, 600, new DefaultModalPopupListener(this, ui));
	}

	/**
	 * Any failure, such as a missing file, leaves the comment null, so the default text is shown.
	 */
	private void readComment() {
		try {
		Properties ps = new Properties();
		try (FileInputStream in = new FileInputStream(m_propertyFile)) {
			ps.load(in);
		}
		m_comment = ps.getProperty(m_key);
		} catch (Throwable t) {
			m_comment = null;
		}
	}

	/**
	 * Reloads the file first so entries for other keys are kept; a missing file starts from an
	 * empty set. Failures go to the status bar instead of being thrown.
	 */
	private void saveComment() {
		try {
		Properties ps = new Properties();
		try (FileInputStream in = new FileInputStream(m_propertyFile)) {
			ps.load(in);
		} catch (Throwable t) {}
		ps.setProperty(m_key, m_comment);
		try (FileOutputStream out = new FileOutputStream(m_propertyFile)) {
			ps.store(out, "Created by CCCommentAttacher");
		}
		} catch (Throwable t) {
			Statusbar.outputAlert("Problem saving text: " + t.toString());
		}
	}

	public static interface IListener {
		void reactOnUpdate(String text);
	}

}
