// Stand-in for the framework's user access: no sign-in here. The current user is the session's
// value "ccUser" (a test may set it), else "anonymous".
package org.daltenia.jsfserver.util.useraccess;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class UserAccessMgr
{
    public static final String USER_KEY = "ccUser";

    public static String getCurrentUser()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        Object user = context == null ? null : context.getSessionMap().get(USER_KEY);
        return user == null ? "anonymous" : user.toString();
    }
}
