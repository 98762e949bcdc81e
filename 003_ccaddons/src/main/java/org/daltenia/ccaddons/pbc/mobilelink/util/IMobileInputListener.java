/*
 * Callback interface that MobileInputSession uses to notify each registered listener of text
 * changes from mobile or desktop, connection and activation changes, cancelled or finished
 * updates, session destruction and id resets.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

public interface IMobileInputListener {

    public void reactOnMobileTextUpdateByMobile(String text);

    public void reactOnMobileTextUpdateByDesktop(String text);

    public void reactOnMobileConnected();

    public void reactOnMobileDisconnected();

    public void reactOnMobileTextUpdateCancelled();

    public void reactOnMobileTextUpdateFinished();

    public void reactOnActivated();

    public void reactOnDeactivated();

    public void reactOnMobileSessionDestroyed();

    public void reactOnMobileSessionidReset();
}
