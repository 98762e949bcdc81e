/*
 * Holds the state of one mobile text input exchange and passes each change on to its listeners.
 * Desktop and mobile code both write the same text field. Activation sets title and mode, while
 * deactivation clears only the title. The connected flag is set once and is never reset in this
 * class. Each notifying method updates state before calling listeners, so they read the new
 * values.
 */
package org.daltenia.ccaddons.pbc.util.mobile;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class MobileInputSession {

	private static final SecureRandom s_random = new SecureRandom();
	
	/**
	 * A HashSet ignores duplicate registrations, so each listener is notified once per event; the
	 * order of notification is unspecified.
	 */
	Set<IMobileInputListener> m_listeners = new HashSet<IMobileInputListener>();
	
	String m_id = createId();
			
	String m_text;
	
	String m_title;
	
	boolean m_activated = false;
	
	boolean m_connected = false;
	
	ENUMMobileInputMode m_mode = null;
	
	private static String createId()
	{
		// 128 random bits written in base 36 give an id of at most 25 characters, since 36^25
		// exceeds 2^128; the mobile side looks the session up by this key.
		return new BigInteger(128, s_random).toString(36);
	}
	
	public boolean getConnected()
	{
		return m_connected;
	}
	
	public String getId()
	{
		return m_id;
	}
	
	public void setId(String id)
	{
		m_id = id;
	}

	public ENUMMobileInputMode getMode()
	{
		return m_mode;
	}
	
	public String getText()
	{
		return m_text;
	}
	
	public void setTextByMobile(String text)
	{
		m_text = text;
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnMobileTextUpdateByMobile(m_text);
	}
	
	public void setTextByDesktop(String text)
	{
		m_text = text;
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnMobileTextUpdateByDesktop(m_text);
	}
	
	public void activateMobile(String title, ENUMMobileInputMode mode)
	{
		m_activated = true;
		m_title = title;
		m_mode = mode;
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnActivated();
	}
	
	public void deactivateMobile()
	{
		m_activated = false;
		m_title = null;
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnDeactivated();
	}
	
	public void addMobileInputListener(IMobileInputListener listener)
	{
		m_listeners.add(listener);
	}
	
	public void removeMobileInputListener(IMobileInputListener listener)
	{
		m_listeners.remove(listener);
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
	public boolean getActivated()
	{
		return m_activated;
	}
	
	public void reactOnMobileConnected()
	{
		m_connected = true;
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnMobileConnected();
	}
	
	public void reactOnMobileTextUpdateCancelled()
	{
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnMobileTextUpdateCancelled();
	}
	
	public void reactOnMobileTextUpdateFinished()
	{
		for (IMobileInputListener listener: m_listeners)
			listener.reactOnMobileTextUpdateFinished();
	}
}
