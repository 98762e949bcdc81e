/*
 * Stores and retrieves named object filters per object type and user: filters are saved under a
 * user and filter name, read back, removed, or listed per user or for all users, and a user's
 * default filter can be read.
 */
package org.daltenia.ccaddons.dof;

import java.util.List;

/**
 * definition of manager for filter persistence
 */
public interface IDOFObjectFilterDataManager
{
    public void saveFilter(DOFObjectFilter filter, String userName, String filterName);
    public DOFObjectFilter readFilter(DOFObjectType objectType, String userName, String filterName);
    public DOFObjectFilter readDefaultFilter(DOFObjectType objectType, String userName);
    public void removeFilter(DOFObjectType objectType, String userName, String filterName);
    public List<String> getFilterNamesByUser(DOFObjectType objectType, String username);
    public List<String> getFilterNamesAll(DOFObjectType objectType);   
}
