package org.daltenia.ccaddons.pbc;

/**
 * This object gives access to its initialize method.
 */
public interface ICCInitialize {

    /**
     * Used by the list, detail and editor components as a shared setup entry point.
     */
    public void initialize();

}
