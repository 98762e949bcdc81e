/*
 * Assigns one user ID to one group ID; the user list of DOFAllAuthorizationData is read into the
 * user-to-group index from these.
 */
package org.daltenia.ccaddons.dof.util.authorization;

import java.io.Serializable;

public class DOFUserData implements Serializable {

    String m_userId;
    String m_groupId;

    public String getUserId() {
        return m_userId;
    }

    public void setUserId(String user) {
        m_userId = user;
    }

    public String getGroupId() {
        return m_groupId;
    }

    public void setGroupId(String group) {
        m_groupId = group;
    }

}
