/*
 * Notification sync with nothing to replay: all four managers use DeadSyncSource, so live
 * notifications still pass through while any read of a logged entry fails.
 */
package no.dravivio.il.xmlrpc.eventsync;

import no.dravivio.common.eventsynch.SyncSource;
import no.dravivio.mgt.ManagedResource;

public class DummyNotificationSyncImpl extends AbstractNotificationSyncImpl {

	public DummyNotificationSyncImpl(ManagedResource resource,
			String rootClazz) {
		super(resource, rootClazz);
	}

	protected SyncSource getAlarmSource() {
		return new DeadSyncSource();
	}

	protected SyncSource getEventSource() {
		return new DeadSyncSource();
	}

	protected SyncSource getProtSwitchSource() {
		return new DeadSyncSource();
	}

	protected SyncSource getTMNNotifSource() {
		return new DeadSyncSource();
	}

}
