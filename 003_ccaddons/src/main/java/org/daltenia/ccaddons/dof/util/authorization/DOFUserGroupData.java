/*
 * A group ID with the authorization entries that apply to its members; DOFAuthorization keys each
 * entry by this ID and the entry's object type IDs.
 */
package org.daltenia.ccaddons.dof.util.authorization;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class DOFUserGroupData implements Serializable {

    String m_groupId;
    List<DOFAuthorizationData> m_objectTypeAuthorization = new ArrayList<DOFAuthorizationData>();

    @XmlElement(name = "groupId")
    public String getGroupId() {
        return m_groupId;
    }

    public void setGroupId(String groupId) {
        m_groupId = groupId;
    }

    @XmlElement(name = "objectTypeAuthorization")
    public List<DOFAuthorizationData> getObjectTypeAuthorization() {
        // Returns the group's own list, which callers such as main add entries to directly;
        // setting a new list replaces it rather than merging.
        return m_objectTypeAuthorization;
    }

    public void setObjectTypeAuthorization(List<DOFAuthorizationData> objectTypeAuthorization) {
        m_objectTypeAuthorization = objectTypeAuthorization;
    }

}
