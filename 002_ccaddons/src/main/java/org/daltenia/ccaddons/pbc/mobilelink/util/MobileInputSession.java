/*
 * Holds the state shared between a desktop page and the mobile device linked to it: a random id,
 * the current text with its file names, the activation title and mode, and the used and connected
 * flags. Each state change by either side is pushed to every registered IMobileInputListener. An
 * id reset draws a new id, re-registers it with MobileInputMgr and clears the used and connected
 * flags, so the link carrying the old id stops working.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class MobileInputSession {
	
	/**
	 * A HashSet, so listeners are notified in no fixed order and adding an equal listener twice
	 * has no effect. A listener that adds or removes listeners while being notified makes the loop
	 * throw ConcurrentModificationException.
	 */
	Set<IMobileInputListener> m_listeners = new HashSet<IMobileInputListener>();
	
	String m_id = generateId();
	
	String m_text;
	String m_browserFileName;
	String m_serverFileName;
	
	String m_title;
	
	boolean m_activated = false;
	
	boolean m_connected = false;
	
	ENUMMobileInputMode m_mode;
	
	/**
	 * Set by MobileInputMgr when the mobile side first claims the id, and cleared again by
	 * resetId.
	 */
	boolean m_isUsed = false;
	
	Long m_maxFileSize = null;
	
	public boolean getConnected() {
		return m_connected;
	}
	
	public String getId() {
		return m_id;
	}
	
	public void setId(String id) {
		m_id = id;
	}
	
	public void resetId(boolean withEventNotification) {
		String formerId = m_id;
		// get a new id and re-register the session under it
		m_id = generateId();		
		MobileInputMgr.instance().updateMobileSessionRegistration(formerId, this);
		m_isUsed = false;
		m_connected = false;
		if (withEventNotification) {
			for (IMobileInputListener listener: m_listeners) {
				listener.reactOnMobileSessionidReset();
			}
		}
	}
	
	/**
	 * Returns the unpadded decimal text of a SecureRandom int from 0 to 999999998, so ids vary in
	 * length, for example "42" or "815337001".
	 */
	private static String generateId() {
		return new SecureRandom().nextInt(999999999)+"";
	}

	public Long getMaxFileSize() {
		return m_maxFileSize;
	}
	
	public void setMaxFileSize(Long maxFileSize) {
		m_maxFileSize = maxFileSize;
	}
	
	public ENUMMobileInputMode getMode() {
		return m_mode;
	}
	
	public String getText() {
		return m_text;
	}
	
	public void setTextByMobile(String text, String browserFileName, String serverFileName) {
		m_text = text;
		m_browserFileName = browserFileName;
		m_serverFileName = serverFileName;
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileTextUpdateByMobile(m_text, m_browserFileName, m_serverFileName);
		}
	}
	
	/**
	 * Updates only the text; file names from an earlier mobile update are kept.
	 */
	public void setTextByDesktop(String text) {
		m_text = text;
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileTextUpdateByDesktop(m_text);
		}
	}
	
	public void clearTextByMobile() {
		m_text = null;
		m_browserFileName = null;
		m_serverFileName = null;
	}

	public String getBrowserFileName() {
		return m_browserFileName;
	}
	
	public String getServerFileName() {
		return m_serverFileName;
	}
	
	public void activateMobile(String title, ENUMMobileInputMode mode) {
		m_activated = true;
		m_title = title;
		m_mode = mode;
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnActivated();
		}
	}
	
	public void deactivateMobile() {
		m_activated = false;
		m_title = null;
		m_mode = null;
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnDeactivated();
		}
	}
	
	public void addMobileInputListener(IMobileInputListener listener) {
		m_listeners.add(listener);
	}

	public void removeMobileInputListener(IMobileInputListener listener) {
		m_listeners.remove(listener);
	}
	
	public String getTitle() {
		return m_title;
	}
	
	public boolean getActivated() {
		return m_activated;
	}

	public boolean isUsed() {
		return m_isUsed;
	}

	public void setUsed(boolean isUsed) {
		this.m_isUsed = isUsed;
	}

	public void reactOnMobileConnected() {
		m_connected = true;
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileConnected();
		}
	}

	/**
	 * The id is reset without the reset event, so the old link is already dead before listeners
	 * hear of the disconnect.
	 */
	public void reactOnMobileDisconnected() {
		m_connected = false;
		resetId(false);		
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileDisconnected();
		}
	}

	public void reactOnMobileTextUpdateCancelled() {
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileTextUpdateCancelled();
		}
	}

	public void reactOnMobileTextUpdateFinished() {
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileTextUpdateFinished();
		}
	}

	/**
	 * Listeners stay registered, and the title, mode and text are kept. Only the two flags are
	 * cleared before listeners are told.
	 */
	public void destroy() {
		m_activated = false;
		m_connected = false;
		for (IMobileInputListener listener: m_listeners) {
			listener.reactOnMobileSessionDestroyed();
		}
	}
	

}
