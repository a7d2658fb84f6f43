/*
 * A Quartz job that can be interrupted and that polls managed-object attributes for one interval
 * group. Each firing takes the entries for the job's group from PollSubscriptionDetails and serves
 * some of them directly. It reads the rest in one batch GET through the ManagementServer and
 * compares each value with the entry's stored value. A report is published by placing a
 * PollResultReport under RESULTREPORT in the execution context and calling jobWasExecuted on each
 * listener named in the job detail. Cancellation is a synchronized flag that also cancels the
 * batch that is running.
 */
package no.dravivio.mgt.poll;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.ServiceException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.AVCNotification;

import org.quartz.InterruptableJob;
import org.quartz.JobExecutionContext;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.UnableToInterruptJobException;

public class PollSubscription implements InterruptableJob
{
	/**
	 * Context key under which the current report sits while listeners run; processResult sets it
	 * back to null at the end of each run.
	 */
	static final String RESULTREPORT = "RESULTREPORT";
	private static Logger log = Logger.getLogger(); 
	private List<PollEntry> pollEntryList = null;
	private JobExecutionContext context = null;
	private PollSubscriptionDetails details = null;
	/**
	 * Set by interrupt on another thread; processResult reads it through the synchronized
	 * accessor.
	 */
	private boolean isCancelled = false;
	/**
	 * Kept as a field so that setIsCancelled can cancel the batch in progress; the retry path
	 * replaces it with a fresh batch.
	 */
	private Batch batch = null;

	public PollSubscription()
	{
		// This constructor and public access is required by Quartz framework
	}

    /**
     * The job's group is the interval key, so getEntries(getGroup()) returns the entries built for
     * this job. processForEfficiency runs first and leaves only the entries that still need a
     * batch read. Any Throwable on the first attempt queries each entry's MOID and then rebuilds
     * and executes the batch once. processResult runs even if that retry throws, so the ops of the
     * rebuilt batch are still evaluated.
     */
    @SuppressWarnings("unchecked")
	public void execute(JobExecutionContext execContext)
	{
		context = execContext;
		details = (PollSubscriptionDetails)execContext.getJobDetail();
		pollEntryList = details.getEntries(details.getGroup());
		// Must come before createBatch, because it replaces pollEntryList with the shorter list
		// that the batch is built from.
		processForEfficiency();		

		try
		{
			if (log.isDebugEnabled())
			{
				StringBuffer sb = new StringBuffer();
				Iterator<PollEntry> iter = pollEntryList.iterator();
				while (iter.hasNext())
				{
					PollEntry pollEntry = iter.next();
					sb.append(" " + pollEntry.toString() + " ");
				}
				log.debug("PollSubscription fired : " + sb.toString());
			}
			batch = createBatch();
			long start1 = System.currentTimeMillis();
			ManagementServer mgtSrv = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer", true);
			try
			{
				// InstanceNotFoundException is only logged here, so its results go through the
				// normal processResult path and do not trigger the retry.
				mgtSrv.executeBatch(batch);
			}
			catch (InstanceNotFoundException e)
			{
				if (log.isDebugEnabled())
				{
					log.debug("Instance not found:" + e.getMessage());
					
				}
			}
			if (log.isDebugEnabled())
			{
				long diff1 = System.currentTimeMillis() - start1;
				log.debug("Time usage for batch GET : " + diff1 + " ms");
			}

			long start2 = System.currentTimeMillis();
			processResult(batch);
			
			if (log.isDebugEnabled())
			{
				long diff2 = System.currentTimeMillis() - start2;
				log.debug("Time usage for processing result : " + diff2 + " ms");
			}
		}
		catch (Throwable t)
		{
			log.debug("Batch Poll failure: " + t.getMessage(), t);
			ManagementServer mgtSrv = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer", true);
			// query the MBeans before retrying
			try
			{
				Iterator<PollEntry> it = pollEntryList.iterator();
				while (it.hasNext())
				{
					PollEntry entry = it.next();
					mgtSrv.queryMBeans(entry.getMoid());
				}
			}
			catch (Exception e)
			{
				log.debug("Query MBean failed", e);
			}
			// retry polling
			try
			{
				batch = createBatch();
				mgtSrv.executeBatch(batch);
			}
			catch (Throwable t2)
			{
				String msg = "Batch retry polling failed, this might be caused by physical changes on the Network Element:";
				log.debug(msg + t2.getMessage(), t2);
			}
			processResult(batch);
		}
	}

