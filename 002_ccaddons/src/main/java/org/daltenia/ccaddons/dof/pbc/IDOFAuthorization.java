/*
 * Defines how the DOF UIs obtain one set of rights per object type from an implementation. It also
 * holds the serializable set of those rights, whose fields can be set by the full constructor or
 * one by one.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;

import org.daltenia.ccaddons.dof.DOFObjectType;

/**
 * Provides the rights of the current user for an object type.
 */
public interface IDOFAuthorization
{
    /**
     * No user is passed, so an implementation must determine the current user itself.
     */
    public AuthorizationInfo getAuthorizationForObjectType(DOFObjectType objectType);

    /**
     * The rights on one object type. The default allows viewing, editing, creating and removing,
     * but not configuring.
     */
    public static class AuthorizationInfo implements Serializable
    {
        boolean m_allowedToView = true;
        boolean m_allowedToEdit = true;
        boolean m_allowedToCreate = true;
        boolean m_allowedToRemove = true;
        boolean m_allowedToConfigure = false;

        public AuthorizationInfo()
        {
        }

        /**
         * Sets all five rights at once, in the order view, edit, create, remove, configure. No
         * right implies another; e.g. edit may be true while view is false.
         */
        public AuthorizationInfo(boolean allowedToView, boolean allowedToEdit, boolean allowedToCreate, boolean allowedToRemove,
                boolean allowedToConfigure)
        {
            m_allowedToView = allowedToView;
            m_allowedToEdit = allowedToEdit;
            m_allowedToCreate = allowedToCreate;
            m_allowedToRemove = allowedToRemove;
            m_allowedToConfigure = allowedToConfigure;
        }

        public boolean isAllowedToView()
        {
            return m_allowedToView;
        }

        /**
         * Each setter changes only its own right, so an instance that may only view is made by
         * clearing edit, create and remove.
         */
        public void setAllowedToView(boolean value)
        {
            m_allowedToView = value;
        }

        public boolean isAllowedToEdit()
        {
            return m_allowedToEdit;
        }

        public void setAllowedToEdit(boolean value)
        {
            m_allowedToEdit = value;
        }

        public boolean isAllowedToCreate()
        {
            return m_allowedToCreate;
        }

        public void setAllowedToCreate(boolean value)
        {
            m_allowedToCreate = value;
        }

        public boolean isAllowedToRemove()
        {
            return m_allowedToRemove;
        }

        public void setAllowedToRemove(boolean value)
        {
            m_allowedToRemove = value;
        }

        public boolean isAllowedToConfigure()
        {
            return m_allowedToConfigure;
        }

        public void setAllowedToConfigure(boolean value)
        {
            m_allowedToConfigure = value;
        }
    }
}
