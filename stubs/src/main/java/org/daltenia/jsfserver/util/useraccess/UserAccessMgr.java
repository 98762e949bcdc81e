// Stand-in for the framework's user access: the current session's user (set by the sign-in,
// here by the caller; kept in the session map).
package org.daltenia.jsfserver.util.useraccess;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class UserAccessMgr
{
    static final String KEY = "ccCurrentUser";

    public static String getCurrentUser()
    {
        FacesContext fc = FacesContext.getCurrentInstance();
        return fc == null ? null : (String) fc.getSessionMap().get(KEY);
    }

    public static void setCurrentUser(String user)
    {
        FacesContext.getCurrentInstance().getSessionMap().put(KEY, user);
    }
}