	/**
	 * Adds one getAttribute op per entry in list order; processResult relies on this order to pair
	 * ops with entries. An empty attribute name is logged but its op is still added.
	 */
	private Batch createBatch() throws MBeanException
	{
		Batch newBatch = new Batch(2);
		Iterator<PollEntry> it = pollEntryList.iterator();
		while (it.hasNext())
		{
			PollEntry entry = it.next();
			String attName = entry.getAttName();
			if (attName.equals(""))
			{
				log.error("No attribute specified for MO : " + entry.getMoid());
			}
			newBatch.getAttribute(entry.getMoid(), entry.getAttName());
		}
		return newBatch;
	}

	/**
	 * Pairs ops with entries by position and stops at the shorter list or on cancellation. A
	 * successful op yields the entry's attribute from the returned AttributeList, or null if the
	 * list is empty, which evaluate then ignores. A failed op or a null result passes the op's
	 * exception as the value, so failures are reported like values.
	 */
	private void processResult(Batch executedBatch)
	{
		if (!isCancelled())
		{
			Iterator<BatchOp> batchIt = executedBatch.getBatchList().iterator();
			Iterator<PollEntry> pollEntryIt = pollEntryList.iterator();
			while (batchIt.hasNext() && pollEntryIt.hasNext() && !isCancelled())
			{
				Object newAttValue = null;
				BatchGet getOp = (BatchGet)batchIt.next();
				PollEntry pollEntry = pollEntryIt.next();
				if (!getOp.hasErrors() && getOp.getResult() != null)
				{
					AttributeList l = (AttributeList)getOp.getResult();
					newAttValue = null;
					if (!l.isEmpty())
					{
						newAttValue = l.getValue(pollEntry.getAttName());
					}
					evaluate(pollEntry, newAttValue);
				}
				else
				{
					// the result is an exception, which is reported as the value
					SystemException exValue = getOp.getException();
					evaluate(pollEntry, exValue);
				}
			}
		}
		// Cleared even when the run was cancelled, so no report from this run stays in the
		// context.
		context.put(RESULTREPORT, null);
	}

	/**
	 * Null values are dropped. A value is reported when there is no stored value yet or when the
	 * entry does not restrict reporting to changes. Otherwise it is reported only when equals
	 * differs: with reportOnlyChanges, a stored 5 and a new 5 give nothing, while a new 6 reports
	 * and stores 6.
	 */
	private void evaluate(PollEntry pollEntry, Object newAttValue)
	{
		if (newAttValue != null)
		{
			Object currentAttValue = pollEntry.getCurrentAttValue();
			if (currentAttValue != null && pollEntry.isReportOnlyChanges())
			{
				if (!currentAttValue.equals(newAttValue))
				{
					sendResultReport(pollEntry, newAttValue);
				}
			}
			else
			{
				sendResultReport(pollEntry, newAttValue);
			}
		}
	}

	/**
	 * Listeners are looked up by name on each report and called in the polling thread; names that
	 * resolve to null are skipped. When cancelled, listeners are skipped but the new value is
	 * still stored.
	 */
	private void sendResultReport(PollEntry pollEntry, Object newAttValue)
	{
		PollResultReport report = new PollResultReport(pollEntry.getMoid(), pollEntry.getAttName(), pollEntry.getSourceId(), newAttValue, pollEntry.getCurrentAttValue());
		try
		{
			context.put(RESULTREPORT, report);
			Scheduler sch = context.getScheduler();
			String[] jobListeners = details.getJobListenerNames();
			if (!isCancelled)
			{
				for (int i = 0; i < jobListeners.length; i++)
				{
					try
					{
						JobListener l = sch.getJobListener(jobListeners[i]);
						if (l != null)
						{
							l.jobWasExecuted(context, null);
						}
					}
					catch (SchedulerException e)
					{
						String msg = "Could not find listener for job.\nProbably caused"
								+ " by successive refresh calls that removes the previous listener\n"
								+ "before the actual job was completed.";
						log.debug(msg, new ServiceException(msg, e));
					}
				}
			}
			// Stored only after the listeners return, so an unexpected Throwable before this point
			// leaves the old value, and the same value is reported again later.
			pollEntry.setCurrentValue(newAttValue);
		}
		catch (Throwable t)
		{
			String msg = "not able to get job listener";
			log.error(msg, new EnvironmentException(msg, t));
		}
	}

