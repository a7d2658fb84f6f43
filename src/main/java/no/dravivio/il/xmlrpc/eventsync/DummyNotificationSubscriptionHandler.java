/*
 * Subscription handler that reaches no equipment: add and remove report success, no filter is
 * supplied at listener registration, and the lookup returns an attribute list for MOID.NULL.
 */
package no.dravivio.il.xmlrpc.eventsync;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.NotificationFilter;

public class DummyNotificationSubscriptionHandler extends NotificationSubscriptionHandler {
	
	public DummyNotificationSubscriptionHandler(ManagedResource resource) {
		super(resource);
	}

	protected boolean addSubscription(String ra, int udpPort) {
		return true;
	}

	protected NotificationFilter getNotificationFilter() {
		return null;
	}

	protected MoAttributeList getSubscription(String remAddr, int udpPort) {
		return new MoAttributeList(MOID.NULL);
	}

	protected boolean removeSubscription(String ra, int udpPort) {
		return true;
	}

}
