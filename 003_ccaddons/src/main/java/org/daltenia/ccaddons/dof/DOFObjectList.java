package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.List;

/**
 * An object list is the embodiment of a DOFENUMDataClass.DOFLIST property
 * (i.e. a property that shall hold all the children objects to an existing
 * parent object).
 * 
 */
public class DOFObjectList {

	/**
	 * getList hands out this live list, so callers change the content directly.
	 */
	List<DOFObject> m_list = new ArrayList<DOFObject>();

	DOFObjectType m_objectType;

	public DOFObjectList(DOFObjectType objectType) {
		m_objectType = objectType;
	}

	public List<DOFObject> getList() {
		return m_list;
	}

	public void setList(List<DOFObject> list) {
		// The given list is stored as is, so later changes by the caller show up here. A null list
		// would make createClone fail.
		this.m_list = list;
	}

	/**
	 * Provides the object type of the DOF objects being contained in this list.
	 * 
	 */
	public DOFObjectType getObjectType() {
		return m_objectType;
	}

	/**
	 * Defines the object type of the DOF objects being contained in this list.
	 * 
	 */
	public void setObjectType(DOFObjectType objectType) {
		this.m_objectType = objectType;
	}
	
	/**
	 * Returns clone (creates clones of the contained DOF objects) 
	 */
	public DOFObjectList createClone() {
		DOFObjectList result = new DOFObjectList(m_objectType);
		for (DOFObject dob : m_list) {
			// This is a deep copy: each child is cloned by its own createClone, while the object
			// type is shared.
			DOFObject clonedDob = dob.createClone();
			result.m_list.add(clonedDob);
		}
		return result;
	}

	
}
