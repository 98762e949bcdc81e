/*
 * Checks that object type rights come from the user's group, and that the authorization screen
 * edits and stores them. Before each test the stream store is pointed at a temporary folder, and
 * one user u1 in group g1 is saved; the group may view and edit object types A;B. The tests then
 * read these rights through DOFUtil.createAuthorization, or through the screen bean in a headless
 * session. The stream store folder is a system property, so it is set before anything is saved or
 * read.
 */
package org.daltenia.ccaddons.dof.util.authorization;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.DOFObjectListEditorUI;
import org.daltenia.ccaddons.dof.pbc.IDOFAuthorization;
import org.daltenia.ccaddons.dof.ui.DOFAuthorizationUI;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DOFAuthorizationTest
{
    @TempDir
    Path dir;

    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @BeforeEach
    void store()
    {
        System.setProperty(StreamStore.DIR_PROPERTY, dir.toString());
        DOFAllAuthorizationData d = new DOFAllAuthorizationData();
        DOFUserData u = new DOFUserData();
        u.setUserId("u1");
        u.setGroupId("g1");
        d.getUsers().add(u);
        DOFUserGroupData g = new DOFUserGroupData();
        g.setGroupId("g1");
        DOFAuthorizationData a = new DOFAuthorizationData();
        // One entry names two object types separated by a semicolon; the first test shows that it
        // covers type B.
        a.setObjectTypeId("A;B");
        a.setAllowedToView(true);
        a.setAllowedToEdit(true);
        g.getObjectTypeAuthorization().add(a);
        d.getGroups().add(g);
        DOFAuthorization.save(d);
    }

    @AfterEach
    void reset()
    {
        System.clearProperty(StreamStore.DIR_PROPERTY);
        DOFAuthorization.save(new DOFAllAuthorizationData());
    }

    /**
     * A bare type that carries just the id the rights are looked up by.
     */
    static DOFObjectType type(String id)
    {
        DOFObjectType t = new DOFObjectType();
        t.setId(id);
        return t;
    }

    /** The rights of the user's group for an object type; others get the default. */
    @Test
    void rightsByUserGroup()
    {
        UserAccessMgr.setCurrentUser("u1");
        // u1 belongs to g1, whose entry grants view and edit but not create, so edit is true and
        // create is false.
        IDOFAuthorization.AuthorizationInfo ai = DOFUtil.createAuthorization().getAuthorizationForObjectType(type("B"));
        assertTrue(ai.isAllowedToEdit());
        assertFalse(ai.isAllowedToCreate());
        // Type C is in no entry of g1 and falls back to the default rights, which allow creating.
        assertTrue(DOFUtil.createAuthorization().getAuthorizationForObjectType(type("C")).isAllowedToCreate());

        // A user who is not among the stored users also gets the default rights: create is
        // allowed, configure is not.
        UserAccessMgr.setCurrentUser("nobody");
        ai = DOFUtil.createAuthorization().getAuthorizationForObjectType(type("B"));
        assertTrue(ai.isAllowedToCreate());
        assertFalse(ai.isAllowedToConfigure());
    }

    /** The authorization screen lists users and groups, a group's rights, saves them unchanged, and saves a user and a right edited in their rows. */
    @Test
    void authorizationScreen()
    {
        // The raw stored text before any change, to show that saving an untouched screen writes
        // back the same text.
        String before = StreamStore.getInstance().readUTF8("/ccdofauthorization/authorization", true);
        DOFAuthorizationUI ui = (DOFAuthorizationUI) session.get("#{d.DOFAuthorizationUI}");
        assertEquals(1, ((DOFObjectListEditorUI) ui.getUsersUI()).getListUI().getGrid().getItems().size());
        ((DOFObjectListEditorUI) ui.getGroupsUI()).getListUI().getGrid().getItems().get(0).onRowSelect();
        // Selecting the group row fills the rights list with that group's single entry.
        assertEquals(1, ((DOFObjectListEditorUI) ui.getAuthsUI()).getListUI().getGrid().getItems().size());
        session.invoke("#{d.DOFAuthorizationUI.onSave}");
        assertEquals(before, StreamStore.getInstance().readUTF8("/ccdofauthorization/authorization", true));

        DOFObjectListEditorUI users = (DOFObjectListEditorUI) ui.getUsersUI();
        // Executing a row opens its detail; OK takes the edited value back into the list, and the
        // following onSave stores it.
        users.getListUI().getGrid().getItems().get(0).onRowExecute();
        users.getDetailUI().getInstance().setPropertyValue("groupId", "g2");
        users.getDetailUI().onOKAction(null);
        DOFObjectListEditorUI auths = (DOFObjectListEditorUI) ui.getAuthsUI();
        auths.getListUI().getGrid().getItems().get(0).onRowExecute();
        auths.getDetailUI().getInstance().setPropertyValue("allowedToEdit", false);
        auths.getDetailUI().onOKAction(null);
        session.invoke("#{d.DOFAuthorizationUI.onSave}");
        DOFAllAuthorizationData saved = DOFAuthorization.read();
        assertEquals(1, saved.getUsers().size());
        assertEquals("g2", saved.getUsers().get(0).getGroupId());
        assertEquals(1, saved.getGroups().get(0).getObjectTypeAuthorization().size());
        assertFalse(saved.getGroups().get(0).getObjectTypeAuthorization().get(0).isAllowedToEdit());

        DOFObjectListEditorUI groups = (DOFObjectListEditorUI) ui.getGroupsUI();
        // The group is renamed from g1 to g9 and saved; its one right is still there afterwards.
        groups.getListUI().getGrid().getItems().get(0).onRowExecute();
        groups.getDetailUI().getInstance().setPropertyValue("groupId", "g9");
        groups.getDetailUI().onOKAction(null);
        session.invoke("#{d.DOFAuthorizationUI.onSave}");
        assertEquals(1, DOFAuthorization.read().getGroups().get(0).getObjectTypeAuthorization().size());
    }
}
