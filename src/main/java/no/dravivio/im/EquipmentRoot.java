package no.dravivio.im;

import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.im.discovery.EquipmentLocatorMBean;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;

/**
 * General NE definitions to be inherited by concrete NE classes.
 */
public abstract class EquipmentRoot extends DefaultDynamicMBean {

	//	Number of threads used to handle MANAGEMENT_NOTIFICATIONS for all NEs
	public static final int MGT_HANDLER_THREADS = 1;
	
	private final static Logger log = Logger.getLogger();
	private static AxxThreadPool threadPool = null;
	private static int neMgtThreads;

	static {
		// If reading or parsing the property fails, neMgtThreads keeps its default of 0, and the
		// finally block still creates the pool with that count.
		try {
			Properties props = ApplicationRunner.getCurrentProfile().getProperties();
			String p = props.getProperty("NeMgtHandler.threads", "1");
			neMgtThreads = Integer.parseInt(p);
		} catch (Exception e) {
			log.warn("Could not read NeMgtHandler.threads properties", e);
		} finally {
			threadPool = AxxThreadPoolFactory.create("NeMgtHandler", neMgtThreads);	
		}
	}
	
	public static final String A_LOCATION = "Location";
	public static final String A_LABEL = "Label";
	public static final String A_STATE = "State";
		
	public static final int NE_OK = 0;
	public static final int NE_INITIALISING = 1;
	public static final int NE_INALARMSYNCH = 2;
	public static final int NE_DISCONNECTED = 3;
	public static final int NE_AUTHENTICATION_ERROR = 12;
	
	private boolean connectionLost;
	private boolean alarmSynchInProgress;
	private boolean isInitialising;
	private boolean authenticationError;

	public EquipmentRoot(MBeanInfo info) {
		super(info);
	}
	
	/**
	 * Act as a property: getConnected(), for older ne...
	 * @return
	 */
	public Boolean getConnected() {
		return (resource.isConnected())?Boolean.TRUE:Boolean.FALSE;
	}

	/**
	 * @param loc location string
	 */
	public void setLocation(String loc) {
		neSetLocation(loc);
	}

	/**
	 * @param loc
	 */
	public void neSetLocation(String loc) {
		defaultSetObject(A_LOCATION, loc);
	}

	/**
	 * @return the current state of this NE
	 */
	public Integer getState() {
		// Only one state is reported, and the checks run in priority order: disconnected, then
		// alarm synch, then initialising, then authentication error. 0 equals NE_OK.
		int state = 0;
		if (connectionLost) {
			state = NE_DISCONNECTED;
		} else if (alarmSynchInProgress) {
			state = NE_INALARMSYNCH;
		} else if (isInitialising) {
			state = NE_INITIALISING;
		} else if (authenticationError) {
			state = NE_AUTHENTICATION_ERROR;
		}
		return new Integer(state);
	}

	/**
	 * @return the label of this NE
	 */
	public abstract String getLabel();

	/**
	 * Retrieves a label from cache.
	 * @return cached label
	 */
	public abstract String fetchCachedLabel();
	
	
	/**
	 * Default handling of <b>MANAGEMENT_NOTIFICATIONS</b> for all NE's.
	 * Here notifications regarding initialisation, alarm synch, connection state
	 * and authentication are handled by calling the "onXXEvent" methods.
	 */
	class NeMgtHandler implements Runnable {
		private NeMgtNotification neNot = null;
		
		NeMgtHandler(NeMgtNotification neNot) {
			this.neNot = neNot;
		}
		
		public void run() {
			// The numbers are management notification type codes. Codes 1 and 2 set and clear the
			// connection-lost flag, 4 and 5 handle alarm synch, and 8 and 9 handle initialisation.
			// Code 12 only ever sets the authentication error; no code here clears it.
			switch (neNot.getMgtNotifType()) {
				case 1:
					onConnectionEvent(true, false);
					break;
				case 2:
					onConnectionEvent(false, neNot.isRebootRelated());
					break;
				case 4:
					onAlarmSynchEvent(true);
					break;
				case 5:
					onAlarmSynchEvent(false);
					break;
				case 8:
					onInitEvent(true);
					break;
				case 9:
					onInitEvent(false);
					break;
				case 12:
					onAutenticationEvent(true, false);
					break;
				default:
					//	should not occur
					return;
			}
		}
	}

