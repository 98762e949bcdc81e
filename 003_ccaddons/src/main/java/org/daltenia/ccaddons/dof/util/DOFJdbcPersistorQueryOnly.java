package org.daltenia.ccaddons.dof.util;

import org.daltenia.ccaddons.dof.DOFObject;

/**
 * Special version of DOFJdbcPersistor: readonly persistence. Instances can be queried, but saving or
 * removing an instance throws an error.
 */
public class DOFJdbcPersistorQueryOnly extends DOFJdbcPersistor
{

    /**
     * Callers can check this before calling save or remove, which always throw here.
     */
    public boolean isAbleToPersistInstances()
    {
        return false;
    }

    /**
     * Thrown as Error rather than Exception, so ordinary catch (Exception) blocks do not absorb
     * it.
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
