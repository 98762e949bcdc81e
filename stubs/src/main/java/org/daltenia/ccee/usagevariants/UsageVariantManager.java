// Stand-in for the framework's usage variant store: named snapshots of a screen's state (taken
// and applied through IExtractApply), per application, variant group and user, kept in memory
// for the process. A user's variants can be marked public; the public variants of other users
// are seen under "<user>:<variant id>", which is how a variant id contains a user id.
package org.daltenia.ccee.usagevariants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.extractapply.IExtractApply;

public class UsageVariantManager implements Serializable
{
    static final Map<String, Map<String, String>> s_variants = new HashMap<String, Map<String, String>>();
    static final Map<String, Set<String>> s_public = new HashMap<String, Set<String>>();
    static final Map<String, String> s_defaults = new HashMap<String, String>();

    String m_group;
    IExtractApply m_service;
    String m_currentVariantId;

    public UsageVariantManager(String applicationId, String variantGroupId, IExtractApply service)
    {
        m_group = applicationId + "/" + variantGroupId;
        m_service = service;
    }

    public static boolean checkIfWithPublicVariants()
    {
        return true;
    }

    static String user()
    {
        String user = UserAccessMgr.getCurrentUser();
        return user == null ? "" : user;
    }

    Map<String, String> variantsOf(String user)
    {
        synchronized (s_variants)
        {
            return s_variants.computeIfAbsent(m_group + "/" + user, k -> new LinkedHashMap<String, String>());
        }
    }

    Set<String> publics()
    {
        synchronized (s_public)
        {
            return s_public.computeIfAbsent(m_group, k -> new LinkedHashSet<String>());
        }
    }

    /** With applyDefault the user's default variant becomes the current one and is applied. */
    public void activate(boolean applyDefault)
    {
        if (applyDefault && getDefaultVariantId() != null)
        {
            m_currentVariantId = getDefaultVariantId();
            applyCurrentVariant();
        }
    }

    /** The user's variants, with withPublicOfOthers also the public variants of other users. */
    public List<String> getAllVariantIds(boolean withPublicOfOthers)
    {
        List<String> result = new ArrayList<String>(variantsOf(user()).keySet());
        if (withPublicOfOthers)
            for (String p : publics())
                if (!p.startsWith(user() + ":"))
                    result.add(p);
        return result;
    }

    /** The public variants as this user sees their ids. */
    public List<String> getAllPublicVariantIds()
    {
        List<String> result = new ArrayList<String>();
        for (String p : publics())
            result.add(p.startsWith(user() + ":") ? p.substring(user().length() + 1) : p);
        return result;
    }

    public boolean checkIfVariantContainsUserId(String variantId)
    {
        return variantId != null && variantId.indexOf(':') > 0;
    }

    public String getCurrentVariantId()
    {
        return m_currentVariantId;
    }

    public void setCurrentVariantId(String variantId)
    {
        m_currentVariantId = variantId;
    }

    public String getDefaultVariantId()
    {
        return s_defaults.get(m_group + "/" + user());
    }

    public void setDefaultVariantId(String variantId)
    {
        if (variantId == null)
            s_defaults.remove(m_group + "/" + user());
        else
            s_defaults.put(m_group + "/" + user(), variantId);
    }

    public void markVariantIdAsPublic(String variantId)
    {
        publics().add(user() + ":" + variantId);
    }

    public void unmarkVariantIdAsPublic(String variantId)
    {
        publics().remove(user() + ":" + variantId);
    }

    /** Stores the screen's current state under the current variant id. */
    public void saveCurrentVariant()
    {
        variantsOf(user()).put(m_currentVariantId, m_service.extractData());
    }

    /** Applies the state stored under the current variant id (a public one of another user too). */
    public void applyCurrentVariant()
    {
        String id = m_currentVariantId;
        String data;
        if (checkIfVariantContainsUserId(id))
            data = variantsOf(id.substring(0, id.indexOf(':'))).get(id.substring(id.indexOf(':') + 1));
        else
            data = variantsOf(user()).get(id);
        if (data != null)
            m_service.applyData(data);
    }

    public void removeVariant(String variantId)
    {
        variantsOf(user()).remove(variantId);
        unmarkVariantIdAsPublic(variantId);
        if (variantId.equals(getDefaultVariantId()))
            setDefaultVariantId(null);
        if (variantId.equals(m_currentVariantId))
            m_currentVariantId = null;
    }

    public void resetToDefault()
    {
        m_currentVariantId = null;
        m_service.resetToDefault();
    }
}
