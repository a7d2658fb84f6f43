package no.dravivio.mgt.poll;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.Preferences;

import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.ServiceException;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.TypeFilter;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.DirectSchedulerFactory;
import org.quartz.listeners.SchedulerListenerSupport;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.JobStore;

/**
 * Axxess attribute polled adapter service.
 * 
 * <ul>
 * <li>Loops through the poll entries of a subscription and schedules one job per poll interval.</li>
 * <li>Each job has a job listener wrapping the PollListener of the subscription.</li>
 * <li>The service listens to the notificationhandler and triggers the corresponding job when an AVC occurs.</li>
 * <li>The poll result report is extracted by the job listener when the job calls
 * jobWasExecuted(JobExecutionContext context, JobExecutionException jobException).</li>
 * </ul>
 * @see no.dravivio.mgt.poll.AttributePollService
 */
public class AttributePollServiceImpl extends DefaultBaseService implements AttributePollService, NotificationListener {
    /** Log sink. */
    public static Logger log = Logger.getLogger();
    /** Reference to the notificationhandler */
    private NotificationHandler notHdl = null;
    /** sched factory */
    private DirectSchedulerFactory schedFact;
    /** scheduler */
    private Scheduler sched;
    /** listenerRegistry */
    private Map<PollListener, Map<String, List<PollListenerWrapper>>> listenerRegistry;

    /**
     * {@inheritDoc}
     * 
     */
    public synchronized void addSubscription(PollSubscriptionDetails subscriptionDetails,
	    PollListener listenerForNewSubscription) {
	if (subscriptionDetails == null) {
	    throw new NullPointerException("PollSubscriptionDetails can not be null");
	}
	if (listenerForNewSubscription == null) {
	    throw new NullPointerException("PollListener can not be null");
	}

	// Each key of the entry map is a poll interval in milliseconds as a string, and every interval
	// becomes its own job whose group is that interval string.
	Map<String, List<PollEntry>> pollEntryMapForNewSubscription = subscriptionDetails.getAllEntries();
	Set<String> key = pollEntryMapForNewSubscription.keySet();
	Iterator<String> intervalIterator = key.iterator();

	while (intervalIterator.hasNext()) {
	    String interval = intervalIterator.next();
	    List<PollEntry> pollEntryListForNewSubscription = pollEntryMapForNewSubscription.get(interval);

	    try {
		PollSubscriptionDetails newJobDetail = new PollSubscriptionDetails(subscriptionDetails.getId(), interval,
		        pollEntryListForNewSubscription);

		// Fetch the preference registry from user space
		Preferences userRoot = Preferences.userRoot();
		Preferences loginNode = userRoot.node("Login");
		// The preference is read again for every interval, so a change takes effect on the next
		// subscription without restarting the service.
		boolean enablePollingService = loginNode.getBoolean("CRAFT.ENABLE_POLLING_SERVICE", true);

		Trigger newTrigger = null;

		SimpleTrigger trigger;
		if (enablePollingService) {
		    // The interval string doubles as the repeat period, so it must parse as a long, e.g.
		    // "3000" fires every 3000 ms; a non-numeric key throws here and only that interval is
		    // skipped and logged.
		    trigger = new SimpleTrigger(subscriptionDetails.getId(), interval, new Date(), null, SimpleTrigger.REPEAT_INDEFINITELY, Long
			    .valueOf(interval).longValue());
		} else {
		    // With polling disabled the job fires once, immediately, and is never repeated.
		    trigger = new SimpleTrigger(subscriptionDetails.getId(), interval, new Date());
		}

		// The wrapper is named after the subscription id, which is also the job name, so removal
		// can find the job, its listener and its trigger by that one name.
		PollListenerWrapper listenerWrapperForNewSubscription = new PollListenerWrapper(listenerForNewSubscription, subscriptionDetails
		        .getId());

		// Extracting the list of activeListeners
		// If there exist more than one listener, they both will exist in the same map in the list.
		// Let's fetch the map first by extracting the corresponding listeners with the PollListener as key.
		Map<String, List<PollListenerWrapper>> existingOverlappingListenersMap = listenerRegistry.get(listenerForNewSubscription);

		// If the map is null, it means that this is the first listener. Let's add the map to avoid the
		// nullpointerexception when adding the job listener to the listenerMap.
		if (existingOverlappingListenersMap == null) {
		    existingOverlappingListenersMap = new HashMap<>();
		    listenerRegistry.put(listenerForNewSubscription, existingOverlappingListenersMap);
		}

		// The same PollListener can own several wrappers per interval when it is subscribed more
		// than once, so wrappers are kept in a list rather than replaced.
		List<PollListenerWrapper> listenersForSpecificIntervalList = existingOverlappingListenersMap.get(interval);
		if (listenersForSpecificIntervalList == null) {
		    listenersForSpecificIntervalList = new ArrayList<>();
		}

		// Adding the list and the listener
		listenersForSpecificIntervalList.add(listenerWrapperForNewSubscription);
		existingOverlappingListenersMap.put(interval, listenersForSpecificIntervalList);

		// The job must name its listener before it is scheduled, and the listener must be
		// registered with the scheduler first, or the job cannot find it when it runs.
		newJobDetail.addJobListener(listenerWrapperForNewSubscription.getName());
		sched.addJobListener(listenerWrapperForNewSubscription);
		sched.scheduleJob(newJobDetail, trigger);
		log.debug("Added job " + subscriptionDetails.getId());

	    } catch (Throwable t) {
		String msg = "Could not add the polling job to the scheduler";
		log.error(new ServiceException(msg, t), t);
	    }
	}

    }

