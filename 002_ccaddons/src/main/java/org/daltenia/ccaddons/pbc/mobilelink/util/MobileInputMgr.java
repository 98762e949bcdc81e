/*
 * Keeps a process-wide map from mobile input session ids to sessions, so that a mobile request
 * carrying an id finds the session its desktop HTTP session created. The desktop side lazily
 * creates one session per HTTP session, stores it as a session attribute and registers it in the
 * map. Closing the HTTP session destroys the session and drops its entry. The mobile side may
 * claim an id only once: a second claim makes the session draw a new id, which the session
 * re-registers here through the shared instance.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import org.daltenia.ccaddons.pbc.mobilelink.CCMobileTextInputSender;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.ISessionAbstraction;
import org.daltenia.jsfserver.util.ISessionAbstractionListener;
import org.daltenia.jsfserver.util.SessionAbstractionHttpSession;
import org.daltenia.util.net.NetworkUtil;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Manager managing mobile input sessions.
 */
public class MobileInputMgr {
	
	/**
	 * MobileInputSession re-registers reset ids through instance(), so a replacement set by
	 * initializeInstance also receives id updates for sessions registered in the previous manager.
	 */
	static MobileInputMgr s_instance = new MobileInputMgr();
	
	public static MobileInputMgr instance() {
		return s_instance;
	}
	
	public static void initializeInstance(MobileInputMgr instance) {
		s_instance = instance;
	}


	Map<String, MobileInputSession> m_mobileInputSessions = new Hashtable<String, MobileInputSession>();
	
	/**
	 * An unknown id, or an entry whose session now has a different id, throws Error. The first
	 * claim marks the session used and returns it. A claim while the session is already used or
	 * connected resets its id and returns null, so the old link stops working and callers must
	 * handle null.
	 */
	public MobileInputSession findMobileInputSessionForMobileSide(String id) {
		MobileInputSession result = m_mobileInputSessions.get(id);
		if (result == null)
			throw new Error("Mobile input session is not available.");
		if (!ValueManager.checkIfStringsAreEqual(id, result.getId())) {
			m_mobileInputSessions.remove(id);
			throw new Error("Mobile input session is not available.");
		}
		if (result != null && (result.isUsed() || result.getConnected())) {
			resetIdOfMobileInputSessionDueToSecondAccess(id, result);
			return null;
		} else {
			result.setUsed(true);
			return result;
		}
	}
	
	
	/**
	 * The close listener reads mobileSession.getId() only when the HTTP session closes, so it
	 * removes the id that is current at that time, even after resets.
	 */
	public MobileInputSession getMobileInputSessionForDesktopSide() {
		HttpSession httpSession = HttpSessionAccess.getCurrentHttpSession();
		ISessionAbstraction sab = new SessionAbstractionHttpSession(httpSession);
		MobileInputSession result = (MobileInputSession)sab.getAttribute(MobileInputSession.class.getName());
		if (result == null) {
			result = new MobileInputSession();
			sab.setAttribute(MobileInputSession.class.getName(), result);
			m_mobileInputSessions.put(result.getId(), result);
			{
				MobileInputSession mobileSession = result;
				sab.addListener(
						new ISessionAbstractionListener() {
							
							@Override
							public void reactOnClosed() {
								mobileSession.destroy();
								MobileInputMgr.this.clearMobileInputSessionForDesktopSide(mobileSession.getId());
							}
							
						}
					);
			}
		}
		return result;
	}
	
	public void clearMobileInputSessionForDesktopSide(String mobileInputSessionId) {
		m_mobileInputSessions.remove(mobileInputSessionId);
	}
	
	public String calculateDefaultSenderURL() {
		HttpSessionAccess.ensureToRunInUIThread();
		MobileInputSession mis = getMobileInputSessionForDesktopSide();
		HttpServletRequest req = HttpSessionAccess.getCurrentRequest();
		String url = req.getHeader("daltenia-originalurl");
		int index = url.indexOf("/faces/");
		String pageName = CCMobileTextInputSender.class.getName()+".risc";
		String result = url.substring(0, index) + "/" + pageName + "?ccmobileinputsession=" + mis.getId();
		result = replaceLocalhost(result);
		return result;
	}


	// unregisters the former session id and registers the session under its current id
	public void updateMobileSessionRegistration(String formerId, MobileInputSession mis) {
		m_mobileInputSessions.remove(formerId);
		m_mobileInputSessions.put(mis.getId(), mis);
	}


	private void resetIdOfMobileInputSessionDueToSecondAccess(String id, MobileInputSession mis) {
		// the session id of the mobile input session has been accessed already -> we need to regenerate the session code
		mis.resetId(true);
		m_mobileInputSessions.put(mis.getId(), mis);
	}
	
	
	/** replaces localhost within the URL by the server's IP address, if exactly one address is found */
	protected String replaceLocalhost(String result) {
		if (result.contains("/localhost")) {
			List<NetworkUtil.IPAddressInfo> ipAddresses;
			ipAddresses = NetworkUtil.instance().findMyWifiIPAddresses(true);
			if (ipAddresses.size() == 1) {
				return result.replace("/localhost", "/"+ipAddresses.get(0).getIp()); // if we have exactly 1 wifi address, we take this one
			} else {
				ipAddresses = NetworkUtil.instance().findMyIPAddresses(true);
				if (ipAddresses.size() == 1) {
					return result.replace("/localhost", "/"+ipAddresses.get(0).getIp()); // if after wifi this is exactly 1, that's fine
				}
			}
		}
		return result;
	}

}
