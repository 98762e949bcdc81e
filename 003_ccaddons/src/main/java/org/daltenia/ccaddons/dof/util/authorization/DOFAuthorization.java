/*
 * Answers object type authorization queries for the current user from group-based rules held in
 * the stream store as XML. The first instance loads the data into static state and builds two
 * indexes: user to group, and group/object type to authorization data. Later lookups read only
 * those indexes under a shared lock. A static development-mode flag skips the lookup entirely.
 * save writes new data and clears the loaded copy, so the next constructed instance reloads and
 * reindexes.
 */
package org.daltenia.ccaddons.dof.util.authorization;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.pbc.IDOFAuthorization;
import org.daltenia.ccaddons.dof.util.DOFJaxb;
import org.daltenia.ccaddons.dof.util.DOFLog;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * 
 * Class file for authorization data: includes data and static methods to read and persist authorization data
 */
public class DOFAuthorization implements IDOFAuthorization {

    /**
     * Guards loading and index reads; the indexes are rebuilt only while holding it.
     */
    static Object s_syncher=new Object();
    static DOFAllAuthorizationData s_allData;
    /**
     * Key is groupId + "/" + object type ID, as built in buildIndex and queried in
     * getAuthorizationForObjectType.
     */
    static Map<String,DOFAuthorizationData> s_indexedGroupData = new HashMap<String,DOFAuthorizationData>();
    /**
     * User ID to group ID; a user maps to one group, and with duplicate user IDs the last entry
     * read wins.
     */
    static Map<String,String> s_indexedUserData = new HashMap<String,String>();
    
    static boolean s_devModeAllAllowed = false;

    public DOFAuthorization() {
        // Checked again under the lock so that concurrent first instances load and index only
        // once; after save clears s_allData, the next instance repeats both.
        if (s_allData == null) {
            synchronized(s_syncher) {
                if (s_allData == null) {                    
                    s_allData = read();
                    buildIndex();
                }
            }
        }
    }

    /**
     * Builds a one-user, one-group sample with every right set and prints its XML, showing the
     * layout read expects.
     */
    public static void main(String[] args) {
        DOFAllAuthorizationData d = new DOFAllAuthorizationData();

        DOFUserData user = new DOFUserData();
        user.setUserId("undefined");
        user.setGroupId("admin");
        d.getUsers().add(user);

        DOFUserGroupData userGroup = new DOFUserGroupData();
        userGroup.setGroupId("admin");
        d.getGroups().add(userGroup);

        DOFAuthorizationData ad = new DOFAuthorizationData();
        ad.setObjectTypeId("OBJECT_TYPE");
        ad.setAllowedToConfigure(true);
        ad.setAllowedToCreate(true);
        ad.setAllowedToEdit(true);
        ad.setAllowedToRemove(true);
        ad.setAllowedToView(true);
        userGroup.getObjectTypeAuthorization().add(ad);

        String xml = DOFJaxb.marshalObject(d);
        System.out.println(xml);
    }
    
    /**
     * While enabled, every object type reports every right, configure included, whatever the stored
     * data says.
     */
    public static void initDevMode(boolean devModeAllAllowed) {
        // The flag is static and affects every instance; enabling it also logs the banner,
        // disabling it logs nothing.
        s_devModeAllAllowed = devModeAllAllowed;
        if (s_devModeAllAllowed==true) {
            DOFLog.L.log(DOFLog.LL_ERR, "***********************************************************************************");
            DOFLog.L.log(DOFLog.LL_ERR, "***********************************************************************************");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "Authoritation management is set to Development Mode. No authorizations are applied!");
            DOFLog.L.log(DOFLog.LL_ERR, "***********************************************************************************");
            DOFLog.L.log(DOFLog.LL_ERR, "***********************************************************************************");
        }
    }

    /*
     ********************************************************************************************************
     ********************************************************************************************************
     * implementation of the authorization interface
     *
     ********************************************************************************************************
     ********************************************************************************************************
     */
    @Override
    public AuthorizationInfo getAuthorizationForObjectType(DOFObjectType objectType) {
        // In development mode the user and group lookup is skipped and a fresh AuthorizationInfo
        // with configure set is returned.
        if (s_devModeAllAllowed == true) {
            AuthorizationInfo ai = new AuthorizationInfo();
            ai.setAllowedToConfigure(true);
            return ai;
        }
        String userId = UserAccessMgr.getCurrentUser();
        synchronized(s_syncher) {
            // A user without a group, or a group without data for this object type, gets a fresh
            // AuthorizationInfo; otherwise the stored DOFAuthorizationData itself is returned,
            // shared by every caller of that key.
            String groupId = s_indexedUserData.get(userId);
            if (groupId == null) {
                return new AuthorizationInfo();
            }
            String key = groupId + "/" + objectType.getId();
            DOFAuthorizationData dad = s_indexedGroupData.get(key);
            if (dad == null) {
                return new AuthorizationInfo();
            }
            return dad;
        }
    }

    /*
     ********************************************************************************************************
     ********************************************************************************************************
     * static implementation class
     *
     ********************************************************************************************************
     ********************************************************************************************************
     */

    public static DOFAllAuthorizationData read() {
        // Any failure, such as a missing stream or unreadable XML, yields empty data, so no user
        // has a group and every lookup falls back to a fresh AuthorizationInfo.
        try {
            String xml = StreamStore.getInstance().readUTF8("/ccdofauthorization/authorization", true);
            return (DOFAllAuthorizationData) DOFJaxb.unmarshalObject(xml, DOFAllAuthorizationData.class);
        } catch (Throwable t) {
            return new DOFAllAuthorizationData();
        }
    }

    public static void save(DOFAllAuthorizationData allData) {
        try {
            String xml = DOFJaxb.marshalObject(allData);
            StreamStore.getInstance().writeUTF8("/ccdofauthorization/authorization", xml, true);
            // Clearing the loaded copy makes the next constructed instance re-read and reindex;
            // the current indexes stay in use until then.
            s_allData=null;
        } catch (Throwable t) {
            // Write failures are rethrown as Error, so callers get no checked exception.
            throw new Error(t);
        }
    }

    private void buildIndex() {
        // drop entries of a previous load so that removed users/authorizations do not survive a reload
        s_indexedGroupData.clear();
        s_indexedUserData.clear();
        for (DOFUserGroupData ugd : s_allData.getGroups()) {
            for (DOFAuthorizationData ad : ugd.getObjectTypeAuthorization()) {
                String objectTypeIdsCSV = ad.getObjectTypeId();
                // An entry's object type ID may be a CSV list; each ID gets its own key pointing
                // at the same data object, and a later entry for the same group and type replaces
                // an earlier one.
                String[] objectTypeIds = ValueManager.decodeCSV(objectTypeIdsCSV);
                for (String objectTypeId : objectTypeIds) {
                    String key = ugd.getGroupId() + "/" + objectTypeId;
                    s_indexedGroupData.put(key, ad);
                }
            }
        }
        for (DOFUserData ud : s_allData.getUsers()) {
            s_indexedUserData.put(ud.getUserId(), ud.getGroupId());
        }
    }

}
