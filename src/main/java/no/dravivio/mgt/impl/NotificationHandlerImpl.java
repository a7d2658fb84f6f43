/*
 * Routes each incoming notification to listeners through a NotificationSender, which dispatches
 * what it is given. Listeners with no filter or a plain filter are held one entry per listener;
 * listeners with a KeyFilter are grouped into one container per filter class, and that container
 * picks the matching listeners for each notification. startup must run before notifications are
 * handled, since it creates the sender when none was passed in. shutdown disposes the sender and
 * clears both listener maps. Registration, removal, handling and shutdown are synchronized on the
 * handler.
 */
package no.dravivio.mgt.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.mgt.MBeanNotificationInfo;
import no.dravivio.mgt.notification.KeyFilterContainer;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationSender;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.KeyFilter;

/**
 * Implements handling of notifications, by passing them to a sender which
 * dispatches them to the registered listeners.
 */
public class NotificationHandlerImpl extends DefaultBaseService implements NotificationHandler, BaseService
{
	/** The sender dispatching notifications. */
	private NotificationSender sender;
	/** The current listeners as a map: key=listener, value=entry. */
	private Map<NotificationListener,ListenerEntry> listeners = new HashMap<NotificationListener,ListenerEntry>();
	/** The listeners to key filtered notifications. */
	private Map<Class<? extends KeyFilter>, KeyFilterContainer> keyFilterContainers = new HashMap<Class<? extends KeyFilter>, KeyFilterContainer>();

	public NotificationHandlerImpl()
	{
	}

	public NotificationHandlerImpl(NotificationSender sender)
	{
		this.sender = sender;
	}

	public int getListenerCount()
	{
		return listeners.size();
	}

	public NotificationSender getSenderThread()
	{
		return sender;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void handleNotification(Notification notif, Object callback)
	{
		// Notifications that arrive before the service is ready are dropped rather than queued.
		if (!isReady())
		{
			return;
		}
		// match notification against all registered listeners
		Iterator<ListenerEntry> entries = listeners.values().iterator();
		while (entries.hasNext())
		{
			ListenerEntry entry = entries.next();
			NotificationFilter filter = entry.filter;
			// A null filter matches every notification, and the handback stored at registration
			// goes along with each match.
			if (filter != null && !filter.match(notif))
			{
				continue;
			}
			// Passed Filter
			sender.add(notif, entry.listener, entry.handback);
		}
		Iterator<Class<? extends KeyFilter>> iter = keyFilterContainers.keySet().iterator();
		while (iter.hasNext())
		{
			KeyFilterContainer currentContainer = keyFilterContainers.get(iter.next());
			Vector containerListeners = currentContainer.getListeners(notif);
			Iterator listenIter = containerListeners.iterator();
			while (listenIter.hasNext())
			{
				NotificationListener currentListener = (NotificationListener)listenIter.next();
				// Key-filtered listeners are handed the caller's callback object, not the handback
				// given when they were registered.
				sender.add(notif, currentListener, callback);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void handleNotifications(List<Notification> notifs, Object callback)
	{
		Iterator<Notification> iter = notifs.iterator();
		while (iter.hasNext())
		{
			Notification notif = iter.next();
			// Each call re-enters the synchronized handleNotification, and because the lock is
			// reentrant the whole list is dispatched without registrations from other threads
			// interleaving.
			handleNotification(notif, callback);
		}
	}

	/** {@inheritDoc} */
	@Override
	public MBeanNotificationInfo[] getNotificationInfo()
	{
		return NotificationType.getNotificationTypes();
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void addNotificationListener(NotificationListener listener,
										NotificationFilter filter,
										Object handback)
	{
		if (listener == null)
		{
			throw new IllegalArgumentException("Listener null");
		}
		if (filter instanceof KeyFilter)
		{
			KeyFilter keyFilter = (KeyFilter)filter;
			// Containers are keyed by the concrete filter class, so every KeyFilter of the same
			// class shares the container created by the first one registered.
			KeyFilterContainer container = keyFilterContainers.get(keyFilter.getClass());
			if (container == null)
			{
				container = new KeyFilterContainer(keyFilter);
				keyFilterContainers.put(keyFilter.getClass(), container);
			}
			container.addListener(listener, keyFilter, handback);
		}
		else
		{
			ListenerEntry entry = new ListenerEntry(listener, filter, handback);
			// Because put replaces any existing entry, registering the same listener again
			// overwrites its earlier filter and handback.
			listeners.put(listener,entry);
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void removeNotificationListener(NotificationListener listener)
	{
		listeners.remove(listener);
		Iterator<Class<? extends KeyFilter>> iter = keyFilterContainers.keySet().iterator();
		while (iter.hasNext())
		{
			Object key = iter.next();
			KeyFilterContainer currentContainer = keyFilterContainers.get(key);
			// The listener is removed from every container, and containers left empty are dropped
			// through the iterator so later notifications skip them.
			currentContainer.removeListener(listener);
			if (currentContainer.getListenerCount() == 0)
			{
				iter.remove();
			}
		}
	}

	private static class ListenerEntry
	{
		NotificationListener listener;
		NotificationFilter filter;
		Object handback;

		ListenerEntry(NotificationListener listener, NotificationFilter filter, Object handback)
		{
			this.listener = listener;
			this.filter = filter;
			this.handback = handback;
		}
	}

	@Override
	public void startup()
	{
		if (sender == null)
		{
			String senderName = getName();
			if (senderName == null)
			{
				// senderCount is static, so generated names are numbered across all instances; for
				// example, the first unnamed handler gets "NotificationHandler1".
				senderName = "NotificationHandler" + ++senderCount;
			}
			sender = new NotificationSender(senderName);
		}
		super.startup();
	}

	/**
	 * Stops dispatching notifications and removes all listeners.
	 */
	@Override
	public synchronized void shutdown()
	{
		super.shutdown();
		sender.dispose();
		// Clearing the sender lets a later startup create a fresh one, because startup only builds
		// a sender when this field is null.
		sender = null;
		listeners.clear();
		keyFilterContainers.clear();
	}

	private static int senderCount = 0;
}
