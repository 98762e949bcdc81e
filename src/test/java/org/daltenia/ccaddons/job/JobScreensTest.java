/*
 * Drives the job screens against a fresh in-memory HSQLDB database: the list and detail of job
 * definitions, the list of executions filtered by start time, and starting the Quartz scheduler.
 * Each test gets its own database URL, the schema read from the classpath, and two saved
 * definitions a and b. The headless session is created only after that, so the screens work on the
 * new database. After each test the scheduler is shut down and the previous database URL is
 * restored, or cleared if there was none.
 */
package org.daltenia.ccaddons.job;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccee.db.DBAction;
import org.daltenia.ccee.quartz.data.DOJob;
import org.daltenia.ccee.quartz.data.DOJobExecution;
import org.daltenia.ccee.quartz.logic.CCEEJobLogic;
import org.daltenia.ccee.quartz.logic.QuartzSchedulerManager;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.util.file.ClassloaderReader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

class JobScreensTest
{
    /**
     * The job class of every definition here; the static counter lets the test see from outside
     * that Quartz has run it. It is atomic because Quartz calls execute on its own worker threads.
     */
    public static class CountJob implements Job
    {
        static final AtomicInteger RUNS = new AtomicInteger();

        public void execute(JobExecutionContext context)
        {
            RUNS.incrementAndGet();
        }
    }

    String m_oldUrl;
    HeadlessSession session;

    @BeforeEach
    void database() throws Exception
    {
        m_oldUrl = System.getProperty("ccee.db.url");
        // The nanoTime suffix gives each test a database of its own, so definitions saved in one
        // test do not show up in another.
        System.setProperty("ccee.db.url", "jdbc:hsqldb:mem:jobs" + System.nanoTime());
        String schema = new ClassloaderReader(true).readUTF8File("org/daltenia/ccee/quartz/jobs.sql", true);
        try (Connection c = DBAction.openConnection())
        {
            // The schema is split on semicolons into single statements, which are committed
            // together after the loop.
            for (String sql : schema.split(";"))
                c.createStatement().execute(sql);
            c.commit();
        }
        for (String id : new String[] { "a", "b" })
        {
            DOJob job = new DOJob();
            job.setId(id);
            job.setJobClassName(CountJob.class.getName());
            // In Quartz cron syntax this fires once a day at 03:00:00, so these definitions are
            // unlikely to fire while a test runs.
            job.setCronExpression("0 0 3 * * ?");
            CCEEJobLogic.saveJobDefinition(job);
        }
        session = new HeadlessSession(Dispatcher.class);
    }

    @AfterEach
    void reset() throws Exception
    {
        if (QuartzSchedulerManager.getScheduler() != null)
            QuartzSchedulerManager.getScheduler().shutdown(true);
        if (m_oldUrl == null)
            System.clearProperty("ccee.db.url");
        else
            System.setProperty("ccee.db.url", m_oldUrl);
    }

    @Test
    void jobDefinitionsListedCreatedAndSaved()
    {
        JobDefinitionList list = (JobDefinitionList) session.get("#{d.JobDefinitionList}");
        // These are the two definitions saved in the setup.
        assertEquals(2, list.getGrid().getItems().size());
        session.invoke("#{d.JobDefinitionList.onCreateJobAction}");
        JobDefinitionDetail detail = (JobDefinitionDetail) ((BasePopup) session.getPopups().get(0)).getContent();
        assertTrue(detail.getKeyEnabled());
        detail.getJob().setId("c");
        detail.getJob().setJobClassName(CountJob.class.getName());
        // Saving closes the popup and puts the new definition at the top of the list, selected. It
        // is also stored in the database.
        detail.onSaveAction(null);
        assertTrue(session.getPopups().isEmpty());
        assertEquals(3, list.getGrid().getItems().size());
        assertEquals("c", list.getGrid().getItems().get(0).getJob().getId());
        assertTrue(list.getGrid().getItems().get(0).getSelected());
        assertEquals(3, CCEEJobLogic.readAllJobDefinitions().size());
    }

    @Test
    void executionListBoundsTheStartTime() throws Exception
    {
        Date now = new Date();
        DOJobExecution running = new DOJobExecution();
        running.setId("r");
        running.setJobId("a");
        // Started one minute ago and not ended, like a job that is still running.
        running.setJobStarted(new Date(now.getTime() - 60000));
        org.daltenia.ccee.db.dofw.DOFWSql.saveObject(running);
        DOJobExecution old = new DOJobExecution();
        old.setId("o");
        old.setJobId("a");
        // 3 × 86400000 ms is three days back; this execution ended 1000 ms after it started.
        old.setJobStarted(new Date(now.getTime() - 3 * 86400000L));
        old.setJobEnded(new Date(now.getTime() - 3 * 86400000L + 1000));
        org.daltenia.ccee.db.dofw.DOFWSql.saveObject(old);
        JobExecutionList list = (JobExecutionList) session.get("#{d.JobExecutionList}");
        // Only the upper bound is set here; the lower bound is left as the list sets it.
        list.setStartedTo(now);
        session.invoke("#{d.JobExecutionList.onRefreshAction}");
        // the running job (no end yet) is found by its start time; the old one is before "from"
        assertEquals(1, list.getGrid().getItems().size());
        assertEquals("r", list.getGrid().getItems().get(0).getJobex().getId());
    }

    @Test
    void schedulerStartRunsActiveJobsAndRecordsExecutions() throws Exception
    {
        DOJob job = new DOJob();
        job.setId("every-second");
        job.setJobClassName(CountJob.class.getName());
        // A star in all six fields fires every second, so an execution finishes within the polling
        // window below.
        job.setCronExpression("* * * * * ?");
        CCEEJobLogic.saveJobDefinition(job);
        int before = CountJob.RUNS.get();
        session.invoke("#{d.JobStartStop.onStartScheduler}");
        assertTrue(QuartzSchedulerManager.getScheduler().isStarted());
        List<DOJobExecution> done = null;
        // Polls up to 50 times with 100 ms pauses, about five seconds, until an execution with
        // status OK has been recorded.
        for (int i = 0; i < 50 && (done == null || done.isEmpty()); i++)
        {
            Thread.sleep(100);
            done = CCEEJobLogic.readJobExecutions(new Object[] { "status", "=", "OK" });
        }
        assertTrue(CountJob.RUNS.get() > before);
        // The OK execution belongs to the new definition and has its end time set.
        assertEquals("every-second", done.get(0).getJobId());
        assertNotNull(done.get(0).getJobEnded());
    }
}
