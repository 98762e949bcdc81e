/*
 * Shows a property whose value is a DOFObjectList as an embedded list editor. The constructor
 * reads the element object type named by the property from DOFRepository and calls prepare.
 * prepare wraps the list in a DOFObjectListPersistor and configures the editor to allow creation,
 * with no filtering, read-only items, no header and a footer. Edit mode changes are forwarded to
 * the editor.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectList;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.pbc.mode.ModeList;
import org.daltenia.ccaddons.dof.util.DOFObjectListPersistor;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFUtil;

public class DOFPropertyListUI extends DOFPropertyUI {

	/**
	 * Editor built by prepare; setEditMode relies on prepare having run, which the constructor
	 * ensures.
	 */
	DOFObjectListEditorUI	m_listEditorUI;
	
	DOFObjectType			m_objectType;
	
	/**
	 * Height of the list area, "200" unless set.
	 */
	String					m_height = "200";

	public DOFPropertyListUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
		
		String objectTypeId = propertyType.getObjectTypeId();
		DOFObjectType objectType = DOFRepository.instance().readObjectType(objectTypeId, true);
		
		prepare(objectType);
		
	}
	
	public void prepare(DOFObjectType objectType) {
		
		m_objectType = objectType;
		m_listEditorUI = new DOFObjectListEditorUI();
		
		// The property value must be a non-null DOFObjectList, because it is cast and getList is
		// called on it.
		DOFObjectList dol = (DOFObjectList)m_objectUI.getInstance().getPropertyValue(m_propertyType.getId());
		DOFObjectListPersistor dop = new DOFObjectListPersistor(dol, true);
		
		m_listEditorUI = DOFUtil.createListUI(m_objectType);
		ModeList modeList = new ModeList();
		modeList.setEnabledCreation(true);
		modeList.setEnabledFiltering(false);
		modeList.setItemsEditable(false);
		modeList.setShowHeader(false);
		modeList.setShowFooter(true);
		// The editor receives a new list filled with the current entries, while the persistor
		// wraps the DOFObjectList itself.
		List<DOFObject> dos = new ArrayList<DOFObject>();
		dos.addAll(dol.getList());
		m_listEditorUI.prepare(m_objectType, dos, modeList, dop, null);
		
		m_listEditorUI.setRenderVerticalTitle(false);
		
	}
	
	/*******************************************************************************************************************
	 * @see org.daltenia.ccaddons.dof.pbc.DOFPropertyUI#setEditMode(org.daltenia.ccaddons.dof.DOFENUMEditMode)
	 ******************************************************************************************************************/
	public void setEditMode(DOFENUMEditMode editMode) {
		// Passes the mode to the list editor as well as the base UI.
		super.setEditMode(editMode);
		m_listEditorUI.setEditMode(editMode);
	}
	
	public DOFObjectListEditorUI getListEditorUI() {
		return m_listEditorUI;
	}
	
	public String getHeight() {
		return m_height;
	}
	
	public void setHeight(String height) {
		m_height = height;
	}

	
}
