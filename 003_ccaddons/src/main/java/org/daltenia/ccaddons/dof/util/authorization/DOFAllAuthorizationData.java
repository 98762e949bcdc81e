/*
 * Root of the authorization XML, holding user-to-group assignments and, per group, the object type
 * authorizations, with JAXB element names "user" and "group".
 */
package org.daltenia.ccaddons.dof.util.authorization;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.ValueManager;

@XmlRootElement
public class DOFAllAuthorizationData {

    List<DOFUserData> m_users = new ArrayList<DOFUserData>();
    List<DOFUserGroupData> m_groups = new ArrayList<DOFUserGroupData>();

    /**
     * Returns the list of the first group whose ID matches, or null when none matches; the group's
     * own list is returned, so changes to it change this data.
     */
    public List<DOFAuthorizationData> findAuthorizationsForGroupId(String groupId) {
        for (DOFUserGroupData group : m_groups) {
            if (ValueManager.checkIfStringsAreEqual(groupId, group.getGroupId())) {
                return group.getObjectTypeAuthorization();
            }
        }
        return null;
    }

    @XmlElement(name = "user")
    public List<DOFUserData> getUsers() {
        return m_users;
    }

    public void setUsers(List<DOFUserData> users) {
        m_users = users;
    }

    @XmlElement(name = "group")
    public List<DOFUserGroupData> getGroups() {
        return m_groups;
    }

    public void setGroups(List<DOFUserGroupData> groups) {
        m_groups = groups;
    }

}