	public void interrupt() throws UnableToInterruptJobException
	{
		if (log.isDebugEnabled())
		{
			log.debug("JOB CANCEL");
		}
		setIsCancelled(true);
	}
	
	/**
	 * Synchronized together with isCancelled(), so a reader sees the flag only once the current
	 * batch has also been told to cancel.
	 */
	private synchronized void setIsCancelled(boolean isCancelled)
	{
		this.isCancelled = isCancelled;
		if (batch != null)
		{
			batch.cancel();
		}
	}
	
	private synchronized boolean isCancelled()
	{
		return isCancelled;
	}

	/**
	 * Matches each notified attribute against every entry in this run's list by MOID and attribute
	 * name, so entries removed by processForEfficiency are not updated here. Every matching entry
	 * is evaluated, including duplicates.
	 */
	protected void handleAVC(AVCNotification avc)
	{
		MOID moid = (MOID)avc.getSource();
		AttributeList attList = avc.getAttributeList();
		Iterator<Attribute> iterator = attList.iterator();
		while (iterator.hasNext())
		{
			Attribute att = iterator.next();
			Iterator<PollEntry> it = pollEntryList.iterator();
			while (it.hasNext())
			{
				PollEntry pollEntry = it.next();
				if (pollEntry.getMoid().equals(moid) && pollEntry.getAttName().equals(att.getName()))
				{
					if (log.isDebugEnabled())
					{
						log.debug("AVC : " + moid.toString() + " Attribute " + att.toString());
					}
					evaluate(pollEntry, att.getValue());
				}
			}
		}
	}

	/**
	 * Efficiency 0 keeps an entry for the batch. Efficiency 1 reads the attribute directly,
	 * evaluates it and removes the entry. Any other value evaluates the AlarmHandlingStrategy
	 * result and leaves the entry out of the batch. An exception keeps the entry for the batch
	 * read.
	 */
	private void processForEfficiency()
	{
		List<PollEntry> tmpPollEntryList = new ArrayList<PollEntry>();
		ManagementServer mgtSrv = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer", true);
		
		synchronized (pollEntryList)
		{
			Iterator<PollEntry> it = pollEntryList.iterator();
			while (it.hasNext())
			{
				PollEntry pollEntry = it.next();
				if (pollEntry.getEfficiency() == 0)
				{
					tmpPollEntryList.add(pollEntry);
					continue;
				}
				try
				{
					MOID moid = pollEntry.getMoid();
					if (pollEntry.getEfficiency() == 1)
					{
						String attname = pollEntry.getAttName();
						Object attValue = mgtSrv.getAttribute(moid, attname);
						evaluate(pollEntry, attValue);
						// getEntries hands back the list stored in the job detail's map, so this
						// removal also deletes the entry from that stored list.
						it.remove();
					}
					else // otherwise use the alarm handling strategy
					{
						AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
						AxxEnum attValue = strategy.retrieveAlarmValue(pollEntry.getMoid(), pollEntry.getFormMoid(), pollEntry.getAttName());
						evaluate(pollEntry, attValue);
					}
				}
				catch (Exception e)
				{
					tmpPollEntryList.add(pollEntry);
				}
			}
			// Only this job's field changes; the job detail's map still holds the original list
			// object.
			pollEntryList = tmpPollEntryList;
		}
	}

}
