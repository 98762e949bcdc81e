// Stand-in for the framework's job execution entity (table DOJobExecution): one run of a job.
package org.daltenia.ccee.quartz.data;

import java.io.Serializable;
import java.util.Date;

public class DOJobExecution implements Serializable
{
    public static final String P_JOBSTARTED = "jobStarted";
    public static final String P_JOBENDED = "jobEnded";

    String m_id;
    String m_jobId;
    Date m_jobStarted;
    Date m_jobEnded;
    String m_status;

    public String getId() { return m_id; }
    public void setId(String id) { m_id = id; }
    public String getJobId() { return m_jobId; }
    public void setJobId(String jobId) { m_jobId = jobId; }
    public Date getJobStarted() { return m_jobStarted; }
    public void setJobStarted(Date jobStarted) { m_jobStarted = jobStarted; }
    public Date getJobEnded() { return m_jobEnded; }
    public void setJobEnded(Date jobEnded) { m_jobEnded = jobEnded; }
    public String getStatus() { return m_status; }
    public void setStatus(String status) { m_status = status; }
}
