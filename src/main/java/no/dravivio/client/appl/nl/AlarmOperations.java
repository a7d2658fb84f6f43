package no.dravivio.client.appl.nl;

import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Converts a program command into an operation in the notification list.
 */
public class AlarmOperations implements IAlarmOperations, IFilterOperations {
	/**
	 * Shared by all instances; failures are logged here and not rethrown.
	 */
	private static Logger log = Logger.getLogger(AlarmOperations.class);

	public NotificationList alarmDisplay;

	/**
	 * Constructor.
	 *
	 * @param alarmList the list to perform the operation on.
	 */
	public AlarmOperations(NotificationList alarmList) {
		this.alarmDisplay = alarmList;
	}

	/**
	 * Attempts to acknowledge the selected alarms.
	 *
	 * @param idList the list of IDs to act on,
	 * @return 1 on success, 0 on failure.
	 */
	public int ackAlarms(long[] idList) {
		FaultManagerMBean fm = MgtUtil.getInstance().getFaultManager();
		try {
			fm.ack(idList);
			return 1;
		}
		catch (MBeanException e) {
			log.error("Ack failed", e);
			return 0;
		}
	}

	/**
	 * Attempts to remove the alarms.
	 *
	 * @param idList the list of IDs to act on.
	 * @return 1 on success, 0 on failure.
	 */
	public int removeAlarms(long[] idList) {
		// The fault manager is looked up again on every call, not cached.
		FaultManagerMBean fm = MgtUtil.getInstance().getFaultManager();
		try {
			fm.remove(idList);
			return 1;
		}
		catch (MBeanException e) {
			log.error("Remove failed", e);
			return 0;
		}
	}

	/**
	 * Add a comment to the selected notifications.
	 *
	 * @param idList the list of IDs to act on.
	 * @param comment the comment to set.
	 * @return 1 on success, 0 on failure.
	 */
	public int commentAlarms(long[] idList, final String comment) {
		FaultManagerMBean fm = MgtUtil.getInstance().getFaultManager();
		try {
			fm.comment(idList,comment);
			return 1;
		}
		catch (MBeanException e) {
			log.error("Comment failed",e);
			return 0;
		}
	}

	/**
	 * Set the selected NEs for the NE scope of the notification list.
	 *
	 * @param neSet the NE set to use.
	 */
	public void setNeScope(final MOIDList neSet) {
		alarmDisplay.setNeScope(neSet);
	}

	/**
	 * Set the filter on the container of the current tab.
	 *
	 * @param filter the filter to set.
	 */
	public void setFilter(NotificationFilter filter) {
		// Assumes lastPage indexes a TableTab in tabs; any other tab type fails the cast.
		TableTab currentTab = alarmDisplay.tabs.get(alarmDisplay.lastPage);
		NotificationContainer container = currentTab.getContainer();
		container.setFilter(filter);
	}

}
