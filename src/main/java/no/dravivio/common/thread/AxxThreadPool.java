package no.dravivio.common.thread;

import java.util.Date;
import java.util.UUID;

import no.dravivio.common.Logger;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.impl.DirectSchedulerFactory;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.JobStore;

public class AxxThreadPool {

    private static Logger log = Logger.getLogger();

    DirectSchedulerFactory schedFact = DirectSchedulerFactory.getInstance();

    Scheduler scheduler;

    SimpleThreadPool tp;

    public AxxThreadPool(String name, int numberOfThreads) {
        try {
            // The count of threads in this threadpool
            tp = new SimpleThreadPool(numberOfThreads, 5);
            tp.setThreadNamePrefix(name);
            // Daemon workers do not keep the JVM alive.
            tp.setMakeThreadsDaemons(true);
            tp.initialize();

            JobStore js = new RAMJobStore();

            // Create a new scheduler in the threadpool
            schedFact.createScheduler(name, "1", tp, js);

            scheduler = schedFact.getScheduler(name);

            scheduler.start();
        } catch (SchedulerException e) {
            // On failure scheduler may stay null, and later calls will then throw
            // NullPointerException.
            log.error("Could not create ThreadPool:" + name, e);

        }
    }

    /**
     * Call a Runnable
     * 
     * @param task
     * @return unique id
     */
    public Object invokeLater(Runnable task) {
        return invokeLater(task, 0);
    }

    /**
     * Call a Runnable, with supplied delay.
     * 
     * @param task,
     * @param sleep
     * @return unique id
     */

    public Object invokeLater(Runnable task, long sleep) {

        // One time unique id
        UUID uniqueId = UUID.randomUUID();

        // Jobs are named by a fresh UUID in group "Runnable", and cancel uses that name.
        JobDetail jd = new JobDetail(uniqueId.toString(), "Runnable", RunnableJob.class);
        jd.getJobDataMap().put("task", task);
        jd.getJobDataMap().put("id", uniqueId);

        // Delay in milliseconds from now; 0 means run as soon as a worker is free.
        long startTime = System.currentTimeMillis() + sleep;

        // Unique triggers
        SimpleTrigger trigger = new SimpleTrigger(task.toString() + startTime, null, new Date(startTime), null, 0, 0);

        try {
            scheduler.scheduleJob(jd, trigger);
            return uniqueId;
        } catch (SchedulerException e) {
            log.error("Unhandled throwable caught in invokeLater:" + task.toString(), e);
        }

        // Null means scheduling failed and the task will not run.
        return null;
    }

    /**
     * Cancel a runnable
     * 
     * @param uniqueId
     * @param task
     * @return true if succsessful
     */
    public boolean cancel(Object uniqueId, Runnable task) {

        try {
            // Only uses the id; task is there for the log message.
            scheduler.deleteJob(uniqueId.toString(), "Runnable");
            return true;
        } catch (SchedulerException e) {
            log.debug("Could not cancel:" + task.toString(), e);
            return false;
        }
    }

}
