package org.daltenia.ccaddons.pojo.pagebeans.base.util;

import java.util.Set;

import org.daltenia.ccaddons.pojo.ENUMEditMode;
import org.daltenia.ccaddons.pojo.adapters.BeanPropertyAdapter;
import org.daltenia.ccaddons.pojo.controller.IBeanController;
import org.daltenia.ccee.logic.validation.ValidationError;
import org.daltenia.ccee.logic.validation.ValidationResult;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.adapter.IBeanAccess;
import org.daltenia.util.map.LazyLoadingMap;

/**
 * Editor build on top of adapters. For each property of the bean a property
 * adapter is created - in the edit mode that has been set in the editor.
 */
public class BeanEditorWrapper<BEANCLASS> implements IBeanAccess<BEANCLASS> {
	public static interface IListener {
		public void reactOnSaved();
	}

	BEANCLASS m_bean;
	IBeanController<BEANCLASS> m_controller;
	ENUMEditMode m_editMode = ENUMEditMode.EDIT;
	/**
	 * Adapters are created on first access per property name, so values() holds only properties
	 * touched so far.
	 */
	LazyLoadingMap<BeanPropertyAdapter<BEANCLASS>> m_adapters = new LazyLoadingMap();
	IListener m_listener;

	long m_saveTimestamp = System.currentTimeMillis();
	
	public BeanEditorWrapper() {
		m_adapters.setLoader(new LazyLoadingMap.ILazyLoader<BeanPropertyAdapter<BEANCLASS>>() {
			public BeanPropertyAdapter<BEANCLASS> lazyLoad(String key) {
				BeanPropertyAdapter<BEANCLASS> result = createPropertyAdapter(key);
				// New adapters take the edit mode current at creation time; later changes reach
				// them through setEditMode.
				result.setEditMode(m_editMode);
				return result;
			}
		});

	}

	public void prepare(BEANCLASS bean, IBeanController<BEANCLASS> controller, ENUMEditMode editMode,
			IListener listener) {
		m_bean = bean;
		m_listener = listener;
		m_controller = controller;
		// Applies the mode to adapters already created, which matters when the wrapper is reused
		// for another bean.
		setEditMode(editMode);
		// Resets the dirty baseline so edits made before prepare do not count as unsaved.
		markSaved();
	}
	
	/**
	 * Returns the bean which is currently edited.
	 */
	public BEANCLASS getBean() {
		return m_bean;
	}

	/**
	 * Setting a new bean. It ONLY must be used, if the bean is completely
	 * replaced.
	 */
	public void setBean(BEANCLASS bean) {
		m_bean = bean;
	}

	/**
	 * Returns the edit mode that has been set for the editor.
	 */
	public ENUMEditMode getEditMode() {
		return m_editMode;
	}

	/**
	 * Sets the edit mode for the editor. The edit mode is set for all property
	 * adapters that exist. If no adapters exist when calling this method, the
	 * adapter is created when an adapter is requested for a property.
	 */
	public void setEditMode(ENUMEditMode editMode) {
		m_editMode = editMode;
		// Only loaded adapters are updated; ones not yet loaded get the mode from the loader.
		for (BeanPropertyAdapter<BEANCLASS> adapter : m_adapters.values()) {
			adapter.setEditMode(m_editMode);
		}
	}

	/**
	 * Returns the adapters per property
	 */
	public LazyLoadingMap<BeanPropertyAdapter<BEANCLASS>> getAdapters() {
		return m_adapters;
	}

	/**
	 * Handler for check bean action. The bean is checked and messages are
	 * assigned to the different parts/adapters
	 */
	public void onCheckBeanAction(ActionEvent event) {
		/*
		 * First reset result in all property adapters
		 */
		resetResult();
		/*
		 * Check bean and transfer result to adapters
		 */
		ValidationResult result = checkBean();
		transferResult(result);
	}

