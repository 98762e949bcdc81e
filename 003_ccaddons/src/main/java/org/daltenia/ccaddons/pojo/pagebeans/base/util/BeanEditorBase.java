package org.daltenia.ccaddons.pojo.pagebeans.base.util;

import java.util.Map;

import org.daltenia.ccaddons.pojo.ENUMEditMode;
import org.daltenia.ccaddons.pojo.adapters.BeanPropertyAdapter;
import org.daltenia.ccaddons.pojo.controller.IBeanController;
import org.daltenia.ccaddons.pojo.pagebeans.base.CCBeanEditorFrame;
import org.daltenia.ccee.logic.validation.ValidationResult;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.PageBean;

/**
 * Superclass for PageBean implementations for bean editing. This class uses
 * class BeanEditorWrapper as helper.
 */
public abstract class BeanEditorBase<BEANCLASS> extends PageBean {
	public static interface IListener {
		public void reactOnSaved();
		public void reactOnCancelled();
	}

	BeanEditorWrapper<BEANCLASS> m_wrapper;
	ENUMEditMode m_editMode = ENUMEditMode.EDIT;
	CCBeanEditorFrame m_editorFrameUI;
	boolean m_dirty = false;

	IListener 							m_listener;
	/**
	 * Not read anywhere in this class; dirty detection uses the wrapper's own timestamp.
	 */
	long 								m_saveTimestamp = System.currentTimeMillis();

	public BeanEditorBase() {
		m_editorFrameUI = new CCBeanEditorFrame();
		// Save and cancel in the frame are routed to the same actions as the page buttons, with a
		// null event.
		m_editorFrameUI.prepare(new CCBeanEditorFrame.IListener() {
			public void reactOnSave() {
				onSaveBeanAction(null);
			}

			public void reactOnCancel() {
				onCancelAction(null);
			}

			public boolean checkIfContentIsDirty() {
				return checkIfDirty();
			}
		});

		m_wrapper = new BeanEditorWrapper<BEANCLASS>();
	}
	
	/**
	 * Passing bean, controller and edit mode. Edit mode is set for all
	 * property adapters created within the wrapper.
	 */
	public void prepare(BEANCLASS bean, IBeanController<BEANCLASS> controller, ENUMEditMode editMode, IListener listener) {
		// The wrapper's saved callback clears the manual dirty flag, so markAsDirty only lasts
		// until the next successful save.
		m_wrapper.prepare(bean, controller, editMode, new org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanEditorWrapper.IListener() {
			public void reactOnSaved() {
				m_dirty = false;
				if (m_listener != null)
					m_listener.reactOnSaved();
			}
		});
		// Set after the wrapper is prepared; the wrapper's prepare calls no save callback, so the
		// order is harmless, but the listener must be in place before any save action runs.
		m_listener = listener;
		processPostPrepare();
	}

	// can be overwritten
	protected void processPostPrepare() {

	}

	/**
	 * Delegates access to wrapper class
	 */
	public Map<String, BeanPropertyAdapter<BEANCLASS>> getAdapters() {
		return m_wrapper.getAdapters();
	}

	/**
	 * Returns UI of the editor frame.
	 */
	public CCBeanEditorFrame getEditorFrameUI() {
		return m_editorFrameUI;
	}

	/**
	 * Returns the edit mode which is currently set.
	 */
	public ENUMEditMode getEditMode() {
		return m_wrapper.getEditMode();
	}

	/**
	 * Setting the edit mode will set it for all property adapters
	 */
	public void setEditMode(ENUMEditMode editMode) {
		m_wrapper.setEditMode(editMode);
	}

	/**
	 * Returns bean which is currently edited with page
	 */
	public BEANCLASS getBean() {
		return m_wrapper.getBean();
	}

	/**
	 * Returns controller that is used from within this page
	 */
	public IBeanController<BEANCLASS> getController() {
		return m_wrapper.getController();
	}

	/**
	 * Action that checks bean and outputs messages
	 */
	public void onCheckBeanAction(ActionEvent event) {
		m_wrapper.onCheckBeanAction(event);
	}

	/**
	 * Action that checks and saves the bean. The listener is notified if
	 * saving was successful.
	 */
	public void onSaveBeanAction(ActionEvent event) {
		// checkAndSaveBean notifies the wrapper listener, which forwards reactOnSaved to m_listener.
		m_wrapper.checkAndSaveBean();
	}

	/**
	 * Action that cancels editing of the bean. A cancel event is fired.
	 * Switching back to original screen is controlled in implementation of
	 * listener.
	 */
	public void onCancelAction(ActionEvent event) {
		if (m_listener != null)
			m_listener.reactOnCancelled();
	}

	public void markAsDirty() {
		m_dirty = true;
	}
	
	public boolean checkIfDirty() {
		// Dirty when marked manually or when any adapter changed after the last save.
		return m_dirty || m_wrapper.checkIfDirty();
	}
	
}
