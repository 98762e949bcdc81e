// Stand-in for the framework's scheduler start: hands on to Quartz. setup() starts a scheduler
// (once) with a cron trigger for each active job definition; each run is recorded as a job
// execution (started, ended, status).
package org.daltenia.ccee.quartz.logic;

import java.util.Date;
import java.util.UUID;

import org.daltenia.ccee.db.dofw.DOFWSql;
import org.daltenia.ccee.quartz.data.DOJob;
import org.daltenia.ccee.quartz.data.DOJobExecution;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.JobListenerSupport;

public class QuartzSchedulerManager
{
    static Scheduler s_scheduler;

    public static synchronized void setup()
    {
        try
        {
            if (s_scheduler != null && s_scheduler.isStarted())
                return;
            s_scheduler = StdSchedulerFactory.getDefaultScheduler();
            s_scheduler.getListenerManager().addJobListener(new ExecutionRecorder());
            for (DOJob job : CCEEJobLogic.readAllJobDefinitions())
            {
                if (!job.getActive() || job.getCronExpression() == null)
                    continue;
                @SuppressWarnings("unchecked")
                Class<? extends Job> c = (Class<? extends Job>) Class.forName(job.getJobClassName(), true, Thread.currentThread().getContextClassLoader());
                s_scheduler.scheduleJob(JobBuilder.newJob(c).withIdentity(job.getId()).build(),
                    TriggerBuilder.newTrigger().withIdentity(job.getId()).withSchedule(CronScheduleBuilder.cronSchedule(job.getCronExpression())).build());
            }
            s_scheduler.start();
        }
        catch (SchedulerException | ClassNotFoundException ex)
        {
            throw new IllegalStateException("Scheduler could not be started: " + ex.getMessage(), ex);
        }
    }

    /** The running scheduler, or null before setup. */
    public static Scheduler getScheduler()
    {
        return s_scheduler;
    }

    static class ExecutionRecorder extends JobListenerSupport
    {
        public String getName()
        {
            return "ccee-execution-recorder";
        }

        public void jobToBeExecuted(JobExecutionContext context)
        {
            DOJobExecution jex = new DOJobExecution();
            jex.setId(UUID.randomUUID().toString());
            jex.setJobId(context.getJobDetail().getKey().getName());
            jex.setJobStarted(new Date());
            jex.setStatus("RUNNING");
            context.put(DOJobExecution.class.getName(), jex);
            DOFWSql.saveObject(jex);
        }

        public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException)
        {
            DOJobExecution jex = (DOJobExecution) context.get(DOJobExecution.class.getName());
            jex.setJobEnded(new Date());
            jex.setStatus(jobException == null ? "OK" : "ERROR");
            DOFWSql.saveObject(jex);
        }
    }
}
