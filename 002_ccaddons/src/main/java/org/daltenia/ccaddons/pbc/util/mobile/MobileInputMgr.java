/*
 * Makes one mobile input session reachable from both sides. The desktop finds its session in the
 * current dialog session, creating and registering one on first use. The mobile finds the same
 * session by id in a static map. Clearing removes it from both places, and the sender URL carries
 * the id so the mobile page can look it up.
 */
package org.daltenia.ccaddons.pbc.util.mobile;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.ISessionAbstraction;

public class MobileInputMgr {

	/**
	 * Hashtable synchronizes each call, so concurrent requests can put and get without extra
	 * locking; in this class only the clear method removes entries.
	 */
	static Map<String,MobileInputSession> s_sessions = new Hashtable<String,MobileInputSession>();
	
	static public MobileInputSession getMobileInputSessionForMobileSide(String id)
	{
		MobileInputSession result = s_sessions.get(id);
		return result;
	}
	
	static public MobileInputSession getMobileInputSessionForDesktopSide()
	{
		ISessionAbstraction sab = HttpSessionAccess.getCurrentDialogSession();
		MobileInputSession result = (MobileInputSession) sab.getAttribute(MobileInputSession.class.getName());
		if (result == null)
		{
			result = new MobileInputSession();
			sab.setAttribute(MobileInputSession.class.getName(), result);
			s_sessions.put(result.getId(), result);
		}
		return result;
	}
	
	static public void clearMobileInputSessionForDesktopSide()
	{
		ISessionAbstraction sab = HttpSessionAccess.getCurrentDialogSession();
		MobileInputSession result = (MobileInputSession) sab.getAttribute(MobileInputSession.class.getName());
		if (result != null)
		{
			sab.removeAttribute(MobileInputSession.class.getName());
			s_sessions.remove(result.getId());
		}
	}
	
	static public String calculateDefaultSenderURL()
	{
		MobileInputSession mis = MobileInputMgr.getMobileInputSessionForDesktopSide();
		HttpServletRequest req = HttpSessionAccess.getCurrentRequest();
		String url = req.getHeader("daltenia-originalurl");
		// Everything before "/faces/" in the forwarded original URL becomes the application base,
		// so the header and that segment must be present: a missing header or an index of -1 would
		// throw here.
		int index = url.indexOf("/faces/");
		String result = url.substring(0,index) + "/ccpagebeancomponents.CCMobileTextInputSender.risc" + "?ccstyle=default201812risc" + "&ccscale=1.25" + "&ccmobileinputsession=" + mis.getId();
		return result;
	}
}
