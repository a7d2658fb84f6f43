package no.dravivio.mgt.poll;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.ServiceException;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;

/**
 * Job listener wrapping a PollListener.
 * 
 */
class PollListenerWrapper implements JobListener {
    /** Log sink. */
    private static final Logger log = Logger.getLogger(PollListenerWrapper.class);

    /** Listener wrapped */
    private final PollListener listener;
    /** Name of the job listener */
    private final String name;

    /**
     * Create listener.
     * @param listener listener
     * @param name name of the job listener
     * @throws NullPointerException if any parameters is <code>null</code>
     */
    PollListenerWrapper(PollListener listener, String name) {
	// The name becomes the Quartz job listener name and must match the name the job was given, or
	// the scheduler cannot attach this listener.
	if (listener == null) {
	    throw new NullPointerException("The specified PollListener cannot be null");
	} else if (name == null) {
	    throw new NullPointerException("The specified JobListener name cannot be null");
	}

	this.listener = listener;
	this.name = name;
    }

    /**
     * {@inheritDoc}
     * @see org.quartz.JobListener#getName()
     */
    public String getName() {
	return name;
    }

    /**
     * {@inheritDoc}
     * @see org.quartz.JobListener#jobToBeExecuted(org.quartz.JobExecutionContext)
     */
    public void jobToBeExecuted(JobExecutionContext context) {
	if (log.isDebugEnabled()) {
	    log.debug("jobToBeExecuted:" + name);
	}
    }

    /**
     * {@inheritDoc}
     * @see org.quartz.JobListener#jobExecutionVetoed(org.quartz.JobExecutionContext)
     */
    public void jobExecutionVetoed(JobExecutionContext context) {
	if (log.isDebugEnabled()) {
	    log.debug("jobExecutionVetoed:" + name);
	}
    }

    /**
     * {@inheritDoc}
     * @see org.quartz.JobListener#jobWasExecuted(org.quartz.JobExecutionContext, org.quartz.JobExecutionException)
     */
    public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception) {
	// A failed run removes the job and its listener for good, so a single exception ends all
	// further polling for this subscription.
	if (exception != null) {
	    try {
		// Extract the scheduler and job
		Scheduler sched = context.getScheduler();
		JobDetail detail = context.getJobDetail();
		// Delete the job from the scheduling system
		sched.deleteJob(detail.getName(), detail.getGroup());

		sched.removeJobListener(name);

		String msg = "Polling job failed. Both job and listener was deleted from the Quarts scheduling system";
		log.warn(msg, new ServiceException(msg, exception));

	    } catch (Throwable t) {
		String msg = "The removal of the job failed";
		log.warn(msg, new ServiceException(msg, t));
	    }
	} else {
	    // The job is expected to place its PollResultReport under "RESULTREPORT"; if it is absent,
	    // no result is passed on.
	    PollResultReport report = (PollResultReport) context.get("RESULTREPORT");

	    if (report != null) {
		listener.handlePollResult(report);
	    }
	}
    }
}
