/*
 * Callbacks that MobileInputSession invokes on each of its registered listeners when its text,
 * connection, activation or id changes, or when it is destroyed.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

public interface IMobileInputListener {

	void reactOnMobileTextUpdateByMobile(String text, String browserFileName, String serverFileName);

	void reactOnMobileTextUpdateByDesktop(String text);

	void reactOnMobileConnected();

	void reactOnMobileDisconnected();

	void reactOnMobileTextUpdateCancelled();

	void reactOnMobileTextUpdateFinished();

	void reactOnActivated();

	void reactOnDeactivated();

	void reactOnMobileSessionDestroyed();

	void reactOnMobileSessionidReset();
	
}
