/*
 * Client-side connector service that reaches remote services through a RemoteSession and passes
 * server notifications on to a CallbackObject. Construction creates an ObjectConverter that
 * reports communication problems back here, and a private notification handler that delivers this
 * broadcaster's notifications. startup launches a daemon thread that sets the converter's session
 * id, subscribes to the "ClientNotificationHandler" service for logging and callback
 * notifications, and then checks the session at intervals until the service stops being ready.
 * createConnector wraps a looked-up remote service in a proxy that shares the converter. shutdown
 * releases all of this and wakes the thread so it can exit.
 */
package no.dravivio.mgt.server.rmi;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.BaseService;
import no.dravivio.common.as.ConnectorFactory;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SessionId;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.thread.AxxThread;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.mgt.MBeanNotificationInfo;
import no.dravivio.mgt.cb.CallbackNotification;
import no.dravivio.mgt.impl.NotificationHandlerImpl;
import no.dravivio.mgt.log.LoggingNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationBroadcaster;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationSender;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.SysMgtNotification;
import no.dravivio.mgt.notification.filter.TypeFilter;
import no.dravivio.mgt.server.CommStatusListener;
import no.dravivio.mgt.server.NotificationDropEvent;

public class RMIConnectorFactory extends DefaultBaseService implements
		ConnectorFactory, NotificationListener, CommStatusListener,
		NotificationBroadcaster {

	static Logger log = Logger.getLogger();

	private ObjectConverter objCon;

	private RemoteSession session;

	private CallbackObject callback;

	private NotificationHandler handler;

	private String sessionToString;

	private NotificationHandler privateHandler;

	/**
	 * Delivery thread of the private handler; it is disposed in shutdown.
	 */
	private NotificationSender conLostSenderThread = null;

	private AxxThread connectorFactoryThread = null;

	/**
	 * Monitor the checking thread waits on; shutdown calls notifyAll on it so the thread does not
	 * sleep out its full timeout.
	 */
	private Object connectorFactoryNotifier = new Object();

	public RMIConnectorFactory(RemoteSession session, CallbackObject callback) {
		this.session = session;
		sessionToString = session.toString();
		objCon = new ObjectConverter(this);
		this.callback = callback;
		conLostSenderThread = new NotificationSender("ConLostSender");
		NotificationHandlerImpl handler = new NotificationHandlerImpl(
				conLostSenderThread);
		handler.startup();
		privateHandler = handler;
	}

	public void startup() {
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// The session id is fetched on the background thread, so convert calls made
					// before this line runs see a converter with no session id.
					objCon.setSessionId(session.getSessionId().getId());
				} catch (RemoteException e) {
					log.warn("Failed obtaining session id from server", e);
				}
				ServiceLocator sl = ServiceLocator.getInstance();
				handler = (NotificationHandler) sl.lookup(
						"ClientNotificationHandler", true);
				// It subscribes only to logging and callback notifications, the two cases that
				// handleNotification handles.
				TypeFilter filter = new TypeFilter(NotificationType.NT_LOGGING);
				filter.addType(NotificationType.NT_CALLBACK);
				handler.addNotificationListener(RMIConnectorFactory.this,
						filter, null);
				// Periodically checks that the session is still reachable
				while (RMIConnectorFactory.super.isReady()) {
					try {
						synchronized (connectorFactoryNotifier) {
							connectorFactoryNotifier.wait(30000);
							// Checked after every wait, so a shutdown that calls notifyAll ends
							// the thread at once instead of after another round trip to the
							// server.
							if (RMIConnectorFactory.super.isReady() == false) {
								System.out
										.println("connectorFactoryNotifier return");
								return;
							}
						}
					} catch (InterruptedException ie) {
					}
					try {
						session.getSessionId();
					} catch (IOException ioe) {
						try {
							synchronized (connectorFactoryNotifier) {
								connectorFactoryNotifier.wait(10000);
								if (RMIConnectorFactory.super.isReady() == false) {
									System.out
											.println("connectorFactoryNotifier return");
									return;
								}
							}
						} catch (InterruptedException ie) {
						}
						try {
							session.getSessionId();
						} catch (IOException ioe2) {
							commFailed(ioe2);
						}
					}
				}
			}
		};
		connectorFactoryThread = new AxxThread(runnable,
				"RMIConnectorFactory");
		connectorFactoryThread.setDaemon(true);
		connectorFactoryThread.start();
		super.startup();
	};

	/**
	 * Does nothing unless handler is set, which happens only once the startup thread has looked it
	 * up.
	 */
	public void shutdown() {
		if (handler != null) {
			try {
				handler.removeNotificationListener(this);
				conLostSenderThread.dispose();
				conLostSenderThread = null;
				if (objCon != null) {
					objCon.cleanUp();
				}
				objCon = null;
				handler = null;
				callback = null;
				privateHandler = null;
				session = null;
				// The superclass shutdown runs before notifyAll, so the woken thread sees that the
				// service is not ready and returns.
				super.shutdown();
				synchronized (connectorFactoryNotifier) {
					connectorFactoryNotifier.notifyAll();
				}
				connectorFactoryThread = null;

			} catch (Exception ce) {
				Logger.getLogger().warn(ce);
			}
		}
	}

	/**
	 * The requested interfaces are merged with BaseService into a set, which also drops
	 * duplicates, and the proxy is built over the remote service with the shared converter.
	 */
	public Object createConnector(String name, Class[] interfaces)
			throws IOException {
		try {
			RemoteServer remoteService = (RemoteServer) session.lookup(name);
			Set interfaceSet = new HashSet(Arrays.asList(interfaces));
			interfaceSet.add(BaseService.class);
			interfaces = (Class[]) interfaceSet.toArray(new Class[interfaceSet.size()]);
			RemoteObjectWrapper connector = new RemoteObjectWrapper(
					remoteService, interfaces, objCon);
			return connector.createProxy();
		} catch (RemoteException e) {
			// Only the message of the RemoteException is carried over; the cause is not attached.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Logging notifications pass their Msg to the callback; callback notifications pass their Msg
	 * when one is present and otherwise their callback object. Other notification types are
	 * ignored, and when the callback is null after shutdown the notification is logged and
	 * dropped.
	 */
	public void handleNotification(Notification notification, Object handback) {
		int type = notification.getTypeId();
		switch (type) {
		case NotificationType.NT_LOGGING:
			LoggingNotification logNotif = (LoggingNotification) notification;
			Msg msg = logNotif.getMsg();
			if (callback != null) {
				callback.msg(msg);
			} else {
				log.error("Callback object not set, discarding notification "
						+ notification);
			}
			break;
		case NotificationType.NT_CALLBACK:
			if (callback != null) {
				CallbackNotification cbNotif = (CallbackNotification) notification;
				msg = cbNotif.getMsg();
				if (msg != null) {
					callback.msg(msg);
				} else {
					Object callbackObject = cbNotif.getCallback();
					callback.callback(callbackObject);
				}
			} else {
				log.error("Callback object not set, discarding notification "
						+ notification);
			}
			break;
		}
	}

	public void handleNotifications(List notifications, Object handback) {
		Iterator iter = notifications.iterator();
		while (iter.hasNext()) {
			Notification notification = (Notification) iter.next();
			handleNotification(notification, handback);
		}
	}

	public void notificationDropped(NotificationDropEvent event) {
		log.error("Client ObjectWrapper reports notifications dropped!");
	}

	/**
	 * Reached from the checking thread and from the ObjectConverter; it publishes a
	 * SysMgtNotification with code 4 and the session text through the private handler to listeners
	 * added via addNotificationListener.
	 */
	public void commFailed(Exception e) {
		SysMgtNotification notif = new SysMgtNotification(
				4, sessionToString);
		privateHandler.handleNotification(notif, null);
	}

	/**
	 * Returns a new SessionId with fixed text, not the id obtained from the server.
	 */
	public SessionId getId() {
		return new SessionId("[current session]");
	}

	public MBeanNotificationInfo[] getNotificationInfo() {
		return privateHandler.getNotificationInfo();
	}

	/**
	 * Listeners go to the private handler, so they receive the notifications that commFailed
	 * sends.
	 */
	public void addNotificationListener(NotificationListener listener,
			NotificationFilter filter, Object handback)
			throws IllegalArgumentException {
		privateHandler.addNotificationListener(listener, filter, handback);
	}

	public void removeNotificationListener(NotificationListener listener) {
		privateHandler.removeNotificationListener(listener);
	}

}
