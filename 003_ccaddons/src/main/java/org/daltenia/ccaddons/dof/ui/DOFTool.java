/*
 * Top-level page bean that pairs a tree of XML files with a detail editor for one object type at a
 * time. prepare must run first. It stores the project info and listener, opens the design-time
 * repository and wires the tree callbacks. Selecting a file opens its object type read-only,
 * executing a file opens it for editing, and creating a type opens it for editing and notifies the
 * listener. editDOFObjectType builds the editor from a POJO read from the repository. Taking over
 * writes the edits back into that POJO, marshals it, saves it and closes the editor, while cancel
 * only closes it.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.File;
import java.io.Serializable;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectEditorUI;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.ccaddons.dof.ui.tool.DOFTest;
import org.daltenia.ccaddons.dof.ui.tool.DOFToolLogic;
import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFJaxb;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Top level artifact for the DOF tool.
 *
 */
@CCGenClass(expressionBase = "#{d.DOFTool}")
public class DOFTool extends PageBeanComponent implements Serializable {

	public DOFTool() {
		// In preview, the bean is prepared with test project info and without a listener.
		if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
			DOFProjectInfo dpi = DOFTest.testCreateProjectInfo();
			prepare(dpi, null);
		}
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.DOFTool}";
	}

	/**
	 * The tree exists for the bean's lifetime. m_detailUI is null while no object type is open,
	 * including after a takeover or cancel.
	 */
	DOFToolXMLTree m_treeUI = new DOFToolXMLTree();
	DOFObjectEditorUI m_detailUI;

	DOFRepository m_designTimeRepository;
	DOFProjectInfo m_dofProjectInfo;

	public interface IListener {

		void reactOnObjectTypeSaved();
	}

	/**
	 * May be null, so every call on it is guarded.
	 */
	private IListener m_listener;

	public void prepare(DOFProjectInfo dpi, IListener listener) {
		m_listener = listener;
		m_dofProjectInfo = dpi;
		m_designTimeRepository = DOFRepository.designTimeInstance(m_dofProjectInfo);
		// These callbacks read this bean's fields when they fire, so they always use the project
		// info of the latest prepare.
		m_treeUI.prepare(m_dofProjectInfo, new DOFToolXMLTree.IListener() {

			@Override
			public void reactOnXMLFileSelection(String fileName) {
				String objectTypeId = DOFToolLogic.getObjectTypeNameFromFile(m_dofProjectInfo, new File(fileName));
				editDOFObjectType(objectTypeId, DOFENUMEditMode.READ);
			}

			@Override
			public void reactOnXMLFileExecution(String fileName) {
				String objectTypeId = DOFToolLogic.getObjectTypeNameFromFile(m_dofProjectInfo, new File(fileName));
				editDOFObjectType(objectTypeId, DOFENUMEditMode.EDIT);
			}

			@Override
			public void reactOnObjectTypeCreation(String objectTypeId) {
				// The listener is notified right after the editor opens, before any edit has been
				// taken over.
				editDOFObjectType(objectTypeId, DOFENUMEditMode.EDIT);
				if (m_listener != null) {
					m_listener.reactOnObjectTypeSaved();
				}
			}

		});
	}

	/**
	 * True while an editor is open in any mode other than READ. For example, after a file
	 * execution it stays true until takeover or cancel sets m_detailUI to null.
	 */
	public boolean getBoolNavigationBlocked() {
		if (m_detailUI != null) {
			if (m_detailUI.getMode() != DOFENUMEditMode.READ) {
				return true;
			}
		}
		return false;
	}

	public DOFToolXMLTree getTreeUI() {
		return m_treeUI;
	}

	/**
	 * Key of the open editor in the form "id/mode", for example "Customer/READ"; null when no
	 * editor is open.
	 */
	String m_currentlyEdited = null;

	public DOFObjectEditorUI getDetailUI() {
		return m_detailUI;
	}

	public void editDOFObjectType(String id, DOFENUMEditMode editMode) {
		// Selecting the same file twice in READ mode hits the early return and keeps the existing
		// editor and its state. Switching to EDIT gives a new key and rebuilds the editor.
		String nowEdited = id + "/" + editMode;
		if (ValueManager.checkIfStringsAreEqual(nowEdited, m_currentlyEdited)) {
			return;
		}
		m_currentlyEdited = nowEdited;
		DOFObjectType dot = DOFRepository.designTimeInstance(m_dofProjectInfo).readObjectType(id, true);
		// dot is captured by the listener below, so a takeover updates this same POJO.
		DOFObject dob = DOFBeanUtil.createFromPojo(dot);
		m_detailUI = DOFUtil.createDetailEditorUI(dob, new DOFObjectEditorUI.IListener() {

			@Override
			public void reactOnTakenOver() {
				DOFObject dob = m_detailUI.getInstance();
				// The order matters: values are copied into the POJO first, then it is marshalled
				// and saved. Both fields are then cleared so the next request rebuilds the editor,
				// even for the same key.
				DOFBeanUtil.updatePojo(dot, dob);
				DOFJaxb.marshalObject(dot);
				m_designTimeRepository.saveObjectType(dot);
				m_detailUI = null;
				m_currentlyEdited = null;
				if (m_listener != null) {
					m_listener.reactOnObjectTypeSaved();
				}
			}

			@Override
			public void reactOnCancel() {
				m_detailUI = null;
				m_currentlyEdited = null;
			}

		});
		// The mode is applied after creation. The cast that follows requires the editor's instance
		// UI to be a DOFObjectTypeUI, otherwise it throws ClassCastException.
		m_detailUI.setMode(editMode);
		((DOFObjectTypeUI) m_detailUI.getInstanceUI()).setDofProjectInfo(m_dofProjectInfo);
	}
}
