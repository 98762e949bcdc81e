// Stand-in for the framework's job persistence: job definitions, executions and protocols are
// entities of the entity layer (DOFWSql; tables as in ccee/quartz/jobs.sql).
package org.daltenia.ccee.quartz.logic;

import java.util.List;

import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.ccee.quartz.data.DOJob;
import org.daltenia.ccee.quartz.data.DOJobExecution;
import org.daltenia.ccee.quartz.data.DOJobExecutionProtocol;

public class CCEEJobLogic
{
    public static List<DOJob> readAllJobDefinitions()
    {
        return DOFWSql.query(DOJob.class, new Object[0]);
    }

    public static void saveJobDefinition(DOJob job)
    {
        DOFWSql.saveObject(job);
    }

    public static void deleteJobDefinition(DOJob job)
    {
        DOFWSql.deleteObject(job);
    }

    /** The executions matching the query words (property, operator, value; "AND"). */
    public static List<DOJobExecution> readJobExecutions(Object[] query)
    {
        return DOFWSql.query(DOJobExecution.class, query);
    }

    public static DOJobExecutionProtocol readProtocol(String executionId)
    {
        List<DOJobExecutionProtocol> result = DOFWSql.query(DOJobExecutionProtocol.class, new Object[] { "id", "=", executionId });
        return result.isEmpty() ? null : result.get(0);
    }
}