	/**
	 * @return the MOID of the network equipment
	 */
	protected abstract MOID getNeMoid();
	
	/**
	 * @return a set of the other labels in the same NE family (if any). Used for validating
	 * 	new labels...
	 */
	protected Set getOtherLabels() {
		// Labels are gathered as the system subject. A failed query is logged and yields a partial
		// or empty set rather than an exception.
		final Set result = new HashSet();
		PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
			public Object run() throws Exception {
				ManagementServer mgtServ = context.getManagementServer();
				MOID query = new MOID(null, "eqroot", null);
				MOID thisMoid = getId();
				MOIDList list = mgtServ.queryMBeans(query);
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					MOID moid = (MOID) iter.next();
					// This NE is left out, so the set holds only the labels of the other equipment
					// roots.
					if (!moid.equals(thisMoid)) {
						String label = (String)mgtServ.invoke(moid, "fetchCachedLabel", new Object[]{}, new String[]{});
						result.add(label);
					}
				}
				return null;
			}
		};
		try {
			SubjectUtil.doSystemAction(action);
		} catch (Throwable e) {
			log.warn("Failed getting cached label", e);
		}
		return result;
	}
	
	/**
	 * Reads an attribute in a separate thread and waits at most the given timeout
	 * for the result. If the read does not complete in time, null is returned while
	 * the reading thread may still go on.
	 * <br>
	 * This effectively means that for the timeout period the caller's thread is blocked.
	 * 
	 * @param attName
	 * @param timeout
	 * @return
	 */
	protected Object getAttributeWithTimeout(String attName, long timeout) {
		final Object[] resultHolder = new Object[1];
		final String attName_ = attName;
		MOID moid = getId();
		String threadName = moid.toString() + "." + attName;
		Thread t = new Thread(threadName) {
			public void run() {
				try {
					// This empty block waits until the caller has reached wait() and released the
					// monitor, because the caller holds the lock from before start(). Without it,
					// notifyAll could fire before the wait and the caller would sleep for the
					// whole timeout.
					synchronized (resultHolder) {
						//	NOP
					}
					resultHolder[0] = EquipmentRoot.super.defaultGetObject(attName_);
					synchronized (resultHolder) {
						resultHolder.notifyAll();
					}
				} catch (CommunicationException ce) {
					log.debug("getAttributeWithTimeout", ce);
				} catch (Throwable t) {
					log.error("getAttributeWithTimeout", t);
				}
			}
		};
		
		synchronized (resultHolder) {
			t.start();
			try {
				// wait can also return spuriously or on interrupt. In both cases the value
				// returned is whatever resultHolder holds at that moment, which may be null.
				resultHolder.wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return resultHolder[0];
	}
	
	//	---
	
	private void sendStateAVC() {
		Integer state = getState();
		AttributeList list = new AttributeList();
		list.add(A_STATE, state);
		// The Privacy flag goes out together with State in the same attribute change notification.
		boolean privacy = resource.getPrivacy();
		list.add("Privacy", Boolean.valueOf(privacy));
		sendAVC(getId(), list);
	}
	
	protected void sendLabelAVC() {
		final String label = getLabel();
		AttributeList list = new AttributeList();
		list.add(A_LABEL, label);
		sendAVC(list);
		
		//	Update label on the NE
        try {
            // The label notification is sent first. Pushing the label to the NE itself is best
            // effort, and a failure is only logged.
            final MOID neMoid = getNeMoid();
            if (neMoid != null) {
                SubjectUtil.doSystemAction(new PrivilegedExceptionAction() {
    				public Object run() throws Exception {
    					context.getManagementServer().setAttribute(neMoid, new Attribute(A_LABEL, label));
    					return null;
    				}
    			});
            }
        } catch (Throwable e) {
            log.warn("Failed storing label for " + getId(), e);
        }
	}

	/**
	 * Handle regular resource notifications, and also register a listener for NeMgtNotifications
	 * 
	 * @see no.dravivio.mgt.DefaultDynamicMBean#onCreate()
	 */
	public void onCreate() {
		super.onCreate();
		// The listener is registered after the superclass set-up and removed in onDelete; the two
		// calls must stay paired, or handlers keep firing for a deleted NE.
		context.getNotificationHandler().addNotificationListener(neMgtListener, neMgtFilter, null);
	}
	
	/**
	 * Handle regular resource notifications, and also unregister a listener for NeMgtNotifications
	 * 
	 * @see no.dravivio.mgt.DefaultDynamicMBean#onDelete()
	 */
	public void onDelete() {
		super.onDelete();
		context.getNotificationHandler().removeNotificationListener(neMgtListener);
		try {
			EquipmentLocatorMBean el = IMLookup.getEquipmentLocator();
			el.removeEquipment(getId());
		} catch (Exception e) {
			log.error("onDelete", e);
		}
	}

	//	-- notification stuff --
	
	private NotificationListener neMgtListener = new NotificationListener() {
		public void handleNotification(Notification notification, Object handback) {
			NeMgtNotification neNot = (NeMgtNotification) notification;
			NeMgtHandler handler = new NeMgtHandler(neNot);
			// Notifications are handed to the shared pool instead of being processed on the
			// delivering thread. The on*Event callbacks therefore run asynchronously, and their
			// order depends on the pool size.
			threadPool.invokeLater(handler);
		}
		
		public void handleNotifications(List notifications, Object handback) {
			Iterator iter = notifications.iterator();
			while (iter.hasNext()) {
				Notification element = (Notification) iter.next();
				handleNotification(element, handback);
			}
		}
	};
	private NotificationFilter neMgtFilter = new NotificationFilter() {
		
		public boolean match(Notification notification) {
			boolean result = false;
            // NT_NE_MGT is treated as an NeMgtNotification. Only notifications whose source resource
            // id matches this MBean's own are accepted.
            if (notification.getTypeId() == NotificationType.NT_NE_MGT) {
                NeMgtNotification mgtNotif = (NeMgtNotification)notification;
                RID rid = ( (MOID) mgtNotif.getSource()).getResourceId();
                if (rid.equals(getId().getResourceId())) {
                    result = true;
                }//if
            }//if
            return result;
		}
	};

	/**
	 * Subclasses can override this method in order to intervene with connection events.
	 * This implementation sends the current state.
	 * 
	 * Attention when overriding: This method is called within the notification handler... and
	 * we are currently NOT in a AdminSession, so use 
	 * SubjectUtil.doAction() instead of doSystemAction()
	 */
	protected void onConnectionEvent(boolean conlost, boolean reboot) {
		// The flag is set before sendStateAVC so that the notification carries the state that was
		// just updated.
		connectionLost = conlost;
		sendStateAVC();
		if (log.isDebugEnabled()) {
			log.debug("onConnectionEvent:" + getNeMoid() + " " + conlost + " reboot:" + reboot);
		}
	}

	/**
	 * Subclasses can override this method in order to intervene with authentication events.
	 * This implementation sends the current state.
	 * 
	 * Attention when overriding: This method is called within the notification handler... and
	 * we are currently NOT in a AdminSession, so use SubjectUtil.doAction instead of doSystemAction
	 */
	protected void onAutenticationEvent(boolean authenticationError, boolean reboot) {
		this.authenticationError = authenticationError;
		sendStateAVC();
		if (log.isDebugEnabled()) {
			log.debug("authenticationError:" + getNeMoid() + " " + authenticationError + " reboot:" + reboot);
		}
	}
	
	/**
	 * Subclasses can override this method in order to intervene with alarm synch events.
	 * This implementation sends the current state.
	 * 
	 * Attention when overriding: This method is called within the notification handler... and
	 * we are currently NOT in a AdminSession, so use SubjectUtil.doAction() instead of doSystemAction()
	 */
	protected void onAlarmSynchEvent(boolean start) {
		alarmSynchInProgress = start;
		sendStateAVC();
		if (log.isDebugEnabled()) {
			log.debug("onAlarmSynchEvent:" + getNeMoid() + " " + start);
		}
	}

	/**
	 * Subclasses can override this method in order to intervene with init events.
	 * This implementation sends the current state.
	 * 
	 * Attention when overriding: This method is called within the notification handler... and
	 * we are currently NOT in a AdminSession, so use SubjectUtil.doAction() instead of doSystemAction()
	 */
	protected void onInitEvent(boolean init) {
		isInitialising = init;
		sendStateAVC();
		if (log.isDebugEnabled()) {
			log.debug("onInitEvent:" + getNeMoid() + " " + init);
		}
	}
	
	
}
