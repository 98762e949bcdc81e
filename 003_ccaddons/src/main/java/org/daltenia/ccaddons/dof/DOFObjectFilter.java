/*
 * Holds the filter state for one object type: lists of filter items keyed by property type id, a
 * free all-text string, and grid layout state for sorting, column order, excluded columns and
 * widths. Items are added per property; DOFDofwPersistor.executeQuery reads the keys through
 * getPropertyTypeIdsWithFilterDefinition, fetches each list through getFilterItems and reads
 * getAllTextFilter. Most getters hand out the live collections, so callers that change a returned
 * map, key set or list change this filter.
 */
package org.daltenia.ccaddons.dof;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.util.fixgridpersistence.GridColumnSequenceInfo;
import org.daltenia.jsfserver.util.fixgridpersistence.GridColumnSortInfo;
import org.daltenia.jsfserver.util.fixgridpersistence.GridColumnWidthInfo;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * Filter for an instance of a DOF object type
 */
//</editor-fold>
public class DOFObjectFilter {

	// define properties to the filter criterias
	DOFObjectType m_objectType;
	
	// Reference to the filters:
	Map<String, List<IDOFObjectFilterItem>> m_propertyFilters = new HashMap<String, List<IDOFObjectFilterItem>> ();
	
	// global text filter
	String m_allTextFilter;
	
	// state information from grid utility:
	List<GridColumnSortInfo> m_sortInfos = new ArrayList<GridColumnSortInfo> ();
	/**
	 * These grid lists can be set to null through their setters; the getters then replace null
	 * with a new empty list.
	 */
	List<GridColumnSequenceInfo> m_columnSequenceInfos = new ArrayList<GridColumnSequenceInfo> ();
	List<GridColumnSequenceInfo> m_columnSequenceExcludedInfos = new ArrayList<GridColumnSequenceInfo> ();
	List<GridColumnWidthInfo> m_columnWidthInfos = new ArrayList<GridColumnWidthInfo> ();
	
	//
	// constructor
	//
	public DOFObjectFilter ( DOFObjectType objectType ) {
		m_objectType = objectType;
	}
	
	//
	// createCopyWithoutFilterData ======================================================================
	//
	public DOFObjectFilter createCopyWithoutFilterData ( DOFObjectFilter filter ) {
		// Reads only from the filter argument, not from this instance. The four grid lists are
		// shared by reference, so changes made through one filter show in the other, while the new
		// filter starts with no property items and no all-text filter.
		DOFObjectFilter result = new DOFObjectFilter ( filter.getObjectType() );
		result.m_sortInfos = filter.m_sortInfos;
		result.m_columnSequenceInfos = filter.m_columnSequenceInfos;
		result.m_columnSequenceExcludedInfos = filter.m_columnSequenceExcludedInfos;
		result.m_columnWidthInfos = filter.m_columnWidthInfos;
		return result;
	}

	//
	// get/set
	//
	public DOFObjectType getObjectType() {
		return m_objectType;
	}

	public void setObjectType(DOFObjectType objectType) {
		m_objectType = objectType;
	}

	public Map<String, List<IDOFObjectFilterItem>> getPropertyFilters() {
		return m_propertyFilters;
	}
	
	
    /**
     * The list for a property is created on its first item; further items are appended, with
     * duplicates kept.
     */
    public void addPropertyFilterItem ( DOFPropertyType propertyType, IDOFObjectFilterItem filterItem ) {
    	List<IDOFObjectFilterItem> filters = m_propertyFilters.get(propertyType.getId());
    	if ( filters == null ) {
    		filters = new ArrayList<IDOFObjectFilterItem> ();
    		m_propertyFilters.put(propertyType.getId(), filters);
    	}
    	filters.add(filterItem);
    }
    
    public void removePropertyFilterItemsForProperty(DOFPropertyType pt) {
        m_propertyFilters.remove(pt.getId());
    }
        
    public void removePropertyFilterItemsAll() {
        m_propertyFilters.clear();
    }

