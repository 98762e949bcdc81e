/*
 * Passes the save and cancel actions on to the listener given in prepare; before any listener is
 * set both actions do nothing and getDirty reports false. Cancel calls reactOnCancel at once when
 * the listener reports clean content; otherwise it runs only after the user answers yes in a
 * YESNOPopup, and answering no keeps the editor open.
 */
package org.daltenia.ccaddons.pojo.pagebeans.base;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Frame around a bean editor: a save and a cancel button. Cancelling an editor with unsaved
 * changes asks first.
 */
@CCGenClass(expressionBase = "#{d.CCBeanEditorFrame}")
public class CCBeanEditorFrame extends PageBeanComponent implements Serializable {

	public interface IListener extends Serializable {
		public void reactOnSave();

		public void reactOnCancel();

		public boolean checkIfContentIsDirty();
	}

	IListener m_listener;

	public CCBeanEditorFrame() {
	}

	public void prepare(IListener listener) {
		m_listener = listener;
	}

	public boolean getDirty() {
		return m_listener != null && m_listener.checkIfContentIsDirty();
	}

	public void onSaveAction(ActionEvent event) {
		if (m_listener != null)
			m_listener.reactOnSave();
	}

	public void onCancelAction(ActionEvent event) {
		if (m_listener == null)
			return;
		if (!m_listener.checkIfContentIsDirty()) {
			m_listener.reactOnCancel();
			return;
		}
		// The answer arrives in a later request, so reactOnYes calls whatever listener the field
		// holds at that time.
		YESNOPopup.createInstance("Cancel", "Changes were not saved yet. Discard them?", new YESNOPopup.IYesNoListener() {
			public void reactOnYes() {
				m_listener.reactOnCancel();
			}

			public void reactOnNo() {
			}
		});
	}
}
