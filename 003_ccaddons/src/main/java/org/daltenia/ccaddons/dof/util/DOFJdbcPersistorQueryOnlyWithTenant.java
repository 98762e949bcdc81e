package org.daltenia.ccaddons.dof.util;

import org.daltenia.ccaddons.dof.DOFObject;

/**
 * Special version of DOFJdbcPersistorWithTenant: readonly persistence. Instances can be queried, but saving
 * or removing an instance throws an error.
 */
public class DOFJdbcPersistorQueryOnlyWithTenant extends DOFJdbcPersistorWithTenant
{

    /**
     * Returns false so callers can skip save and remove, which always throw in this class.
     */
    public boolean isAbleToPersistInstances()
    {
        return false;
    }

    /**
     * Thrown as Error, not Exception, so catch (Exception) handlers do not swallow it.
     */
    public void save(DOFObject instance)
    {
        throw new Error("This persistor cannot persist object instances.");
    }

    public void remove(DOFObject instance)
    {
        throw new Error("This persistor cannot persist object instances.");
    }
}
