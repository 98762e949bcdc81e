// Stand-in for the framework's tenant access: the current session's tenant (kept in the session map).
package org.daltenia.jsfserver.util.useraccess;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class TenantAccessMgr
{
    static final String KEY = "ccCurrentTenant";

    public static String getCurrentTenant()
    {
        FacesContext fc = FacesContext.getCurrentInstance();
        return fc == null ? null : (String) fc.getSessionMap().get(KEY);
    }

    public static void setCurrentTenant(String tenant)
    {
        FacesContext.getCurrentInstance().getSessionMap().put(KEY, tenant);
    }
}
