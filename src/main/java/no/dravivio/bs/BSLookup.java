package no.dravivio.bs;

import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.bs.gvp.GVProviderMBean;
import no.dravivio.bs.log.AlarmLogMBean;
import no.dravivio.bs.log.EventLogMBean;
import no.dravivio.bs.log.HistoryIterator;
import no.dravivio.bs.log.ProtectionLogMBean;
import no.dravivio.common.AxxIterator;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.wfm.EngineFactory;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.filter.RIDFilter;

/**
 * Static lookups of the business services (fault management, logs, graphical views, workflows).
 * The general lookups of managed objects (proxies, queries, NE roots, the client notification
 * handler, the function factory) are those of IMLookup.
 * <p>
 * NOTE: the MBeans are given back as proxies, not as the MO Java objects.
 * </p>
 */
public class BSLookup extends IMLookup {

	/**
	 * Protected constructor, to avoid instantiation. This is a utility class.
	 */
	protected BSLookup() {
	}

	/**
	 * Looks up the first MBean of the given class, through the proxy cache.
	 *
	 * @param clazz class of the MBean
	 * @return a Mo proxy, or null if no such MBean is registered
	 */
	private static Mo getService(String clazz) {
		// A null object id and null resource id, so the lookup goes by class alone.
		return lookupAndCreate(new MOID(clazz, null, null), false);
	}

	/**
	 * Get the Fault Manager service.
	 *
	 * @return a proxy for the Fault Manager, or null if it is not registered
	 */
	public static FaultManagerMBean getFaultManager() {
		return (FaultManagerMBean) getService("no.dravivio.bs.fm.FaultManager");
	}

	/**
	 * Get the graphical view provider, which stores the maps.
	 *
	 * @return a proxy for the GVProvider, or null if it is not registered
	 */
	public static GVProviderMBean getGVPMBean() {
		return (GVProviderMBean) getService("no.dravivio.bs.gvp.GVProvider");
	}

	/**
	 * Get the alarm log.
	 *
	 * @return a proxy for the alarm log, or null if it is not registered
	 */
	public static AlarmLogMBean getAlarmLog() {
		return (AlarmLogMBean) getService("no.dravivio.bs.log.AlarmLog");
	}

	/**
	 * Get the event log.
	 *
	 * @return a proxy for the event log, or null if it is not registered
	 */
	public static EventLogMBean getEventLog() {
		return (EventLogMBean) getService("no.dravivio.bs.log.EventLog");
	}

	/**
	 * Get the protection switch log.
	 *
	 * @return a proxy for the protection switch log, or null if it is not registered
	 */
	public static ProtectionLogMBean getProtectionSwitchLog() {
		return (ProtectionLogMBean) getService("no.dravivio.bs.log.ProtectionLog");
	}

	/**
	 * Reads the notification history directly from the logs of the network elements.
	 *
	 * @param filter selects the network elements, null for all
	 * @param notifType 7 alarms, 5 protection switches, 9 events
	 * @return an iterator over the notifications matching the filter
	 */
	public static AxxIterator getNeLog(RIDFilter filter, int notifType) {
		// A new iterator on each call; callers do not share a position in the history.
		return new HistoryIterator(filter, notifType);
	}

	/**
	 * Creates a workflow engine for a workflow.
	 *
	 * @param workflowId the workflow id
	 * @return a new engine
	 * @throws MBeanException if no workflow has this id or the engine can not be created
	 */
	public static WFEngine getWorkflowEngine(String workflowId) throws MBeanException {
		WFEngine engine = null;
		try {
			// Runtime failures of the factory are wrapped so that callers only have to handle
			// MBeanException.
			engine = EngineFactory.getInstance().createWorkflowEngine(workflowId);
		} catch (RuntimeException e) {
			throw new MBeanException(e, "Failed creating workflow engine for workflow id=" + workflowId);
		}
		// The factory gives null for an unknown id; this is turned into an exception so callers
		// never get a null engine.
		if (engine == null) {
			throw new MBeanException(new IllegalArgumentException(workflowId), "No workflow with id=" + workflowId);
		}
		return engine;
	}
}