    /**
     * Returns the stored list when one exists; otherwise it returns a fresh empty list that is not
     * stored, so adding to it does not change the filter.
     */
    public List<IDOFObjectFilterItem> getFilterItems ( DOFPropertyType pt ) {
    	List<IDOFObjectFilterItem> result = null;
    	result = m_propertyFilters.get(pt.getId());
    	if ( result == null ) {
    		result = new ArrayList<IDOFObjectFilterItem> ();
    	}
    	return result;
    }
    
    //
    // getAllFilterItems ====================================================
    //
    public List<IDOFObjectFilterItem> getAllFilterItems () {
    	// The order follows HashMap iteration over the property ids, so it is not fixed.
    	List<IDOFObjectFilterItem> result = new ArrayList<IDOFObjectFilterItem> ();
    	for ( String key : m_propertyFilters.keySet() ) {
    		List<IDOFObjectFilterItem> items = m_propertyFilters.get(key);
    		if ( items != null ) {
    			result.addAll(items);
    		}
    	}
    	return result;
    }

    /**
     * Joins the items' filter strings with ", ", so "5" and "7" give "5, 7". The comma is added
     * only when text is already present, so a first item rendered as "" followed by "7" gives just
     * "7".
     */
    public String getFilterText ( DOFPropertyType pt ) {
        StringBuffer sb = new StringBuffer();
        
        List<IDOFObjectFilterItem> items = m_propertyFilters.get(pt.getId());
        if ( items != null ) {
        	for ( IDOFObjectFilterItem item : items ) {
        		if ( sb.length() != 0 ) {
        			sb.append(", ");
        		}
        		sb.append(item.toFilterString());
        	}
        }
        return sb.toString();
    }

    //
    // getPropertyTypeIdsWithFilterDefinition =============================
    //
    public Set<String> getPropertyTypeIdsWithFilterDefinition () {
    	// Returns the live key set. A property keeps its key even when all its items are empty,
    	// which executeQuery then skips.
    	return m_propertyFilters.keySet();
    }
    
    //
    // isEmpty ================================================================
    //
    public boolean isEmpty () {
    	// Looks only at the property map: a filter with only an all-text string, or with keys
    	// whose item lists are all empty, still counts as non-empty or empty accordingly.
    	if ( m_propertyFilters.size() == 0 ) {
    		return true;
    	}
    	return false;
    }
    
    public List<GridColumnSortInfo> getSortInfos() {
        if (m_sortInfos == null) {
            m_sortInfos = new ArrayList<GridColumnSortInfo>();
        }
        return m_sortInfos;
    }

    public void setSortInfos(List<GridColumnSortInfo> sortInfos) {
        m_sortInfos = sortInfos;
    }

    public List<GridColumnSequenceInfo> getColumnSequenceInfos() {
        if (m_columnSequenceInfos == null) {
            m_columnSequenceInfos = new ArrayList<GridColumnSequenceInfo>();
        }
        return m_columnSequenceInfos;
    }

    public void setColumnSequenceInfos(List<GridColumnSequenceInfo> columnSequenceInfos) {
        m_columnSequenceInfos = columnSequenceInfos;
    }

    public List<GridColumnSequenceInfo> getColumnSequenceExcludedInfos() {
        if (m_columnSequenceExcludedInfos == null) {
            m_columnSequenceExcludedInfos = new ArrayList<GridColumnSequenceInfo>();
        }
        return m_columnSequenceExcludedInfos;
    }

    public void setColumnSequenceExcludedInfos(List<GridColumnSequenceInfo> columnSequenceExcludedInfos) {
        m_columnSequenceExcludedInfos = columnSequenceExcludedInfos;
    }

    public List<GridColumnWidthInfo> getColumnWidthInfos() {
        if (m_columnWidthInfos == null) {
            m_columnWidthInfos = new ArrayList<GridColumnWidthInfo>();
        }
        return m_columnWidthInfos;
    }

    public void setColumnWidthInfos(List<GridColumnWidthInfo> columnWidthInfos) {
        m_columnWidthInfos = columnWidthInfos;
    }
    
    public String getAllTextFilter() {
        return m_allTextFilter;
    }

    public void setAllTextFilter(String allTextFilter) {
        m_allTextFilter = allTextFilter;
    }

}
