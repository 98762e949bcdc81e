/*
 * Callback contract through which a mobile input session notifies each registered listener of text
 * updates from either side, connection, cancel, finish, activation and deactivation.
 */
package org.daltenia.ccaddons.pbc.util.mobile;

public interface IMobileInputListener {

    public void reactOnMobileTextUpdateByMobile(String text);
    
    public void reactOnMobileTextUpdateByDesktop(String text);
    
    public void reactOnMobileConnected();
    
    public void reactOnMobileTextUpdateCancelled();
    
    public void reactOnMobileTextUpdateFinished();
    
    public void reactOnActivated();
    
    public void reactOnDeactivated();
    
}
