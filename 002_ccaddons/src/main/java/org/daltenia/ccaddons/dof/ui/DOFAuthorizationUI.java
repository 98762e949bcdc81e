package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFObjectListPersistor;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.authorization.DOFAllAuthorizationData;
import org.daltenia.ccaddons.dof.util.authorization.DOFAuthorization;
import org.daltenia.ccaddons.dof.util.authorization.DOFAuthorizationData;
import org.daltenia.ccaddons.dof.util.authorization.DOFUserData;
import org.daltenia.ccaddons.dof.util.authorization.DOFUserGroupData;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Page bean component allowing maintenance of all authorization metadata
 */
@CCGenClass(
    expressionBase = "#{d.DOFAuthorizationUI}")
public class DOFAuthorizationUI
    extends
    PageBeanComponent
    implements
    Serializable
{

    /**
     * Listener implemented to react on events on this page
     */
    static public interface IListener
    {

    }

    /**
     * Listener reference for invocation
     */
    private IListener m_listener;

    DOFObjectListEditorUI m_usersUI;

    DOFObjectListEditorUI m_groupsUI;

    DOFObjectListEditorUI m_authsUI;

    DOFObjectListPersistor m_usersList;

    DOFObjectListPersistor m_groupsList;

    /**
     * Keyed by group id. Each group's authorization list is edited here and reattached to the
     * group pojo on save.
     */
    Map<String, DOFObjectListPersistor> m_authsListMap = new HashMap();

    /**
     * Keyed by the group object itself, so a list stays attached to its group when the id is edited.
     */
    private Map<DOFObject, DOFObjectListPersistor> m_authsByGroup = new IdentityHashMap<DOFObject, DOFObjectListPersistor>();

    DOFAllAuthorizationData m_data;

    /**
     * Reads the stored authorization data and builds the list editors for users and groups
     */
    public DOFAuthorizationUI()
    {
        m_data = DOFAuthorization.read();

        // object lists
        List<DOFObject> userDos = DOFBeanUtil.createFromPojoList( m_data.getUsers() );
        List<DOFObject> groupDos = DOFBeanUtil.createFromPojoList( m_data.getGroups() );

        DOFObjectType userDot = DOFRepository.instance().readObjectType( DOFUserData.class.getName(), true );
        DOFObjectType groupDot = DOFRepository.instance().readObjectType( DOFUserGroupData.class.getName(), true );
        DOFObjectType authDot = DOFRepository.instance().readObjectType( DOFAuthorizationData.class.getName(),
            true );

        m_usersList = new DOFObjectListPersistor( userDot );
        m_usersList.getObjects().addAll( userDos );
        m_usersUI = DOFBeanUtil.createListEditor( DOFUserData.class, m_usersList );

        m_groupsList = new DOFObjectListPersistor( groupDot );
        m_groupsList.getObjects().addAll( groupDos );
        // Authorization lists are built up front for every stored group. Groups created later get
        // an empty list on first selection in loadAuths.
        for( DOFUserGroupData userGroup : m_data.getGroups() )
        {
            DOFObjectListPersistor authsList = new DOFObjectListPersistor( authDot );
            List<DOFObject> authDos = DOFBeanUtil.createFromPojoList( m_data.findAuthorizationsForGroupId( userGroup
                .getGroupId() ) );
            authsList.getObjects().addAll( authDos );
            m_authsListMap.put( userGroup.getGroupId(), authsList );
        }
        for( DOFObject groupDo : groupDos )
        {
            m_authsByGroup.put( groupDo, m_authsListMap.get( (String) groupDo.getPropertyValue( "groupId" ) ) );
        }
        m_groupsUI = DOFBeanUtil.createListEditor( DOFUserGroupData.class, m_groupsList );
        // Selecting a group swaps the authorization editor to that group's list. Execute and
        // creation return false and add no behaviour.
        m_groupsUI.setListener( new DOFObjectListEditorUI.IListener()
        {
            public void reactOnFilterUpdate( DOFObjectFilter filter )
            {
            }

            public boolean reactOnInstanceExecute( DOFObject instance )
            {
                return false;
            }

            public boolean reactOnInstanceCreation( DOFObject newInstance )
            {
                return false;
            }

            public void reactOnInstanceSelect( DOFObject instance )
            {
                loadAuths( instance );
            }
        } );
    }

    /**
     * Using root expression for PB
     */
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.DOFAuthorizationUI}";
    }

    /**
     * "Save anything" button
     * 
     * @param event standard parameter
     */
    public void onSave( ActionEvent event )
    {
        save();
    }

    /**
     * Prepare method
     * 
     * @param listener parameter as listener
     */
    public void prepare( IListener listener )
    {
        m_listener = listener;

    }

    /**
     * Getter for usersUI
     * 
     * @return usersUI
     */
    public IPageBean getUsersUI()
    {
        return m_usersUI;
    }

    /**
     * Getter for groupsUI
     * 
     * @return groupsUI
     */
    public IPageBean getGroupsUI()
    {
        return m_groupsUI;
    }

    /**
     * Getter for authsUI
     * 
     * @return authsUI
     */
    public IPageBean getAuthsUI()
    {
        return m_authsUI;
    }

    /**
     * Load auth UI
     */
    private void loadAuths( DOFObject group )
    {
        group = group.getCloneOf() != null ? group.getCloneOf() : group;
        String groupId = (String) group.getPropertyValue( "groupId" );
        // The cached list is reused, so edits made before switching groups are kept until save. A
        // group missing from the map, for example a newly added group, gets a fresh empty list.
        DOFObjectListPersistor authList = m_authsByGroup.get( group );
        if( authList == null )
        {
            DOFObjectType authDot = DOFRepository.instance().readObjectType( DOFAuthorizationData.class.getName(),
                true );
            authList = new DOFObjectListPersistor( authDot );
            m_authsListMap.put( groupId, authList );
            m_authsByGroup.put( group, authList );
        }
        // A new editor is created on every selection, but it edits the shared cached list rather
        // than a copy.
        m_authsUI = DOFBeanUtil.createListEditor( DOFAuthorizationData.class, authList );
    }

    /**
     * Do the save
     */
    private void save()
    {
        DOFAllAuthorizationData result = new DOFAllAuthorizationData();
        // The result is rebuilt entirely from the current editor lists, so rows deleted in the UI
        // disappear from the saved data.
        for( DOFObject dofo : m_usersList.getObjects() )
        {
            result.getUsers().add( (DOFUserData) DOFBeanUtil.createPojo( dofo ) );
        }
        for( DOFObject dofo : m_groupsList.getObjects() )
        {
            DOFUserGroupData group = (DOFUserGroupData) DOFBeanUtil.createPojo( dofo );
            result.getGroups().add( group );
            // Authorizations are matched to groups by the group object (an edited group is held as
            // a clone of it), so edits to a group's id after its list was cached keep the list attached.
            DOFObjectListPersistor auths = m_authsByGroup.get( dofo.getCloneOf() != null ? dofo.getCloneOf() : dofo );
            if( auths != null )
            {
                for( DOFObject auth : auths.getObjects() )
                {
                    DOFAuthorizationData authData = (DOFAuthorizationData) DOFBeanUtil.createPojo( auth );
                    group.getObjectTypeAuthorization().add( authData );
                }
            }
        }
        DOFAuthorization.save( result );
    }

}
