/*
 * Pairs a desktop dialog session with a mobile device through a shared input session. The desktop
 * side creates the session lazily, stores it as a dialog-session attribute and registers it under
 * its id in a static map. The mobile side later looks it up by that id, and a sender URL carrying
 * the id links the two.
 */
package org.daltenia.ccaddons.pbc.util.mobile;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Hashtable;
import java.util.Map;

import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.ISessionAbstraction;

public class MobileInputMgr
{

    /**
     * Shared by all dialog sessions. Entries leave only through
     * clearMobileInputSessionForDesktopSide.
     */
    static Map<String, MobileInputSession> s_sessions = new Hashtable<String, MobileInputSession>();

    //********************************************************************
    //** API for mobile controller
    //********************************************************************
    public static MobileInputSession getMobileInputSessionForMobileSide(String smiSessionId)
    {
        // Gives null for an unknown or already cleared id.
        MobileInputSession result = s_sessions.get(smiSessionId);
        return result;
    }

    //********************************************************************
    //** API for host app ...
    //********************************************************************
    public static MobileInputSession getMobileInputSessionForDesktopSide()
    {
        ISessionAbstraction sab = HttpSessionAccess.getCurrentDialogSession();
        MobileInputSession result = (MobileInputSession) sab.getAttribute(MobileInputSession.class.getName());
        // The first call in a dialog session creates the session and registers it. Later calls
        // reuse it.
        if (result == null)
        {
            result = new MobileInputSession();
            sab.setAttribute(MobileInputSession.class.getName(), result);
            s_sessions.put(result.getId(), result);
        }
        return result;
    }

    public static void clearMobileInputSessionForDesktopSide()
    {
        ISessionAbstraction sab = HttpSessionAccess.getCurrentDialogSession();
        MobileInputSession result = (MobileInputSession) sab.getAttribute(MobileInputSession.class.getName());
        if (result != null)
        {
            sab.removeAttribute(MobileInputSession.class.getName());
            // Drops the session from both the dialog session and the map, so the mobile side can
            // no longer find it.
            s_sessions.remove(result.getId());
        }
    }

    public static String calculateDefaultSenderURL()
    {
        MobileInputSession mis = getMobileInputSessionForDesktopSide();
        HttpServletRequest req = HttpSessionAccess.getCurrentRequest();
        String url = req.getHeader("daltenia-originalurl");
        // The header must be present and contain "/faces/"; otherwise this line or the substring
        // below throws.
        int index = url.indexOf("/faces/");
        // Keeps everything before "/faces/", so "/app/faces/page" gives
        // "/app/ccpagebeancomponents..." with the session id appended.
        String result = url.substring(0, index) + "/ccpagebeancomponents.CCMobileTextInputSender.risc?ccstyle=default201812risc&ccscale=1.25&ccmobileinputsession=" + mis.getId();
        return result;
    }

}
