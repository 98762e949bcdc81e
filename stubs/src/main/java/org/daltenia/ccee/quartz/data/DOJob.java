// Stand-in for the framework's job definition entity (table DOJob): a Quartz job class started
// by a cron expression while the definition is active.
package org.daltenia.ccee.quartz.data;

import java.io.Serializable;

public class DOJob implements Serializable
{
    String m_id;
    String m_jobClassName;
    String m_cronExpression;
    boolean m_active = true;
    String m_description;

    public String getId() { return m_id; }
    public void setId(String id) { m_id = id; }
    public String getJobClassName() { return m_jobClassName; }
    public void setJobClassName(String jobClassName) { m_jobClassName = jobClassName; }
    public String getCronExpression() { return m_cronExpression; }
    public void setCronExpression(String cronExpression) { m_cronExpression = cronExpression; }
    public boolean getActive() { return m_active; }
    public void setActive(boolean active) { m_active = active; }
    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description; }
}
