/*
 * Builds an editor page for users, user groups and per-group authorizations, loaded once from
 * DOFAuthorization.read() in the constructor and written back as a whole by save(). Users and
 * groups each sit in a DOFObjectListPersistor wrapped by a list editor. Each group's
 * authorizations sit in their own persistor, found by group object in m_authsByGroup and by group
 * id in m_authsListMap. Selecting a group in the groups editor calls loadAuths, which replaces
 * m_authsUI with an editor for that group's list, so getAuthsUI returns null until a group has
 * been selected.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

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
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.DOFAuthorizationUI}")
public class DOFAuthorizationUI extends PageBeanComponent implements Serializable {

    private IListener m_listener;

    DOFObjectListEditorUI m_usersUI;

    DOFObjectListEditorUI m_groupsUI;

    DOFObjectListEditorUI m_authsUI;

    DOFObjectListPersistor m_usersList;

    DOFObjectListPersistor m_groupsList;

    /**
     * Authorization lists keyed by the group id they were loaded or created under; loadAuths and
     * save look lists up through m_authsByGroup instead.
     */
    Map<String, DOFObjectListPersistor> m_authsListMap = new HashMap<String, DOFObjectListPersistor>();

    // Keyed by the group object itself, so a list stays attached to its group when the id is edited.
    private Map<DOFObject, DOFObjectListPersistor> m_authsByGroup = new IdentityHashMap<DOFObject, DOFObjectListPersistor>();

    DOFAllAuthorizationData m_data;

    public DOFAuthorizationUI() {

        // Read once; save() builds a new DOFAllAuthorizationData rather than updating this one.
        m_data = DOFAuthorization.read();

        List<DOFObject> userDos = DOFBeanUtil.createFromPojoList(m_data.getUsers());
        List<DOFObject> groupDos = DOFBeanUtil.createFromPojoList(m_data.getGroups());

        // Each persistor is created with the object type of the records it will hold.
        DOFObjectType userDot = DOFRepository.instance().readObjectType(DOFUserData.class.getName(), true);
        DOFObjectType groupDot = DOFRepository.instance().readObjectType(DOFUserGroupData.class.getName(), true);
        DOFObjectType authDot = DOFRepository.instance().readObjectType(DOFAuthorizationData.class.getName(), true);

        m_usersList = new DOFObjectListPersistor(userDot);
        m_usersList.getObjects().addAll(userDos);
        m_usersUI = DOFBeanUtil.createListEditor(DOFUserData.class, m_usersList);

        m_groupsList = new DOFObjectListPersistor(groupDot);
        m_groupsList.getObjects().addAll(groupDos);

        // One authorization list per group, keyed by group id; if two groups share an id, the
        // later list replaces the earlier one in the map.
        for (DOFUserGroupData userGroup : m_data.getGroups()) {
            DOFObjectListPersistor authsList = new DOFObjectListPersistor(authDot);
            List<DOFObject> authDos = DOFBeanUtil.createFromPojoList(m_data.findAuthorizationsForGroupId(userGroup
                    .getGroupId()));
            authsList.getObjects().addAll(authDos);
            m_authsListMap.put(userGroup.getGroupId(), authsList);
        }
        // Reads groupId back from each group object to find its list; with duplicate ids, both
        // group objects end up attached to the same, later list.
        for (DOFObject groupDo : groupDos) {
            m_authsByGroup.put(groupDo, m_authsListMap.get((String) groupDo.getPropertyValue("groupId")));
        }

        m_groupsUI = DOFBeanUtil.createListEditor(DOFUserGroupData.class, m_groupsList);
        // Only selection does any work; the execute and creation callbacks return false, and
        // filter updates are ignored.
        m_groupsUI.setListener(new DOFObjectListEditorUI.IListener() {

            public void reactOnInstanceSelect(DOFObject instance) {
                loadAuths(instance);
            }

            public boolean reactOnInstanceExecute(DOFObject instance) {
                return false;
            }

            public void reactOnFilterUpdate(DOFObjectFilter filter) {

            }

            public boolean reactOnInstanceCreation(DOFObject newInstance) {
                return false;
            }

        });

    }

    public String getRootExpressionUsedInPage() {
        return "#{d.DOFAuthorizationUI}";
    }

    public void onSave(ActionEvent event) {
        save();
    }

    public static interface IListener {

    }

    public void prepare(IListener listener) {
        m_listener = listener;
    }

    public IPageBean getUsersUI() {
        return m_usersUI;
    }

    public IPageBean getGroupsUI() {
        return m_groupsUI;
    }

    public IPageBean getAuthsUI() {
        return m_authsUI;
    }

    /**
     * Groups created in the editor have no entry in the map yet, so an empty list is made and
     * stored for them.
     */
    private void loadAuths(DOFObject group) {
        // Resolving a clone to the object it was cloned from lets the identity lookup in
        // m_authsByGroup find lists attached at load time.
        group = group.getCloneOf() != null ? group.getCloneOf() : group;
        String groupId = (String) group.getPropertyValue("groupId");
        DOFObjectListPersistor authList = m_authsByGroup.get(group);
        // Null for a group created in the editor or never attached; an empty list is made and
        // registered under both the id and the object.
        if (authList == null) {
            DOFObjectType authDot = DOFRepository.instance().readObjectType(DOFAuthorizationData.class.getName(), true);
            authList = new DOFObjectListPersistor(authDot);
            m_authsListMap.put(groupId, authList);
            m_authsByGroup.put(group, authList);
        }
        // A new editor is built on every selection and replaces the previous one, which getAuthsUI
        // then stops returning.
        m_authsUI = DOFBeanUtil.createListEditor(DOFAuthorizationData.class, authList);
    }

    /**
     * Assembles a fresh data set: users in list order, then each group with its authorizations
     * nested inside that group's own collection.
     */
    private void save() {
        DOFAllAuthorizationData result = new DOFAllAuthorizationData();
        for (DOFObject dofo : m_usersList.getObjects()) {
            result.getUsers().add((DOFUserData) DOFBeanUtil.createPojo(dofo));
        }
        for (DOFObject dofo : m_groupsList.getObjects()) {
            DOFUserGroupData group = (DOFUserGroupData) DOFBeanUtil.createPojo(dofo);
            result.getGroups().add(group);
            // Authorizations are looked up by the group object; an edited group is held as a clone
            // of the object the list was attached to.
            DOFObjectListPersistor auths = m_authsByGroup.get(dofo.getCloneOf() != null ? dofo.getCloneOf() : dofo);
            // Null for a group created in the editor and never selected; such a group is saved
            // with no authorizations.
            if (auths != null) {
                for (DOFObject auth : auths.getObjects()) {
                    DOFAuthorizationData authData = (DOFAuthorizationData) DOFBeanUtil.createPojo(auth);
                    group.getObjectTypeAuthorization().add(authData);
                }
            }
        }
        // Hands over the complete rebuilt set; anything removed from a list in the editor is
        // simply not part of it.
        DOFAuthorization.save(result);
    }

}
