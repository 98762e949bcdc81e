package org.daltenia.ccaddons.dof;

import java.util.List;
import java.util.Set;

/**
 * Persistor responsible for one object type. Typically implemented as (JPA) persistor.
 * One persistor typically has one configuration e.g. class name
 * A persistor is supposed to retrieve objects from a repository, supply them to clients
 * and decide what to do upon save requests in regard to the nature of the configured repository
 * (e.g. enrich the version for JPA objects)
 */
public interface IDOFObjectPersistor
{
    /**
     * Receives the persistor's single configuration string before any other call.
     */
    public void init(String configuration);
    
    /**
     * Capability flags; callers are expected to check these before calling executeQuery or save.
     */
    public boolean isAbleToPersistInstances();
    public boolean isAbleToQuery();
    public boolean isPermanent();
    
    public QueryResult executeQuery(DOFObjectType objectType, DOFObjectFilter filter);
    public Set<Object> readDistinctValues(DOFObjectType objectType, DOFPropertyType propertyType);
    public void save(DOFObject objectToSave);
    public void remove(DOFObject objectToRemove);
    
    /**
     * The total count is held separately from the object list, so it can exceed the number of
     * objects returned when a query is limited.
     */
    public static class QueryResult
    {
        private List<DOFObject> i_objects;
        private int i_totalCount;
        
        public QueryResult() {}
        
        /**
         * Stores the given list without copying it.
         */
        public QueryResult (List<DOFObject> objects, int totalCount)
        {
            i_objects = objects;
            i_totalCount = totalCount;
        }
        
        public List<DOFObject> getObjects()
        {
            return i_objects;
        }
        public void setObjects(List<DOFObject> objects)
        {
            i_objects = objects;
        }
        public int getTotalCount()
        {
            return i_totalCount;
        }
        public void setTotalCount(int totalCount)
        {
            i_totalCount = totalCount;
        }
    }
}
