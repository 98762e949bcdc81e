/*
 * Wires a CCBeanDataGridWithEditor grid to a DOFW controller and sends the grid's requests for a
 * detail editor to a listener supplied by the caller. Either prepare overload must run before the
 * grid is used. It stores the bean class, builds a BeanDataGridControllerDOFW for that class,
 * keeps the listener and hands all of it to m_dataUI, then runs the processPostPrepare hook.
 * createDetailPage requires the listener to return an editor.
 */
package org.daltenia.ccaddons.pojo.pagebeans.base.util;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.datagridview2.Configuration;
import org.daltenia.ccaddons.pojo.controller.BeanDataGridControllerDOFW;
import org.daltenia.ccaddons.pojo.controller.IBeanDataGridController;
import org.daltenia.ccaddons.pojo.pagebeans.base.CCBeanDataGridWithEditor;
import org.daltenia.jsfserver.pagebean.PageBean;

/**
 * Abstract page class for usage of CCBeanDataGridWithEditor with DOFW. The page
 * must create a detail view using an implementation of BeanEditorBase.
 */
public abstract class BeanDataGridWithEditorDOFW<BEANCLASS> extends PageBean implements Serializable {
	public static interface IListener<BEANCLASS> {
		public BeanEditorBase<BEANCLASS> createDetailPage(BEANCLASS bean);
	}

	public abstract static class DefaultListener<BEANCLASS> implements IListener<BEANCLASS> {
	}

	/**
	 * Created with the page but unusable until prepare passes it a controller and listener.
	 */
	CCBeanDataGridWithEditor<BEANCLASS> m_dataUI = new CCBeanDataGridWithEditor<BEANCLASS>();
	Class<BEANCLASS> m_beanClass = null;
	IBeanDataGridController<BEANCLASS> m_controller = null;
	IListener<BEANCLASS> m_listener;

	public void prepare(Class<BEANCLASS> beanClass, IListener<BEANCLASS> listener) {
		m_beanClass = beanClass;
		m_controller = new BeanDataGridControllerDOFW<BEANCLASS>(beanClass);
		m_listener = listener;
		// The anonymous listener calls back into the outer createDetailPage, so every editor the
		// grid opens goes through its null check.
		m_dataUI.prepare(m_beanClass, m_controller,
				new CCBeanDataGridWithEditor.DefaultListener<BEANCLASS>() {
					public org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanEditorBase<BEANCLASS> createDetailUI(BEANCLASS bean) {
						return BeanDataGridWithEditorDOFW.this.createDetailPage(bean);
					}
				});
		// Runs after m_dataUI is prepared, so overrides see a ready grid and controller.
		processPostPrepare();
	}

	public void prepare(Class<BEANCLASS> beanClass, Configuration configuration, IListener<BEANCLASS> listener) {
		m_beanClass = beanClass;
		m_controller = new BeanDataGridControllerDOFW<BEANCLASS>(beanClass);
		m_listener = listener;
		// Same sequence as the overload above, with the grid configuration passed first.
		m_dataUI.prepare(configuration,m_beanClass, m_controller,
				new CCBeanDataGridWithEditor.DefaultListener<BEANCLASS>() {
					public org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanEditorBase<BEANCLASS> createDetailUI(BEANCLASS bean) {
						return BeanDataGridWithEditorDOFW.this.createDetailPage(bean);
					}
				});
		processPostPrepare();
	}

	public CCBeanDataGridWithEditor<BEANCLASS> getDataUI() {
		return m_dataUI;
	}

	protected BeanEditorBase<BEANCLASS> createDetailPage(BEANCLASS bean) {
		// m_listener is set only by prepare, so this needs prepare to have run.
		BeanEditorBase<BEANCLASS> result = m_listener.createDetailPage(bean);
		// Fails hard with the bean's class name instead of handing null to the grid.
		if (result == null)
			throw new Error("No detail page returned by listener: " + bean.getClass().getName());
		return result;
	}

	// can be overwritten
	protected void processPostPrepare() {

	}
}
