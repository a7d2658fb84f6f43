/*
 * Keeps one resource's SNMP alarm stream in step with its network element. Incoming notifications
 * are checked for sequence by a TrapResync, clearable alarms are paired with earlier ones through
 * a TrapCacheImpl, and the results go to a downstream listener. While a soft or hard resync runs,
 * incoming batches wait in a queue and are replayed when the resync ends, with a lock object
 * keeping the two kinds of resync apart. Connection-lost and connection-regained management
 * notifications create synthetic communication alarms and stop or restart the resync thread. Type
 * 1 (OD) notifications received as a listener drop the cached alarms of that object.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.AbstractManagedResource;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;

public class TrapSyncImpl implements TrapSync, NotificationListener {

	private NotificationHandler notificationHandler;

	static Logger log = Logger.getLogger( "snmp.trapsync.TrapSyncImpl");

	private Thread resyncThread;

	private ManagedResource snmpResource;

	/**
	 * Holds the clearable alarms of this resource; guarded by synchronizing on the cache object
	 * itself when adding and pairing.
	 */
	private TrapCacheImpl cache;
	/**
	 * Replaced with a new instance each time startResync succeeds, so callers always use whichever
	 * resync was created last; stays null if the first startResync fails.
	 */
	private TrapResync resync;
	private String ip;
	private RID rid;
	/**
	 * Downstream listener; every notification that survives processing ends up here through
	 * sendNotification.
	 */
	private NotificationListener nh;
	private TrapMapper mapper;
	private AlarmStatusLoader alarmLoader;

	/**
	 * Optional; when set it is handed to TrapResync and added to the resync thread's name.
	 */
	private OID oid = null;

	/** Lock object to avoid overlapping soft and hard re-syncs. */
	private Object syncObject = new Object();
	/**
	 * The softResyncInProgress flag indicates that a resync is in progress. It
	 * is toggled by {@link #hardResync()} and {@link #softResync()}.
	 */
	private boolean softResyncInProgress = false;
	/**
	 * The hardResyncInProgress flag for a hard resync in progress. Checked
	 * together with {@link #softResyncInProgress}.
	 */
	private boolean hardResyncInProgress = false;
	/** Queue to store notifications during resync. */
	private List<Notification> outstanding = new ArrayList<Notification>();

	/**
	 * Passed on unchanged to each TrapResync that is created.
	 */
	private int pollInterval = 0;

	/**
	 * Creates an empty TrapSync object.
	 */
	public TrapSyncImpl() {
	}

	/**
	 * Start the sync object with a resync.
	 * 
	 * @param rid
	 *            resource id
	 * @param tr
	 *            Refetch class for alarm refetch
	 * @param nh
	 *            listener that receives the notifications
	 * @param pollInterval :
	 *            refetch interval
	 */
	public TrapSyncImpl( RID rid, TrapRefetch tr, NotificationListener nh, int pollInterval ) {
		this.rid = rid;
		this.nh = nh;
		this.pollInterval = pollInterval;
		this.cache = new TrapCacheImpl();
		// This constructor starts only the polling thread; it does not register the cache with
		// TrapCacheCollection or subscribe to notifications, and the thread is not kept in
		// resyncThread.
		resync = new TrapResync( tr, this, rid, null, null, pollInterval );
		Thread thread = new Thread( resync, "SNMP Trap Resync "+rid.getId() );
		thread.start();
	}

	public TrapSyncImpl( RID rid, TrapMapper mapper, String ip, ManagedResource snmpResource, NotificationListener nh, AlarmStatusLoader alarmLoader, OID oid, int pollInterval ) {

		this.rid = rid;
		this.nh = nh;
		this.mapper = mapper;
		this.alarmLoader = alarmLoader;
		this.snmpResource = snmpResource;
		this.ip = ip;
		this.oid = oid;
		this.pollInterval = pollInterval;

		// The cache must exist before startResync, because TrapResync is constructed with this
		// object and may read it.
		cache = new TrapCacheImpl();

		TrapCacheCollection tcc = getTCCollection();
		if ( tcc != null ) {
			getTCCollection().addTrapCache( rid, cache );
		} else {
			log.error( "Unable to getTCCollection()" );
		}
		// Started before subscribing, so resync is already set when the first OD notification or
		// batch arrives.
		startResync();
		NotificationFilter nf = new NotificationFilter() {
			public boolean match( Notification notification ) {
				// type 1: OD notifications
				if ( notification.getTypeId() == 1 ) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Only notifications with type 1 reach handleNotification, as chosen by the filter above.
		notificationHandler = getNotificationHandler();
		notificationHandler.addNotificationListener( this, nf, null );
	}

	protected NotificationHandler getNotificationHandler() {
		if ( notificationHandler == null ) {
			ServiceLocator locator = ServiceLocator.getInstance();
			notificationHandler = (NotificationHandler) locator.lookup( "NotificationHandler", false );
		}
		return notificationHandler;
	}

	public void processNotifications( List notifs ) {
		processNotifications( notifs, false );
	}

	/**
	 * The method monitor makes each batch run as a whole, and the resync methods take the same
	 * monitor while they replay and clear the queue, so no batch can arrive between the replay and
	 * the clear.
	 */
	public synchronized void processNotifications( List notifs, boolean outst ) {

		// While a soft or hard resync is running, incoming notifications are only queued in
		// outstanding and are processed when the resync replays the queue at its end.
		synchronized ( outstanding ) {
			// if resync in progress, put the outstanding list aside for now
			if ( softResyncInProgress || hardResyncInProgress ) {
				// (notifs == outstanding) when the queue is re-processed at the
				// end of a resync
				if ( outstanding != notifs ) {
					// Queued batches wait here until the running resync calls this method with the
					// queue itself, which passes the identity check and is processed normally.
					outstanding.addAll( notifs );
					return;
				} else if ( log.isDebugEnabled() )
					log.debug( "Tried to addAll from itself at TrapSyncImpl.processNotifications!" );
			}
		}

		// Notifications to forward are collected here and sent only after the whole batch has been
		// examined.
		List<Notification> outbox = new ArrayList<Notification>();
		if ( notifs == null || notifs.size() == 0 )
			return;

		Iterator<Notification> i = notifs.iterator();
		boolean isClassNameEmpty = false;
		while ( i.hasNext() ) {
			Notification notif = i.next();

			if ( !notif.getMeMoid().getResourceId().equals( rid ) ) {
				// Processing stops at the first notification for another resource, so nothing
				// collected from this batch is sent.
				log.error( "processNotification: TrapSync for " + rid + " got notification intended for another Resource: " + notif.getMeMoid().getResourceId() );
				return;
			}

			// check for classname
			if ( ( (MOID) notif.getSource() ).getClassname().equals( "" ) ) {
				// Such a notification is not forwarded; one or more of them in a batch triggers a
				// single full resync after the loop.
				isClassNameEmpty = true;
				continue;
			}

			// type 7: alarm notification
			if ( notif.getTypeId() == 7 ) {
				// Only notifications that resync.checkSeq accepts go further; outst tells it
				// whether the batch is a replay of the queue.
				if ( resync.checkSeq( notif, outst ) ) {
					AlarmNotification an = (AlarmNotification) notif;

					if ( an.isClearable() ) {
						synchronized ( cache ) {
							// cache.add returns the sequence of the earlier alarm it pairs with,
							// or null; that sequence is copied into the new alarm so receivers can
							// link a clear to its raise.
							Long old = cache.add( (AlarmNotification) notif );
							if ( log.isDebugEnabled() ) {
								log.debug( "cache.add returned: " + old );
							}
							if ( old != null ) {
								an.setPreviousSequence( old );
							}
							outbox.add( an );
						}
					} else {
						// Non-clearable alarms and the other sequenced types only move the
						// resync's sequence number and cut-off forward.
						resync.setSeqNr( notif.getNeSequenceNumber() );
						resync.setCutOff( notif.getNeSequenceNumber() );
						outbox.add( an );
					}
				}
			} else if ( notif.getTypeId() == 9 || notif.getTypeId() == 5 ) {
				if ( resync.checkSeq( notif, outst ) ) {
					resync.setSeqNr( notif.getNeSequenceNumber() );
					resync.setCutOff( notif.getNeSequenceNumber() );
					outbox.add( notif );
				}
			} else if ( notif.getTypeId() == 22 ) {
				// type 22: NE management notification
				if ( log.isDebugEnabled() ) {
					log.debug( "NT_NE_MGT:\n" + notif );
				}
				NeMgtNotification mgtNotif = (NeMgtNotification) notif;
				if ( mgtNotif.getMgtNotifType() == 3 ) {
					// NE restarted
					RID rid = mgtNotif.getMeMoid().getResourceId();
					if ( this.rid.equals( rid ) ) {
						if ( log.isDebugEnabled() ) {
							log.debug( "NE_RESTARTED" );
						}
						// Runs synchronously on this thread; hardResync takes the same monitor
						// again, which Java allows for the thread already holding it.
						hardResync();
					}
				} else if ( mgtNotif.getMgtNotifType() == 2 ) {
					// connection regained
					RID rid = mgtNotif.getMeMoid().getResourceId();
					if ( this.rid.equals( rid ) ) {
						if ( log.isDebugEnabled() ) {
							log.debug( "connection regained" );
						}
						SequenceNumberGenerator seqNrGenerator = SequenceNumberGenerator.getInstance();
						long seq = seqNrGenerator.getSequnceNumber();
						// A synthetic cleared ConnectionLost alarm with the same alarm type and id
						// as the one raised on connection loss, so the cache pairs it with that
						// critical alarm.
						AlarmNotification an = AlarmNotificationFactory.createNotification( notif.getMeMoid(), seq, Severity.SEVERITY_CLEARED, "ConnectionLost", true );
						an.setMeMoid( notif.getMeMoid() );
						an.setAlarmType( "communicationAlarm" );
						an.setAlarmId( "-1" );
						an.setProbCauseQual( "RecoverConnection" );
						an.setNeTimeStamp( new Date().getTime() );
						synchronized ( cache ) {
							Long old = cache.add( an );
							if ( old != null ) {
								an.setPreviousSequence( old );
							}
						}
						sendNotification( an, null );

						// A fresh TrapResync and thread replace those stopped on connection loss,
						// and checkForNew is then called on the new instance.
						startResync();
						resync.checkForNew();
					}
				} else if ( mgtNotif.getMgtNotifType() == 1 ) {
					// connection lost
					RID rid = mgtNotif.getMeMoid().getResourceId();
					if ( this.rid.equals( rid ) ) {
						if ( log.isDebugEnabled() ) {
							log.debug( "connection lost" );
						}
						SequenceNumberGenerator seqNrGenerator = SequenceNumberGenerator.getInstance();
						long seq = seqNrGenerator.getSequnceNumber();
						// Critical alarm raised when the element becomes unreachable; it stays in
						// the cache until the matching cleared alarm arrives.
						AlarmNotification an = AlarmNotificationFactory.createNotification( notif.getMeMoid(), seq, Severity.SEVERITY_CRITICAL, "ConnectionLost", true );
						an.setMeMoid( notif.getMeMoid() );
						an.setAlarmType( "communicationAlarm" );
						an.setAlarmId( "-1" );
						an.setNeTimeStamp( new Date().getTime() );
						an.setProbCauseQual( "LossOfConnection" );
						synchronized ( cache ) {
							cache.add( an );
						}
						sendNotification( an, null );
						// Stops polling without removing active alarms; polling resumes only when
						// a connection-regained notification starts a new resync.
						resync.shutdown( false );
					}
				} else {
					if ( log.isDebugEnabled() ) {
						log.debug( "unknown NeMgtNotification" );
					}
				}
			} else {
				resync.setSeqNr( notif.getNeSequenceNumber() );
				resync.setCutOff( notif.getNeSequenceNumber() );
				outbox.add( notif );
			}
		}

		if ( isClassNameEmpty ) {
			// Checked after the loop so several notifications with an empty classname in one batch
			// cause one full resync, not one each.
			resync.fullResync();
		}

		// return if no alarms/events
		if ( outbox.size() == 0 ) {
			if ( log.isDebugEnabled() ) {
				log.debug( "silently dropped notifications: " + notifs );
			}
			return;
		}

		// Both branches send the notifications one by one in batch order; clearable alarms pass
		// through putRefetched and so are added to the cache a second time.
		if ( outbox.size() == 1 ) {
			putRefetched( outbox.get( 0 ) );
		} else {
			for (Object n : outbox) {
				Notification refetched = (Notification) n;
				putRefetched( refetched );
			}
		}
	}

	/**
	 * Looks up the Refetch object and starts the resync thread.
	 */
	private void startResync() {
		// Looks up the Alarms MBean for this resource and takes its Refetch attribute as the
		// source for refetching alarms. Each failure is logged and returns early, leaving the
		// current resync object in place.
		ServiceLocator loc = ServiceLocator.getInstance();
		ManagementServer server = (ManagementServer) loc.lookup( "ManagementServer", false );
		MOID moid = new MOID( "no.dravivio.im.Alarms", null, rid );

		MOIDList moidList = null;
		moidList = server.queryMBeans( moid );
		if ( moidList == null ) {
			log.fatal( "Alarms not installed. Query returned 'null'." );
			return;
		}
		if ( moidList.size() == 0 ) {
			log.fatal( "Alarms not installed. Query returned empty MOIDList." );
			return;
		}
		// With more than one match, only the first MOID is used.
		if ( moidList.size() > 1 )
			log.warn( "Multiple Alarms mbeans for rid " + rid );
		try {
			TrapRefetch tr = (TrapRefetch) server.getAttribute( moidList.getMOID( 0 ), "Refetch" );
			if ( tr == null ) {
				log.error( "Unable to get Refetch object" );
				return;
			}
			// The refetch object needs the mapper, resource id, address and SNMP resource before
			// the resync thread starts using it.
			tr.setParams( mapper, rid, ip, snmpResource );
			resync = new TrapResync( tr, this, rid, alarmLoader, oid, pollInterval );
			ThreadGroup tGroup;
			// Uses the managed resource's thread group when it has one, otherwise the caller's
			// group.
			if ( snmpResource instanceof AbstractManagedResource ) {
				tGroup = ( (AbstractManagedResource) snmpResource ).getThreadGroup();
			} else {
				tGroup = Thread.currentThread().getThreadGroup();
			}
			if ( oid == null ) {
				resyncThread = new Thread( tGroup, resync, "SNMP Trap Resync "+rid.getId() );
			} else {
				resyncThread = new Thread( tGroup, resync, "SNMP Trap Resync "+rid.getId() + " oid "+oid );
			}
			resyncThread.start();
		} catch ( MBeanException e ) {
			log.error( "constructor: got exception:", e );
		}

	}

	private TrapCacheCollection getTCCollection() {
		return TrapCacheCollection.getInstance();
	}

	public void processNotification( Notification notif ) {
		List<Notification> l = new ArrayList<Notification>();
		l.add( notif );
		processNotifications( l );
	}

	public TrapCacheImpl getCache() {
		synchronized ( cache ) {
			return cache;
		}
	}

	/**
	 * Refetched clearable alarms are paired through the cache like live ones; the send happens
	 * inside the cache lock, so pairing and delivery stay in the same order across threads.
	 */
	public void putRefetched( Notification notif ) {
		if ( notif instanceof AlarmNotification ) {
			AlarmNotification an = (AlarmNotification) notif;
			if ( an.isClearable() ) {
				synchronized ( cache ) {
					Long old = cache.add( (AlarmNotification) notif );
					if ( log.isDebugEnabled() ) {
						log.debug( "pairing refetched with: " + old );
					}
					if ( old != null ) {
						an.setPreviousSequence( old );
					}
					sendNotification( an, null );
				}
			} else {
				sendNotification( notif, null );
			}
		} else {
			sendNotification( notif, null );
		}
	}

	/**
	 * 
	 * @param notif the notification to send
	 */
	public void sendNotification( Notification notif, Object handback ) {
		if ( log.isDebugEnabled() ) {
			log.debug( "send: " + notif );
		}
		nh.handleNotification( notif, handback );
	}

	public void sendNotifications( List notifs, Object handback ) {
		if ( log.isDebugEnabled() ) {
			log.debug( "send: " + notifs );
		}
		nh.handleNotifications( notifs, handback );
	}

	/**
	 * Request for a soft resync, synchronous.
	 */
	public boolean softResync() {
		try {
			if ( log.isDebugEnabled() ) {
				log.debug( "softResync()" );
			}
			// Testing and setting the flag under syncObject means only one soft or hard resync can
			// run at a time; a second request returns false at once.
			synchronized ( syncObject ) {
				if ( softResyncInProgress || hardResyncInProgress ) {
					return false;
				} else {
					softResyncInProgress = true;
				}
			}
			softResyncImpl();
			synchronized ( this ) {
				// Replays what was queued during the resync; the flag is still set, so only the
				// identity check lets the queue itself be processed.
				processNotifications( outstanding );
				softResyncInProgress = false;
				outstanding.clear();
			}
		} catch ( NullPointerException e ) {
			log.error( "Failed softResync", e );
			return false;
		}
		return true;
	}

	/**
	 * Request for a hard resync, synchronous.
	 */
	public boolean hardResync() {
		try {
			if ( log.isDebugEnabled() ) {
				log.debug( "hardResync()" );
			}
			synchronized ( syncObject ) {
				if ( softResyncInProgress || hardResyncInProgress ) {
					return false;
				} else {
					// Sets the same flag softResync uses, so a hard and a soft resync cannot
					// overlap.
					softResyncInProgress = true;
				}
			}
			hardResyncImpl();
			synchronized ( this ) {
				processNotifications( outstanding );
				outstanding.clear();
				softResyncInProgress = false;
			}
		} catch ( NullPointerException e ) {
			// On failure the queued notifications are discarded and the flag is cleared, so later
			// resyncs are not blocked.
			log.error( "Failed during resync", e );
			synchronized ( this ) {
				outstanding.clear();
				softResyncInProgress = false;
			}
			return false;
		}
		return true;
	}

	/**
	 * The implementation of {@link TrapSync#softResync()}
	 */
	public void softResyncImpl() {
		// A NullPointerException here, as when startResync never created a resync, is logged
		// instead of passed on.
		try {
			resync.fullResync();
		} catch ( NullPointerException e ) {
			log.error( "Skipping resync.fullResync(), no resync object!", e );
		}
	}

	/**
	 * The implementation of {@link TrapSync#hardResync()}
	 */
	public void hardResyncImpl() {
		if ( outstanding.size() != 0 ) {
			log.warn( "Alarms in outstanding at start of hardResyncImpl" );
		}
		// Every cached alarm is sent as removed, the cache is emptied and a full resync rebuilds
		// it; sending before clearing means receivers drop alarms the element may no longer have.
		List removes = cache.getAlarms();
		Iterator iter = removes.iterator();
		while ( iter.hasNext() ) {
			AlarmNotification notif = (AlarmNotification) iter.next();
			notif = TrapResync.setRemove( notif );
			sendNotification( notif, null );
		}
		cache.clear();	
		resync.fullResync();
	}

	public void shutdown( boolean removeActiveAlarms ) {
		if ( log.isDebugEnabled() ) {
			log.debug( "shutdown " + rid );
		}
		// Unsubscribes first so that no further OD notifications touch the cache while it is
		// removed from the collection and the resync stops.
		getNotificationHandler().removeNotificationListener( this );
		getTCCollection().remove( rid );
		resync.shutdown( removeActiveAlarms );
	}

	/**
	 * On an OD notification for this resource, removes the cached alarms of
	 * its object and sends them as removed.
	 */
	public void handleNotification( Notification notif, Object handback ) {
		if ( notif.getTypeId() == 1 ) {
			ODNotification odNotification = (ODNotification) (Object) notif;
			MOID moid = (MOID) odNotification.getSource();
			if ( !moid.getResourceId().equals( rid ) ) {
				return;
			}
			// destructiveGet removes the object's alarms from the cache; each one is then sent as
			// removed, and nothing is sent when it returns null.
			List alarms = cache.destructiveGet( moid );
			if ( alarms != null ) {
				Iterator iter = alarms.iterator();
				while ( iter.hasNext() ) {
					AlarmNotification an = (AlarmNotification) iter.next();
					an = TrapResync.setRemove( an );
					sendNotification( an, null );
				}
			}
		}
	}

	public void handleNotifications( List notif, Object handback ) {
		// Each notification goes through handleNotification one at a time, so types other than 1
		// are ignored.
		Iterator<Notification> i = notif.iterator();
		while ( i.hasNext() ) {
			Notification n = i.next();
			handleNotification( n, handback );
		}

	}

	protected ManagedResource getManagedResource() {
		return snmpResource;
	}
}
