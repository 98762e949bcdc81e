// Stand-in for the framework's user access: the headless host has no sign-in; the user is the
// one the session map names under CURRENT_USER, else "anonymous".
package org.daltenia.jsfserver.util.useraccess;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class UserAccessMgr
{
    public static final String CURRENT_USER = "ccCurrentUser";

    public static String getCurrentUser()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        Object user = context == null ? null : context.getSessionMap().get(CURRENT_USER);
        return user == null ? "anonymous" : user.toString();
    }
}
