package org.daltenia.ccaddons.pbc.mobilelink.util;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.mobilelink.CCMobileTextInputSender;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.ISessionAbstraction;
import org.daltenia.jsfserver.util.ISessionAbstractionListener;
import org.daltenia.jsfserver.util.SessionAbstractionHttpSession;
import org.daltenia.util.net.NetworkUtil;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Registry of mobile input sessions by id, shared by the desktop side that creates them and the
 * mobile side that looks them up.
 */
public class MobileInputMgr {
	
	/**
	 * Replaceable through initializeInstance so a subclass can be used, for example to change
	 * replaceLocalhost.
	 */
	static MobileInputMgr s_instance = new MobileInputMgr ();
	public static MobileInputMgr instance (){
		return s_instance;
	}
	public static void initializeInstance (MobileInputMgr instance){
		s_instance = instance;
	}
	
	/**
	 * Hashtable because desktop and mobile requests reach this map from different threads.
	 */
	Map<String,MobileInputSession> m_mobileInputSessions = new Hashtable<String,MobileInputSession>();

	/**
	 * An id admits exactly one mobile access: the first call marks the session used; any later
	 * call returns null and moves the session to a new id, so the old link stops working.
	 */
	public MobileInputSession findMobileInputSessionForMobileSide (String id){
		MobileInputSession result = m_mobileInputSessions.get(id);
		if (result == null)
			// mobile input session is no longer known to desktop
			throw new Error ("Mobile input session is not available.");
		// A registration left under the old id is dropped here, so it fails once and is gone.
		if (ValueManager.checkIfStringsAreEqual(id, result.getId())==false){
			// session is registered under a different id by now:
			m_mobileInputSessions.remove(id);
			throw new Error ("Mobile input session is not available.");
		}
		// Already used or connected: treat as a second access and give the session a fresh id.
		if (result!=null)
			if (result.isUsed() || result.getConnected()){
				resetIdOfMobileInputSessionDueToSecondAccess (id, result);
				return null;
			}
			else
				result.setUsed(true);
		return result;
	}
	
	/**
	 * Mobile input session on desktop side is kept in the http-session. As it
	 * also needs to be found from mobile side, it is registered in this manager as well.
	 */
	public MobileInputSession getMobileInputSessionForDesktopSide (){
		HttpSession httpSession = HttpSessionAccess.getCurrentHttpSession();
		ISessionAbstraction sab = new SessionAbstractionHttpSession (httpSession);
		MobileInputSession result = (MobileInputSession) sab.getAttribute(MobileInputSession.class.getName());
		// Created once per http session; the close listener removes it from the registry so
		// entries do not outlive their desktop session.
		if (result==null){
			result = new MobileInputSession ();
			sab.setAttribute(MobileInputSession.class.getName(), result);
			m_mobileInputSessions.put(result.getId(), result);
			MobileInputSession mobileSession = result;
			sab.addListener(new ISessionAbstractionListener (){
				public void reactOnClosed (){
					mobileSession.destroy();
					clearMobileInputSessionForDesktopSide (mobileSession.getId());
				}
			});
		}
		return result;
	}
	
	/**
	 * Makes sure that mobile input session is removed from registry on desktop side
	 */
	public void clearMobileInputSessionForDesktopSide (String mobileInputSessionId){
		m_mobileInputSessions.remove(mobileInputSessionId);
	}

	/**
	 * Calculated on desktop side: the default URL under which the mobile side
	 * opens the CCMobileTextInputSender page for the current mobile input session.
	 */
	public String calculateDefaultSenderURL (){

		// the current URL of the application is needed, so this must run
		// within the processing of a desktop request:
		HttpSessionAccess.ensureToRunInUIThread();
		
		// gather mobile session
		MobileInputSession mis = getMobileInputSessionForDesktopSide ();
		
		// gather url
		HttpServletRequest req = HttpSessionAccess.getCurrentRequest();
		// The header carries the URL as seen by the client, and the result is cut at "/faces/";
		// without either, this fails.
		String url = req.getHeader("daltenia-originalurl");
		
		// cutoff anything after faces/ included
		int index = url.indexOf("/faces/");
		
		// make last name the component risc with parameters
		String pageName = CCMobileTextInputSender.class.getName() + ".risc";
		String result = url.substring(0, index) + "/" + pageName + "?ccmobileinputsession=" + mis.getId();
		
		result = replaceLocalhost (result);
		
		return result;
	}


	/**
	 * Call after a session changed its id, so lookups by the new id work and the old id no longer
	 * does.
	 */
	public void updateMobileSessionRegistration (String formerId, MobileInputSession mis){
		m_mobileInputSessions.remove(formerId);
		m_mobileInputSessions.put(mis.getId(), mis);
	}
	
	private void resetIdOfMobileInputSessionDueToSecondAccess (String id, MobileInputSession mis){
		mis.resetId(true);
		m_mobileInputSessions.put(mis.getId(), mis);
	}
	
	/**
	 * A phone cannot reach "localhost", so it is replaced by this machine's address, but only when
	 * exactly one wifi address, or else exactly one address overall, is found; otherwise the URL
	 * is returned unchanged.
	 */
	protected String replaceLocalhost (String result){
		if (result.contains("/localhost")){
        	List<NetworkUtil.IPAddressInfo> ipAddresses = NetworkUtil.instance().findMyWifiIPAddresses(true);
        	if (ipAddresses.size()==1)
        		return result.replace("/localhost", "/" + ipAddresses.get(0).getIp());
        	ipAddresses = NetworkUtil.instance().findMyIPAddresses(true);
        	if (ipAddresses.size()==1)
        		return result.replace("/localhost", "/" + ipAddresses.get(0).getIp());
		}
		return result;
	}
}
