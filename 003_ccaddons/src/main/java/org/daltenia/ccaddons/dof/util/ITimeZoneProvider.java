package org.daltenia.ccaddons.dof.util;

import org.daltenia.ccaddons.dof.DOFObject;

/**
 * To be implemented by custom application
 *
 */
public interface ITimeZoneProvider {
    
    /**
     * Returns the time zone id to use for the object, given the one currently in effect.
     */
    public String findTimeZone(DOFObject object, String currentTimeZone);

}
