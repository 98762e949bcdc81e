/*
 * Holds the state of one desktop-to-mobile input pairing: a random id, the current text, the
 * activation title and mode, and the connected and used flags. Every state-changing method first
 * updates the fields and then calls the matching callback on each registered IMobileInputListener.
 * resetId passes both the former id and the session itself to MobileInputMgr, and it clears the
 * used and connected flags. A disconnect always triggers resetId(false), so the id changes without
 * the reset event being sent.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class MobileInputSession {

    String m_id;
    String m_text;
    boolean m_activated = false;
    boolean m_connected = false;
    ENUMMobileInputMode m_mode;
    /**
     * A HashSet means adding the same listener twice registers it only once, and callbacks run in
     * no defined order.
     */
    Set<IMobileInputListener> m_listeners = new HashSet<IMobileInputListener>();
    String m_title;
    /**
     * Set only through setUsed and cleared again by resetId.
     */
    boolean m_isUsed = false;

    public MobileInputSession() {
        // Each new session starts with a freshly generated id.
        m_id = generateId();
    }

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
        m_id = generateId();
        // we need to update the MobileInputMgr to ensure that the new id will be found
        MobileInputMgr.instance().updateMobileSessionRegistration(formerId, this);
        // so that the reset session can be used again
        m_isUsed = false;
        m_connected = false;
        // the reset event is only sent in case of duplicate use of one session, not in case of disconnect
        if (withEventNotification) {
            for (IMobileInputListener listener : m_listeners) {
                listener.reactOnMobileSessionidReset();
            }
        }
    }

    private static String generateId() {
        // Produces the decimal text of a value from 0 to 999999998, such as "42" or "987654321".
        // Ids are not zero-padded, so their length varies, and two sessions can draw the same
        // value.
        return (new SecureRandom().nextInt(999999999)) + "";
    }

    public ENUMMobileInputMode getMode() {
        return m_mode;
    }

    public String getText() {
        return m_text;
    }

    /**
     * Both setters store the text before notifying, so a listener that reads getText during its
     * callback sees the new value. The two setters differ only in which callback fires.
     */
    public void setTextByMobile(String text) {
        m_text = text;
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileTextUpdateByMobile(m_text);
        }
    }

    public void setTextByDesktop(String text) {
        m_text = text;
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileTextUpdateByDesktop(m_text);
        }
    }

    public void activateMobile(String title, ENUMMobileInputMode mode) {
        m_activated = true;
        m_title = title;
        m_mode = mode;
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnActivated();
        }
    }

    /**
     * Clears the title and mode, so getTitle and getMode return null until the next
     * activateMobile.
     */
    public void deactivateMobile() {
        m_activated = false;
        m_title = null;
        m_mode = null;
        for (IMobileInputListener listener : m_listeners) {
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
        m_isUsed = isUsed;
    }

    public void reactOnMobileConnected() {
        m_connected = true;
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileConnected();
        }
    }

    /**
     * resetId(false) gives the session a new id and clears m_isUsed without sending
     * reactOnMobileSessionidReset. Listeners then receive reactOnMobileDisconnected while already
     * seeing the new id.
     */
    public void reactOnMobileDisconnected() {
        m_connected = false;
        resetId(false);
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileDisconnected();
        }
    }

    public void reactOnMobileTextUpdateCancelled() {
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileTextUpdateCancelled();
        }
    }

    public void reactOnMobileTextUpdateFinished() {
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileTextUpdateFinished();
        }
    }

    /**
     * Clears only the activation and connection flags and keeps the id, text, title, mode and
     * listeners, so listeners that are still registered receive reactOnMobileSessionDestroyed.
     */
    public void destroy() {
        m_activated = false;
        m_connected = false;
        for (IMobileInputListener listener : m_listeners) {
            listener.reactOnMobileSessionDestroyed();
        }
    }
}
