/*
 * Base for keeping a notification subscription on the equipment. startup registers this listener
 * with the NotificationHandler service under the subclass filter, and shutdown removes it. Each
 * delivered notification re-adds the subscription for the stored address and port when both are
 * known. Subclasses do the actual add, remove and lookup.
 */
package no.dravivio.il.xmlrpc.eventsync;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;

public abstract class NotificationSubscriptionHandler implements NotificationListener {

	protected static Logger log = Logger.getLogger();
	
	protected ManagedResource resource = null;
	
	/**
	 * -1 means no port is recorded; removeSubscription(String) and handleNotification both check
	 * for it.
	 */
	protected int subscribedPort = -1;
	
	protected String remoteAddress = null;
	
	public NotificationSubscriptionHandler(ManagedResource resource) {
		this.resource = resource;
	}

	public void startup() {
		ServiceLocator sl = ServiceLocator.getInstance();				
		NotificationHandler nh =  (NotificationHandler) sl
        .lookup("NotificationHandler", true);
		nh.addNotificationListener(this,getNotificationFilter(),null);
	}

	/**
	 * Removal is skipped when the lookup returns null or the service is not ready, so shutdown
	 * does nothing instead of failing.
	 */
	public void shutdown() {
		ServiceLocator sl = ServiceLocator.getInstance();
		NotificationHandler nh =  (NotificationHandler) sl
        .lookup("NotificationHandler", false);
		if (nh != null) {
			if (((BaseService)nh).isReady()) {
				nh.removeNotificationListener(this);
			}
		}
		
	}
	
	protected abstract NotificationFilter getNotificationFilter();

	/**
	 * Only the first port from the set's iterator is used, so with several ports the choice
	 * follows the set's iteration order. An empty set does nothing, and the boolean result is
	 * dropped.
	 */
	public void addSubscription(String ra,Set<Integer> udpPorts) {
		if(!udpPorts.isEmpty()) {
			Integer port = udpPorts.iterator().next();
			addSubscription(ra,port.intValue());
		}
	}

	protected abstract boolean addSubscription(String string, int udpPort);

	/**
	 * Returns false without calling the subclass when no port is recorded.
	 */
	public boolean removeSubscription(String ra) {
		if (this.subscribedPort != -1) {		
			return removeSubscription(ra, this.subscribedPort);
		} else {
			return false;
		}
	}

	protected abstract boolean removeSubscription(String string, int udpPort);

	protected abstract MoAttributeList getSubscription(String remAddr, int udpPort);

	public void handleNotification(Notification notification, Object handback) {
		try {
			if ((this.remoteAddress != null) && (subscribedPort != -1)) {
				this.addSubscription(this.remoteAddress, subscribedPort);
			}
		} catch (EquipmentCommunicationException e) {
		
		}
	}

	public void handleNotifications(List<Notification> notifications,
			Object handback) {
		Iterator<Notification> iter = notifications.iterator();
		while (iter.hasNext()) {
			Notification element = iter.next();
			handleNotification(element, handback);
		}
	}
}
