// Stand-in for the remote knowledge service (an outside service, not reachable here): the deterministic model of
// PromptingBase plus the service's host and project (domain). The resources the service reports
// for a query are kept by query id; the real service reports them with its answers, here they are
// handed in through reportResourceInfo.
package org.daltenia.ccee.prompting.kbox;

import java.util.HashMap;
import java.util.Map;

import org.daltenia.ccee.prompting.PromptingBase;

public class PromptingRapidAIKnowledge extends PromptingBase
{
    String m_host;
    String m_domain;
    Map<String, KBOXResourcesInfo> m_reportedResources = new HashMap<String, KBOXResourcesInfo>();

    public PromptingRapidAIKnowledge(String host, String domain)
    {
        m_host = host;
        m_domain = domain;
    }

    public String getHost()
    {
        return m_host;
    }

    public String getDomain()
    {
        return m_domain;
    }

    public void reportResourceInfo(String queryId, KBOXResourcesInfo info)
    {
        m_reportedResources.put(queryId, info);
    }

    /** The resources reported for the query, or null. */
    public KBOXResourcesInfo getReportedResourceInfo(String queryId)
    {
        return m_reportedResources.get(queryId);
    }
}