	/**
	 * Handler for save bean action. The bean is checked. Errors are reported
	 * just like with check - in case of no errors the bean is saved. In case
	 * the edit mode was "NEW" it will be switched to "EDIT".
	 */
	public ValidationResult checkAndSaveBean() {
		/*
		 * First reset result in all property adapters
		 */
		resetResult();
		/*
		 * Check bean and transfer result to adapters
		 */
		ValidationResult result = checkBean();
		// On failed validation nothing is saved and the edit mode stays unchanged.
		if (result.isInvalid()) {
			transferResult(result);
			return result;
		}
		/*
		 * Save the bean
		 */
		result = saveBean();
		// Save can fail even after validation succeeds, so its result is also reported to
		// adapters.
		transferResult(result); // could have technical errors when saving
			
		if (result.isValid()) {
			// After a first insert, the next save must update, since saveBean chooses insert only
			// in NEW mode.
			if (m_editMode == ENUMEditMode.NEW) {
				setEditMode(ENUMEditMode.EDIT);
			}
			if (m_listener != null)
				m_listener.reactOnSaved();
			// Timestamp is taken after the listener runs, so changes made inside reactOnSaved
			// count as saved.
			markSaved();
		}
		return result;
	}

	/**
	 * Decides whether a save is necessary
	 */
	public boolean checkIfDirty() {
		boolean result = false;
		for (BeanPropertyAdapter<BEANCLASS> adapter : m_adapters.values()) {
			// Strictly later than the save: an adapter change in the same millisecond as markSaved
			// is not seen as dirty.
			if (adapter.getDirtyTimestamp() > m_saveTimestamp) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the controller which is used by the wrapper (can be used from
	 * adapter)
	 */
	public IBeanController<BEANCLASS> getController() {
		return m_controller;
	}

	/**
	 * Saving the bean, used when check has not resulted in errors.
	 * Can be overwritten in order to save differently.
	 * Default implementation is used to insert at NEW edit mode and to update in all other cases.
	 */
	protected ValidationResult saveBean() {
		if (m_editMode == ENUMEditMode.NEW) {
			ValidationResult result = m_controller.insert(m_bean);
			return result;
		} else {
			ValidationResult result = m_controller.update(m_bean);
			return result;
		}
	}
	
	/**
	 * Checking the bean. Can be overwritten in order to check differently.
	 * Default implementation validates the bean via the controller.
	 */
	protected ValidationResult checkBean() {
		ValidationResult result = m_controller.validate(m_bean);
		return result;
	}

	/**
	 * Creating a property adapter - needs to be overridden in case specific
	 * property adapters are necessary that are inherited from the standard
	 * property adapter.
	 */
	protected BeanPropertyAdapter<BEANCLASS> createPropertyAdapter(String propertyId) {
		// Called lazily from the loader, so m_controller is whatever was set at first access, null
		// before prepare.
		return new BeanPropertyAdapter<BEANCLASS>(this, m_controller, propertyId);
	}

	/**
	 * Reset result - all property adapters are reset w r t result
	 */
	protected void resetResult() {
		/*
		 * First reset result in all property adapters
		 */
		for (BeanPropertyAdapter<BEANCLASS> adapter : m_adapters.values()) {
			adapter.resetError();
		}
	}

	/**
	 * Transfering result into the property adapters
	 */
	protected void transferResult(ValidationResult result) {
		/*
		 * Check if result is invalid, if yes, assign errors to respective
		 * adapters.
		 */
		if (result.isInvalid()) {
			for (ValidationError.ValidationInfo detail : result.getInfos()) {
				/*
				 * Assigning detail messages to respective adapter (skipped if
				 * no adapter exists for the property)
				 */
				Set<String> properties = detail.getProperties();
				if (properties != null) {
					for (String property : properties) {
						// getDirectly is used instead of get so that an error for an untouched
						// property does not create an adapter.
						BeanPropertyAdapter<BEANCLASS> adapter = m_adapters.getDirectly(property);
						if (adapter == null)
							continue;
						adapter.notifyError(detail.getProblemId());
						// Each error is also written to the status bar, once per property it
						// names.
						Statusbar.outputError(detail.getProblemId());
					}
				}
			}

			// in case the result contains an object message for my bean
			// without properties, output this message to the status bar,
			// otherwise output a standard text to the status bar
			String totalText = result.getLastObjectMessageWithoutProperties(m_bean);
			if (totalText == null)
				totalText = "Problem occurred during validation";
			Statusbar.outputError(totalText);
		}
	}

	
	protected void markSaved() {
		m_saveTimestamp = System.currentTimeMillis();
	}
}
