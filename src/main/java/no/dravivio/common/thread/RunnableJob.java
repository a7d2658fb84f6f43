/*
 * Quartz job that runs the Runnable stored under "task" in its JobDataMap, where
 * AxxThreadPool.invokeLater puts it.
 */
package no.dravivio.common.thread;

import java.io.Serializable;

import no.dravivio.common.Logger;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class RunnableJob implements Job, Serializable {

    private static final long serialVersionUID = 2144268746849884178L;

    private static Logger log = Logger.getLogger();

    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap jdm = context.getJobDetail().getJobDataMap();

        Runnable task = (Runnable) jdm.get("task");

        // Throwables from the task are logged here and not rethrown to Quartz.
        try {
            task.run();
        } catch (Throwable e) {
            log.error("Unhandler throwable catched in execute:" + task.toString(), e);
        }
    }

}
