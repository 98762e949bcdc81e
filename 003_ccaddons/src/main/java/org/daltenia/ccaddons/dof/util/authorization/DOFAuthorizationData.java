/*
 * Holds one group's rights for one object type, or a CSV list of types, stored as XML; a fresh
 * instance starts with the five superclass constructor flags false.
 */
package org.daltenia.ccaddons.dof.util.authorization;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.daltenia.ccaddons.dof.pbc.IDOFAuthorization;

@XmlRootElement
public class DOFAuthorizationData extends IDOFAuthorization.AuthorizationInfo {

    String m_objectTypeId;

    public DOFAuthorizationData() {
        super(false, false, false, false, false);
    }

    public String getObjectTypeId() {
        return m_objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        m_objectTypeId = objectTypeId;
    }

}
