/*
 * Declares a persistor that can also run queries: executeQuery takes an object type and a filter
 * and returns a QueryResult, which pairs a list of DOFObject with a total count.
 */
package org.daltenia.ccaddons.dof;

import java.util.List;

public interface IDOFObjectPersistorQuery extends IDOFObjectPersistor {
	/**
	 * Result of a query
	 */
	public static class QueryResult {
		private List<DOFObject> i_objects;
		/**
		 * Set apart from the list, so it need not equal the list's size.
		 */
		private int i_totalCount;

		public QueryResult() {

		}

		public QueryResult(List<DOFObject> objects, int totalCount) {
			i_objects = objects;
			i_totalCount = totalCount;
		}

		/**
		 * result of query
		 */
		public List<DOFObject> getObjects() {
			return i_objects;
		}

		public void setObjects(List<DOFObject> objects) {
			i_objects = objects;
		}

		/**
		 * total number of objects
		 */
		public int getTotalCount() {
			return i_totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.i_totalCount = totalCount;
		}
	}

	/**
	 * executes a query
	 */
	public QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter);

}
