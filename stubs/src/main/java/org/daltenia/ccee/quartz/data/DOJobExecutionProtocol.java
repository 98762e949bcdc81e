// Stand-in for the framework's protocol of a job execution (table DOJobExecutionProtocol, keyed by
// the execution's id).
package org.daltenia.ccee.quartz.data;

import java.io.Serializable;

public class DOJobExecutionProtocol implements Serializable
{
    String m_id;
    String m_protocol;

    public String getId() { return m_id; }
    public void setId(String id) { m_id = id; }
    public String getProtocol() { return m_protocol; }
    public void setProtocol(String protocol) { m_protocol = protocol; }
}
