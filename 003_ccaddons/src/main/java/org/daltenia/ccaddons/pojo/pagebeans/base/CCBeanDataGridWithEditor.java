/*
 * Couples a CCDataGridView2 filled from the controller's readBeans with a detail editor that the
 * listener builds: selecting a row opens the bean in EDIT mode, and onNewAction opens a bean
 * created by the controller in NEW mode. Cancelling clears the editor, and removal goes through
 * the bean's own controller and then reloads the grid. prepare must run before any action or
 * getter, since it sets the controller, the listener and the grid.
 */
package org.daltenia.ccaddons.pojo.pagebeans.base;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.datagridview2.Configuration;
import org.daltenia.ccaddons.pojo.ENUMEditMode;
import org.daltenia.ccaddons.pojo.controller.IBeanDataGridController;
import org.daltenia.ccaddons.pojo.pagebeans.base.util.BeanEditorBase;
import org.daltenia.ccee.logic.validation.ValidationResult;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Grid of the beans that the controller reads, with the detail editor of the selected bean (or of
 * a new one). Saving in the editor refreshes the grid.
 */
@CCGenClass(expressionBase = "#{d.CCBeanDataGridWithEditor}")
public class CCBeanDataGridWithEditor<BEANCLASS> extends PageBeanComponent implements Serializable {

	/**
	 * Returning null from createDetailUI means no editor is shown for that bean.
	 */
	public interface IListener<BEANCLASS> extends Serializable {
		public BeanEditorBase<BEANCLASS> createDetailUI(BEANCLASS bean);
	}

	/**
	 * With this listener the grid never shows a detail editor, because every call returns null.
	 */
	public static class DefaultListener<BEANCLASS> implements IListener<BEANCLASS> {
		public BeanEditorBase<BEANCLASS> createDetailUI(BEANCLASS bean) {
			return null;
		}
	}

	CCDataGridView2<BEANCLASS> m_dataGrid;
	IBeanDataGridController<BEANCLASS> m_controller;
	IListener<BEANCLASS> m_listener;
	/**
	 * Null while no editor is shown: after prepare, after a removal, after a cancel, or when the
	 * listener returned null.
	 */
	BeanEditorBase<BEANCLASS> m_detailUI;

	public CCBeanDataGridWithEditor() {
	}

	public void prepare(Class<BEANCLASS> beanClass, IBeanDataGridController<BEANCLASS> controller, IListener<BEANCLASS> listener) {
		prepare(null, beanClass, controller, listener);
	}

	public void prepare(Configuration configuration, Class<BEANCLASS> beanClass, IBeanDataGridController<BEANCLASS> controller, IListener<BEANCLASS> listener) {
		m_controller = controller;
		m_listener = listener;
		// Resetting here drops any editor left over from an earlier prepare.
		m_detailUI = null;
		m_dataGrid = new CCDataGridView2<BEANCLASS>(beanClass);
		CCDataGridView2.DefaultListener<BEANCLASS> gridListener = new CCDataGridView2.DefaultListener<BEANCLASS>() {
			@Override
			public void reactOnGridSelect(BEANCLASS object) {
				showDetail(object, ENUMEditMode.EDIT);
			}
		};
		// Without a configuration the grid's plain prepare is used; either way the beans are read
		// once at this point.
		if (configuration == null)
			m_dataGrid.prepare(m_controller.readBeans(), gridListener);
		else
			m_dataGrid.prepare(configuration, m_controller.readBeans(), gridListener);
	}

	public CCDataGridView2<BEANCLASS> getDataGrid() {
		return m_dataGrid;
	}

	public BeanEditorBase<BEANCLASS> getDetailUI() {
		return m_detailUI;
	}

	public void onNewAction(ActionEvent event) {
		showDetail(m_controller.createObject(), ENUMEditMode.NEW);
	}

	public void onRemoveAction(ActionEvent event) {
		BEANCLASS bean = m_dataGrid.getSelectedObject();
		if (bean == null)
			return;
		// Only the first validation info is reported; on failure the editor and the grid stay as
		// they were.
		ValidationResult result = m_controller.createBeanController(bean).remove(bean);
		if (result.isInvalid()) {
			Statusbar.outputError(result.getInfos().get(0).getProblemId());
			return;
		}
		// The editor is cleared because it may still show the removed bean.
		m_detailUI = null;
		refresh();
	}

	public void onRefreshAction(ActionEvent event) {
		refresh();
	}

	public void refresh() {
		m_dataGrid.refreshData(m_controller.readBeans());
	}

	private void showDetail(BEANCLASS bean, ENUMEditMode editMode) {
		// The previous editor is replaced even when the listener returns null, so a null result
		// also closes it.
		m_detailUI = m_listener.createDetailUI(bean);
		if (m_detailUI == null)
			return;
		// After saving only the grid is reloaded; the editor stays open with the same bean.
		m_detailUI.prepare(bean, m_controller.createBeanController(bean), editMode, new BeanEditorBase.IListener() {
			public void reactOnSaved() {
				refresh();
			}

			public void reactOnCancelled() {
				m_detailUI = null;
			}
		});
	}
}
