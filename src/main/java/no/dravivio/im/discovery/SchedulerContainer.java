/*
 * Hands out named Quartz schedulers and shuts them down on cleanup. A scheduler is created on
 * first request with a four-thread daemon pool and an in-memory job store, and is kept in a static
 * list. The static initializer registers one instance with SingletonRegister, which is how cleanUp
 * reaches that list. The static synchronized methods and cleanUp's block lock the same class
 * object, so no lookup or creation can overlap a shutdown.
 */
package no.dravivio.im.discovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.as.SingletonRegister;

import org.quartz.Scheduler;
import org.quartz.SchedulerConfigException;
import org.quartz.SchedulerException;
import org.quartz.impl.DirectSchedulerFactory;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.JobStore;

public class SchedulerContainer implements ICleanUp {
    private static final Logger log = Logger.getLogger();
    private static DirectSchedulerFactory schedFactory =
        DirectSchedulerFactory.getInstance();
    public static final int THREAD_POOL_THREADCOUNT = 4;

    /**
     * Only schedulers built by createScheduler are added, and cleanUp shuts down just these.
     */
    private static Collection schedulers = new ArrayList();

    static {
        SchedulerContainer schedCont = new SchedulerContainer();
        SingletonRegister.getInstance().add(schedCont);
    }

    public static synchronized Scheduler getScheduler(String schedulerName) {
        Scheduler scheduler = null;
        try {
            scheduler = schedFactory.getScheduler(schedulerName);
        } catch (SchedulerException e) {
            log.warn("getScheduler caught SchedulerException", e);
        }
        // A null here, whether the name is unknown or the lookup threw, leads to building a new
        // scheduler under this name.
        if (scheduler != null) {
            return scheduler;
        }
        else {
            return createScheduler(schedulerName);
        }
    } 

    public static synchronized Scheduler createScheduler(
        String schedulerName) {

        // Create ThreadPool for job execution
        SimpleThreadPool tp = new SimpleThreadPool(
            THREAD_POOL_THREADCOUNT, Thread.NORM_PRIORITY);
        tp.setThreadNamePrefix(schedulerName);
        // Daemon pool threads do not keep the JVM alive after other threads end.
        tp.setMakeThreadsDaemons(true);
        tp.setThreadsInheritGroupOfInitializingThread(true);
        Scheduler sched = null;
        try {
            tp.initialize();

            // Create a named scheduler with its own in-memory job store
            JobStore jobStore = new RAMJobStore();
            // "1" is the instance id given to the factory with this name.
            schedFactory.createScheduler(schedulerName, "1", 
                tp, jobStore);
            sched = schedFactory.getScheduler(schedulerName);
            schedulers.add(sched);
        } catch (SchedulerConfigException e) {
            log.error("createScheduler caught SchedulerConfigException", e);
        } catch (SchedulerException e) {
            log.error("createScheduler caught SchedulerException", e);
        }
        // Returns null if pool setup or creation failed; then nothing is added to schedulers.
        return sched;
    }
    
    public void cleanUp() {
        //This is synchronized so we don't grab a scheduler in the middle of shutting down...
        synchronized (getClass()) {
            Iterator iter = schedulers.iterator();
            while (iter.hasNext()) {

                Scheduler sched = (Scheduler) iter.next();
                try {
                    sched.shutdown();
                } catch (SchedulerException e) {
                    log.warn("Failed shutting down scheduler", e);
                }
            }
        }
    }
}
