/*
 * Runs ping devices on one daemon scheduled thread and fans their reports out to listeners on a
 * dispatcher loop. Devices hand reports to addReport, which queues them under reportLock and wakes
 * run(). run() drains the queue in batches and passes each report to every registered listener, so
 * listeners run on the dispatcher thread and never on the pinger thread.
 */
package no.dravivio.common.netw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;

public abstract class PingHandler implements Runnable, ICleanUp
{
	// Fields
	protected Collection<PingReportListener> pingReportListeners = new ArrayList<PingReportListener>();
	protected Logger log;

	public static final Class PINGER_THREAD_CLASS = PingerThread.class;

	private final String pinger_thread_name;

	/**
	 * Pinger threads carry the name given to the constructor and are daemons, so they do not keep
	 * the JVM alive.
	 */
	private ThreadFactory tFactory = new ThreadFactory()
	{
		public Thread newThread(Runnable r)
		{
			return new PingerThread(r, pinger_thread_name);
		}
	};

	/**
	 * A single thread runs every device in turn, so one slow ping delays the pings of all other
	 * devices.
	 */
	protected ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(tFactory);

	protected List queue = new ArrayList();
	protected Thread reportDispatcher;
	protected boolean dispatcherRunning = false;
	protected Object reportLock = new Object();
	private long lastAccessTime = 0;

	public PingHandler(String pingerThreadName)
	{
		pinger_thread_name = pingerThreadName;
	}

	public void refreshLastAccessTime()
	{
		// Counts calls rather than recording a clock time.
		lastAccessTime += 1;
	}

	public long getLastAccessTime()
	{
		return lastAccessTime;
	}

	private static class PingerThread extends Thread
	{
		private PingerThread(Runnable target, String name)
		{
			super(target, name);
			this.setDaemon(true);
		}
	}

	public void addReport(PingReport report)
	{
		synchronized(reportLock)
		{
			queue.add(report);
			// Wakes the dispatcher if it is waiting in run().
			reportLock.notify();
		}
	}

	public void addPingReportListener(PingReportListener pingReportListener)
	{
		// Listeners that are already registered (by equals) are not added a second time.
		if (!pingReportListeners.contains(pingReportListener))
			pingReportListeners.add(pingReportListener);
	}

	public void removePingReportListener(PingReportListener pingReportListener)
	{
		pingReportListeners.remove(pingReportListener);
	}

	public void clearPingReportListeners()
	{
		pingReportListeners.clear();
	}

	public synchronized void addDevice(PingDevice pinger)
	{
		long period = pinger.getInterval();
		long initialDelay = 0; // ping immediately on start

		pinger.setPingHandler(this);

		// With a fixed delay each run starts period ms after the previous one ends; an interval of
		// 5000 pings at once, then 5000 ms after each finish.
		executor.scheduleWithFixedDelay(pinger, initialDelay, period, TimeUnit.MILLISECONDS);
	}

	public synchronized void removeDevice(PingDevice pingDevice)
	{
		pingDevice.cancel();
	}

	public void run()
	{
		Collection tmp = new ArrayList();

		dispatcherRunning = true;
		while (dispatcherRunning)
		{

			synchronized(reportLock)
			{
				tmp.clear();
				// After a wake-up the queue can still be empty, in which case tmp stays empty and
				// the loop waits again.
				if (queue.isEmpty())
				{
					try
					{
						reportLock.wait();
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// Copying the batch out lets listeners run without holding reportLock, so
				// addReport is not blocked while reports are dispatched.
				tmp.addAll(queue);
				queue.clear();
			}

			if (! tmp.isEmpty())
			{
				Iterator reports = tmp.iterator();
				while (reports.hasNext())
				{
					PingReport report = (PingReport) reports.next();
					// One failing listener skips the remaining listeners for that report only;
					// later reports are still delivered.
					try
					{
						for (PingReportListener reportListener : pingReportListeners )
						{
							reportListener.handlePingReport(report);
						}

					} catch (Throwable t)
					{
						log.error("Throwable caught during PingReport processing", t);
					}
				}
			}
		}
	}
}