    /**
     * {@inheritDoc}
     */
    public synchronized void removeSubscription(PollListener listener) {
	log.debug("Trying to remove job/listener: " + listener);

	// Removal works per PollListener: every subscription registered with this listener, on every
	// interval, is unscheduled together.
	Map<String, List<PollListenerWrapper>> listenerMap = listenerRegistry.get(listener);

	// Do nothing if there were not more listeners for the specific poll listener
	if (listenerMap != null) {
	    Set<String> keys = listenerMap.keySet();

	    try {
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
		    String interval = iter.next();
		    List<PollListenerWrapper> listenerForSpecificInterval = listenerMap.get(interval);

		    Iterator<PollListenerWrapper> listenerIterator = listenerForSpecificInterval.iterator();
		    while (listenerIterator.hasNext()) {
			PollListenerWrapper pollListenerWrapper = listenerIterator.next();
			String id = pollListenerWrapper.getName();

			// The job detail is read before deleteJob, since afterwards its listener names can no
			// longer be looked up.
			PollSubscriptionDetails sub = (PollSubscriptionDetails) sched.getJobDetail(id, interval);

			// The running job is interrupted before its trigger and job are removed so it stops
			// mid-poll instead of reporting after removal.
			sched.interrupt(id, interval);
			sched.unscheduleJob(id, interval);
			sched.deleteJob(id, interval);
			sched.removeTriggerListener(id);

			if (sub != null) {
			    String[] names = sub.getJobListenerNames();
			    for (int i = 0; i < names.length; i++) {
				sched.removeJobListener(names[i]);
			    }
			}
			listenerRegistry.remove(listener);
			log.debug("Unscheduled job successfully: " + pollListenerWrapper.getName() + "\nRemaining entries:" + listenerRegistry.toString());

		    }
		}

	    } catch (Throwable t) {
		String msg = "Failed removing polling subscription";
		log.error(msg, new ServiceException(msg, t));
	    }
	}
    }

    /**
     * {@inheritDoc}
     */
    public void startup() {
	// Start with an empty listener registry
	listenerRegistry = new HashMap<>();

	// Register for notifications
	ServiceLocator locator = ServiceLocator.getInstance();
	notHdl = (NotificationHandler) locator.lookup("NotificationHandler", true);
	// Only attribute value change notifications reach this listener, and handleNotification casts
	// each one to AVCNotification.
	notHdl.addNotificationListener(this, new TypeFilter(NotificationType.NT_ATTRIBUTE_VALUE_CHANGE), null);

	// Start up scheduler
	try {
	    schedFact = DirectSchedulerFactory.getInstance();
	    String name = "Quartz-Worker";
	    // Eight daemon worker threads cap how many polling jobs run at once, and daemon threads do
	    // not keep the JVM alive.
	    int threadCount = 8;
	    int threadPriority = 5;
	    SimpleThreadPool tp = new SimpleThreadPool(threadCount, threadPriority);
	    tp.setThreadNamePrefix(name);
	    tp.setMakeThreadsDaemons(true);
	    tp.initialize();
	    JobStore js = new RAMJobStore();
	    schedFact.createScheduler(name, "1", tp, js);
	    sched = schedFact.getScheduler(name);
	    // Existing scheduler listeners are cleared so a repeated startup with the same scheduler
	    // name does not collect duplicate listeners.
	    List<SchedulerListener> list = sched.getSchedulerListeners();
	    Iterator<SchedulerListener> iter = list.iterator();
	    while (iter.hasNext()) {
		sched.removeSchedulerListener(iter.next());
	    }
	    sched.addSchedulerListener(new MyPollSchedulerListener());
	    sched.start();

	} catch (Throwable t) {
	    String msg = "Could not start scheduler for the attribute polling service";
	    log.error(new ServiceException(msg, t), t);
	}

	super.startup();
    }

    /**
     * {@inheritDoc}
     */
    public void init(Properties prop) {
	super.init(prop);
    }

    /**
     * {@inheritDoc}
     */
    public void shutdown() {
	notHdl.removeNotificationListener(this);
	log.debug("Cleaning up subscriptions...");

	try {
	    sched.shutdown();
	} catch (Throwable t) {
	    String msg = "Could not shutdown  scheduler for the attribute polling service";
	    log.error(new ServiceException(msg, t), t);
	}
    }

    /**
     * {@inheritDoc}
     * @see no.dravivio.mgt.notification.NotificationListener#handleNotification(no.dravivio.mgt.notification.Notification, java.lang.Object)
     */
    public synchronized void handleNotification(Notification notification, Object handback) {
	AVCNotification avc = (AVCNotification) notification;

	// An AVC is offered to every scheduled subscription; a job is fired at once, outside its
	// interval, only when handleAVC returns a non-null map.
	Iterator<PollListener> mapIter = listenerRegistry.keySet().iterator();

	while (mapIter.hasNext()) {
	    Map<String, List<PollListenerWrapper>> pollListeners = listenerRegistry.get(mapIter.next());
	    Map<String, List<PollListenerWrapper>> listenerMap = pollListeners;
	    // Do nothing if there were not more listeners for the specific poll listener
	    if (listenerMap != null) {
		Set<String> keys = listenerMap.keySet();

		try {
		    Iterator<String> iter = keys.iterator();
		    while (iter.hasNext()) {
			String interval = iter.next();
			List<PollListenerWrapper> listenerList = listenerMap.get(interval);
			Iterator<PollListenerWrapper> listenerIterator = listenerList.iterator();

			while (listenerIterator.hasNext()) {
			    PollListenerWrapper pollListenerWrapper = listenerIterator.next();
			    String id = pollListenerWrapper.getName();
			    PollSubscriptionDetails sub = (PollSubscriptionDetails) sched.getJobDetail(id, interval);

			    if (sub != null) {
				Map<String, Object> map = sub.handleAVC(avc);

				if (map != null) {
				    sched.triggerJob(sub.getName(), sub.getGroup());
				}
			    }
			}
		    }

		} catch (Throwable t) {
		    String msg = "Failed handling AVC notification";
		    log.error(msg, new ServiceException(msg, t));
		}
	    }
	}
    }

    /**
     * {@inheritDoc}
     * @see no.dravivio.mgt.notification.NotificationListener#handleNotifications(java.util.List, java.lang.Object)
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
	Iterator<Notification> iter = notifications.iterator();

	while (iter.hasNext()) {
	    this.handleNotification(iter.next(), handback);
	}
    }

    // //// Private Methods ///////////////////////////////////////////////////

    /**
     * The Quartz Scheduler calls the listener when something unexpected happened regarding the scheduler.
     * 
     */
    private class MyPollSchedulerListener extends SchedulerListenerSupport {
	public MyPollSchedulerListener() {
	}

	/**
	 * Logs scheduler errors at debug level, e.g. when the scheduler cannot find the listener for a job.
	 * Probably caused by successive refresh calls that removes the previous listener before the actual job was completed.
	 */
	public void schedulerError(String excstr, SchedulerException e) {
	    if (log.isDebugEnabled()) {
		String msg = "Could not find listener for job.\n" + "Probably caused by successive refresh calls that removes the previous listener\n"
		        + "before the actual job was completed.\n" + excstr;
		log.debug(msg, new ServiceException(msg, e));
	    }
	}

	@Override
	public void jobScheduled(Trigger trigger) {
	}

	@Override
	public void jobUnscheduled(String triggerName, String triggerGroup) {
	}

	@Override
	public void triggerFinalized(Trigger trigger) {
	}

	@Override
	public void triggersPaused(String triggerName, String triggerGroup) {
	}

	@Override
	public void triggersResumed(String triggerName, String triggerGroup) {
	}

	@Override
	public void jobsPaused(String jobName, String jobGroup) {
	}

	@Override
	public void jobsResumed(String jobName, String jobGroup) {
	}

	@Override
	public void schedulerShutdown() {
	}

    }

}
