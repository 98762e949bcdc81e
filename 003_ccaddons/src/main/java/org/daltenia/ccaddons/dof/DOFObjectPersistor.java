package org.daltenia.ccaddons.dof;

import java.util.Set;

/**
 * A persistor provides the persistency of the records of an object type. This
 * default implementation neither stores nor queries any instances.
 * 
 */
public class DOFObjectPersistor implements IDOFObjectPersistor {

	/**
	 * Storing a DOF instance. This method may need to store the hierarchically
	 * dependent objects (i.e. child records for DOFENUMDataClass.DOFINSTANCE
	 * and DOFENUMDataClass.DOFLIST properties).
	 * 
	 */
	public void save(DOFObject instance) {

	}

	/**
	 * Execution of the query (returns resulting objects). This method should
	 * provide true for the method "isAbleToQuery()"
	 * 
	 */
	public QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter) {
		// Returns null, not an empty result, so callers must check isAbleToQuery (false here)
		// before querying.
		return null;
	}

	/**
	 * Reading all distinct values for a property
	 * 
	 */
	public Set<Object> readDistinctValues(DOFObjectType objectType, DOFPropertyType property) {
		// Also returns null instead of an empty set.
		return null;
	}

	/**
	 * Deleting an object from the persistency
	 * 
	 * @param instance
	 */
	public void remove(DOFObject instance) {

	}

	/**
	 * Checking if instances can be stored to this persistor
	 */
	public boolean isAbleToPersistInstances() {
		// Returns false to match the save and remove methods, which do nothing.
		return false;
	}

	/**
	 * Checking if instances can be read from this persistor
	 */
	public boolean isAbleToQuery() {
		return false;
	}

	/**
	 * Checking if persistence in this persistor is supposed to be permanent
	 * (data may be permanent but it may also be only in memory and not
	 * permanent)
	 */
	public boolean isPermanent() {
		// Returns false because nothing is stored, in memory or permanently.
		return false;
	}

	/**
	 * Initiating persistor with a parameter
	 * 
	 */
	public void init(String param) {

	}

}
