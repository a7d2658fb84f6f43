/*
 * Keeps incoming notifications in two table models: an unfiltered model holding every stored
 * notification and a filtered model holding only those the current filter accepts. Notifications
 * arrive through handleNotification, may be copied to an echo listener, and are then processed at
 * once or queued for a background thread that drains the queue in batches. Processing depends on
 * the mode: trace and history modes add every notification, while the other modes add, update or
 * remove rows according to the notification's SCM code. Per-severity counters follow the rows of
 * the unfiltered model, and ALARMSTATUS, MAX and NORMAL property change events report changes to
 * listeners. With buffering on, changes and removals are held back during MODE_GETTING_ACTIVE and
 * are only released by a later setMode(MODE_NORMAL).
 */
package no.dravivio.client.appl.nl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.TimerDebug;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.Severity;

/**
 * Receives notifications as a NotificationListener, and implements ICleanUp so that cleanUp can
 * stop the buffer thread and drop the property change listeners.
 */
public class NotificationContainer implements NotificationListener, ICleanUp {
	/**
	 * In processNotification only MODE_HISTORY and MODE_TRACE add everything; MODE_NORMAL and
	 * MODE_GETTING_ACTIVE both go through the SCM switch. The difference for MODE_GETTING_ACTIVE
	 * is that handleNotification holds back changes and removals while buffering.
	 */
	public static int MODE_NORMAL = 0;
	public static int MODE_GETTING_ACTIVE = 1;
	public static int MODE_TRACE = 2;
	public static int MODE_HISTORY = 3;
	/**
	 * A maxAlarms equal to this value turns off trimming in addNotification and makes maxReached
	 * return false.
	 */
	public static final int UNLIMITED = -1;
	
	private Logger log;
	
	/**
	 * The unfiltered model also records alarm instance ids, so trace mode can skip an alarm that
	 * is already stored.
	 */
	private AxxNotificationTableModel model = new AxxNotificationTableModel();
	/**
	 * Rows here are a subset of model, rebuilt by filterModel() and extended by filterAlarm() on
	 * each add.
	 */
	private AxxTableModel filterModel = new AxxTableModel();
	private NotificationFilter filter;
	/**
	 * Once the unfiltered model has more rows than this, rows with the lowest Id are removed
	 * first.
	 */
	private int maxAlarms = 1000;
	/**
	 * Trace is the default, so every new notification is added unless its alarm instance id is
	 * already present.
	 */
	private int mode = MODE_TRACE;

	private boolean useBuffer = false;
	/**
	 * Created only the first time buffering is enabled and null before that, which is why setMode
	 * checks it.
	 */
	private Object bufferLock;
	/**
	 * The buffer thread waits on this between batches; disabling buffering notifies it so the
	 * thread does not sit out the full delay.
	 */
	private Object bufferSleep = new Object();
	/**
	 * Holds changes and removals that arrive during MODE_GETTING_ACTIVE; setMode(MODE_NORMAL)
	 * moves them into buffer.
	 */
	private List holdBuffer = new ArrayList();
	/**
	 * Filled by handleNotification and swapped out by BufferThread under bufferLock.
	 */
	private List buffer;
	private int bufferDelay;
	private BufferThread bufferThread;
	
	private NotificationListener echoListener; //- Receives a copy of every incoming notification
	/**
	 * Set from the topology feature; if the lookup throws, it stays true and link data is kept.
	 */
	private boolean isOmni = true;
	
	// Alarm counters
	private int criticalCnt;
	private int majorCnt;
	private int minorCnt;
	private int warningCnt;
	private int indeterminateCnt;
	
	/**
	 * Scratch array for removeCntInCleared, in the order critical, major, minor, warning,
	 * indeterminate.
	 */
	private Integer severityAmount[] = new Integer[5];

	/**
	 * Created lazily by the first addPropertyChangeListener; until then firePropertyChange does
	 * nothing.
	 */
	protected PropertyChangeSupport changeSupport;

	public NotificationContainer( String name ) {
		log = Logger.getLogger("client.appl.ald.AlarmContainer-" + name); //$NON-NLS-1$
		model.setMonitorAdd( false );
		filterModel.setMonitorAdd( false );
		
		// A failure here is only logged, so construction still succeeds.
		try {
			isOmni = MgtUtil.getInstance().isFeatureEnabled( "topology" ); //$NON-NLS-1$
		} catch (Exception ex) {
			log.error( "Unable to resolve user info.", ex ); //$NON-NLS-1$
		}
	}

	/**
	 * Acts only when the value changes. Enabling again while already enabled does nothing and
	 * ignores the new delay.
	 */
	public void setUseBuffer( boolean useBuffer, int delay ) {
		if ( !this.useBuffer && useBuffer ) {
			log.debug( "Enabling alarm buffering: " + delay + " ms between updates" ); //$NON-NLS-1$ //$NON-NLS-2$
			bufferLock = new Object();
			buffer = new ArrayList( 100 );
			bufferDelay = delay;
			bufferThread = new BufferThread();
			// The flag is set before start() so the thread's loop condition is true on its first
			// check.
			this.useBuffer = useBuffer;
			bufferThread.start();
		} else if ( this.useBuffer && !useBuffer ) {
			log.debug( "Disabling alarm buffering" ); //$NON-NLS-1$
			// The flag is cleared before the wake-ups so the thread sees it and leaves its loop.
			this.useBuffer = useBuffer;
			
			// The thread may be blocked in either of two waits, so both monitors are notified.
			synchronized( bufferSleep ) {
				bufferSleep.notify();
			}
			
			synchronized( bufferLock ) {
				bufferLock.notify();
			}

			// Polls every 100 ms until the thread has ended, so no batch is still running when
			// this method returns.
			while( bufferThread.isAlive() ) {
				try {
					Thread.sleep( 100 );
				} catch (Exception ex) {}
			}

			bufferThread = null;
		}
	}
	
	public TableModel getModel() {
		return filterModel;
	}

	public TableModel getUnfilteredModel() {
		return model;
	}

	public void handleNotification( Notification notification, Object handback ) {
		if( !isOmni && notification.getTypeId() == 7 ) { //- Without the topology feature, type 7 notifications lose their link data (Link, AdjacentNe)
			notification.remove( "Link" );
			notification.remove( "AdjacentNe" );
		}

		// Echo notification to registrered listener
		if ( echoListener != null ) {
			echoListener.handleNotification( notification, handback );
		}

		if ( log.isDebugEnabled() ) {
			log.debug( "Notification: " + notification ); //$NON-NLS-1$
		}
		if ( useBuffer ) {
			synchronized ( bufferLock ) {
				int scm = notification.getSCM();
				// Changes (1) and removals (2) are held back while active alarms are being fetched
				if ( (scm == 2 ||
					 scm == 1) && 
					 mode == MODE_GETTING_ACTIVE ) {
					holdBuffer.add( notification );
				} else {
					buffer.add( notification );
				}
				// Wakes the buffer thread if it is waiting on an empty buffer; it still waits out
				// bufferDelay before the next batch.
				bufferLock.notify();
			}
		} else {
			processNotification( notification );
		}
	}

	/**
	 * Called directly when not buffering, or by BufferThread for each queued notification.
	 * Example: in MODE_NORMAL a notification with SCM 1 goes to updateNotification, which removes
	 * the row with its previous sequence and then adds it. Any SCM other than 0, 1 or 2 is ignored
	 * in these modes.
	 */
	public void processNotification( Notification notification ) {
		int scm = notification.getSCM();
		if ( mode == MODE_HISTORY ) {
			addNotification( notification );
		} else if ( mode == MODE_TRACE ) {
			addNotification( notification );
		} else {
			switch ( scm ) {
				case 0: // added
					addNotification( notification );
					break;
				case 1: // changed
					updateNotification( notification );
					break;
				case 2: // removed
					removeNotification( notification );
					break;
			}				
		}
	}

	public void handleNotifications( List notifications, Object handback ) {
		Iterator i = notifications.iterator();
		while ( i.hasNext() ) {
			Notification n = (Notification) i.next();
			handleNotification( n, handback );
		}
	}
	
	private synchronized void addNotification( Notification notification ) {
		// The sequence-number check looks only in filterModel, so a notification that was filtered
		// out is not found there; in trace mode the instance-id check on the unfiltered model is
		// the other guard.
		int idx = filterModel.getRowIndex( "Id", "" + notification.getSequenceNumber() ); //$NON-NLS-1$ //$NON-NLS-2$
		
		if ( idx == -1 ) {
			// The conversion is applied to the notification before it is stored in either model.
			GUIMOIDContainer.getInstance().convert( notification );
			if ( mode != MODE_TRACE || !model.containsUniqueId( notification ) ) {
				model.add( notification );
				addSverityCnt ( notification );
				
				// filterAlarm also inserts the notification into filterModel when it matches. The
				// event carries the notification only if it is visible.
				if ( filterAlarm( notification ) ) {
					firePropertyChange( "ALARMSTATUS", null, notification );
				} else {
					firePropertyChange( "ALARMSTATUS", null, null );
				}
				
				// Example: with maxAlarms 1000 and 1001 rows, the row with the lowest Id is
				// removed and a MAX event with value 1000 is fired.
				if ( maxAlarms > UNLIMITED ) {
					while ( model.getRowCount() > maxAlarms ) {
						long id = findLowestValue( "Id" ); //$NON-NLS-1$
						if ( id > -1 ) {
							removeNotification( id, false, notification );
							firePropertyChange( "MAX", null, new Long( maxAlarms ) ); //$NON-NLS-1$
						}
					} //- While
				} //- If
			} //- If
		} //- If
	} //- addNotification()

	/**
	 * Only AlarmNotification carries a previous sequence. For other types nothing is removed and
	 * false is returned.
	 */
	private boolean removeNotification( Notification notification ) {
		boolean res = false;
		
		if ( notification instanceof AlarmNotification ) {
			AlarmNotification an = (AlarmNotification) notification;
			long previd = an.getPreviousSequence();
			res = removeNotification( previd, false, notification );
		}
		
		return res;
	} // removeNotification()

	private synchronized boolean removeNotification( long id, boolean checkCount, Notification notification ) {
		boolean res = false;
		// The row count is taken before removal, so the NORMAL check below compares the size the
		// model had before this call.
		int count = model.getRowCount();
		int idx = model.getRowIndex( "Id", "" + id ); //$NON-NLS-1$ //$NON-NLS-2$
		
		if ( idx > -1 ) {
			Notification removed = (Notification) model.getRow( idx );
			
			// Severity counting needs a notification, so the given one is used if the stored row
			// is null.
			if( removed == null ) removed = notification; //- Fall back to the given notification
			
			removeSverityCnt( removed );
			model.removeRow( idx ); //- And remove from alarm tables
			res = true;
		}

		// The filtered model is searched separately because the row may be in the unfiltered model
		// only.
		idx = filterModel.getRowIndex( "Id", "" + id ); //$NON-NLS-1$ //$NON-NLS-2$
		if ( idx > -1 ) {
			filterModel.removeRow( idx );
		}
		
		// Fired even when no row matched the id.
		firePropertyChange( "ALARMSTATUS", null, null ); //$NON-NLS-1$
		
		if ( checkCount && count >= maxAlarms ) {
			firePropertyChange( "NORMAL", null, new Integer( count ) ); //$NON-NLS-1$
		}
		
		return res;
	} // removeNotification()
	
	/**
	 * The add happens even if no row with the previous sequence was found, so a change for an
	 * unknown alarm becomes a new row.
	 */
	private void updateNotification( Notification notification ) {
		if ( notification instanceof AlarmNotification ) {
			AlarmNotification an = (AlarmNotification) notification;
			long previd = an.getPreviousSequence();
			if ( !removeNotification( previd, false, notification ) ) {
			}
		} 
		
		addNotification( notification );
	} // updateNotification()

	public void setMode( int mode ) {
		// Entering MODE_GETTING_ACTIVE drops whatever was held back earlier.
		if ( mode == MODE_GETTING_ACTIVE ) {
			holdBuffer.clear();
		} else if ( mode == MODE_NORMAL && bufferLock != null ) {
			// Held notifications are appended after those already queued, in arrival order, and
			// the thread is woken to process them.
			synchronized ( bufferLock ) {
				buffer.addAll( holdBuffer );
				holdBuffer.clear();
				bufferLock.notify();
			}
		}
		this.mode = mode;
	} // setMode()
	
	/**
	 * Locks are taken as bufferLock, then this. This stops the thread from re-adding old queued
	 * notifications after the models are emptied.
	 */
	public void removeAllAlarms() {
		if ( useBuffer ) {
			synchronized( bufferLock ) {
				holdBuffer.clear();
				buffer.clear();
				// Waits until the buffer thread leaves its current batch loop, which stops early
				// once clearing is set.
				bufferThread.clear();
				synchronized( this ) {
					model.removeAll();
					filterModel.removeAll();
					clearSeverityCnt();
				}
			}
		} else {
			synchronized( this ) {
				model.removeAll();
				filterModel.removeAll();
				clearSeverityCnt();
			}
		}
		firePropertyChange( "ALARMSTATUS", null, null ); //$NON-NLS-1$
	}

	public int getTotalCount() {
		// Counts the unfiltered model; getFilterCount counts only the visible rows.
		return model.getRowCount();
	}

	/**
	 * Counts rows whose Acked value is Boolean true. It returns 0 if the model has no Acked
	 * column.
	 */
	public synchronized int getAckedCount() {
		int ackCnt = 0;
		int col = model.getColumnIndex( "Acked" ); //$NON-NLS-1$
		if ( col != -1 ) {
			int cnt = model.getRowCount();
			for ( int i = 0; i < cnt; i++ ) {
				Object o = model.getValueAt( i, col );
				if ( o instanceof Boolean ) {
					if ( ((Boolean) o).booleanValue() ) {
						ackCnt++;
					}
				}
			}
		}
		return ackCnt;
	}
	
	public int getFilterCount() {
		return filterModel.getRowCount();
	}

	/**
	 * Exceptions from listeners are printed and swallowed, so a failing listener cannot stop
	 * notification processing.
	 */
	protected void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		if ( changeSupport == null ) return;
		try {
			changeSupport.firePropertyChange( propertyName, oldValue, newValue );
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	public synchronized void addPropertyChangeListener( PropertyChangeListener listener ) {
		if ( changeSupport == null ) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener( listener );
	} 

	public synchronized void removePropertyChangeListener( PropertyChangeListener listener ) {
		if ( changeSupport == null ) return;
		changeSupport.removePropertyChangeListener( listener );
	}
	
	/**
	 * A null filter accepts every notification. An accepted notification is added to filterModel
	 * as a side effect.
	 */
	private boolean filterAlarm( Notification notification ) {
		boolean addIt = true;

		if ( filter != null ) {
			if ( !filter.match( notification ) ) {
				addIt = false;
			}
		}

		if ( addIt ) {
			filterModel.add( notification );
		}

		return addIt;				
	} // filterAlarm()

	/**
	 * Rebuilds the visible rows from scratch, keeping the row order of the unfiltered model.
	 */
	public synchronized void filterModel() {
		TimerDebug.start( "AlarmFilter" ); //$NON-NLS-1$
		filterModel.removeAll();	

		int cnt = model.getRowCount();
		for ( int i = 0; i < cnt; i++ ) {
			Notification notification = (Notification) model.getRow( i );
			filterAlarm( notification );
		}
		
		TimerDebug.stop( "AlarmFilter" ); //$NON-NLS-1$
		firePropertyChange( "ALARMSTATUS", null, null ); //$NON-NLS-1$
	}
	
	/**
	 * Filtering is rerun at once, so rows already stored are shown or hidden under the new filter.
	 */
	public void setFilter( NotificationFilter filter ) {
		this.filter = filter;
		filterModel();
	}

	/**
	 * Values may be Long, Integer or numeric String. Example: Ids "12", 7L and 30 give 7. With no
	 * rows the result is -1.
	 */
	public synchronized long findLowestValue( String id ) {
		long min = -1;
		int cnt = model.getRowCount();
		
		for ( int i = 0; i < cnt; i++ ) {
			Map alarmData = model.getRow( i );
			Object o = alarmData.get( id );
			long v = -1;
			if ( o instanceof Long ) {
				v = ((Long) o).longValue();
			} else if ( o instanceof Integer ) {
				v = ((Integer) o).longValue();
			} else if ( o instanceof String ) {
				v = Long.parseLong( (String) o );
			}
			if ( min == -1 || v < min ) {
				min = v;
			}
		}

		return min;
	}

	/**
	 * Returns the row map with the largest Id other than ignore, or null if there is none.
	 * Example: with Ids 5, 9 and 12 and ignore 12, the row with 9 is returned.
	 */
	public synchronized Map findWithHighestId( long ignore ) {
		long max = -1;
		Map minMap = null;
		int cnt = model.getRowCount();
		
		for ( int i = 0; i < cnt; i++ ) {
			Map alarmData = model.getRow( i );
			Object o = alarmData.get( "Id" ); //$NON-NLS-1$
			long v = -1;
			if ( o instanceof Long ) {
				v = ((Long) o).longValue();
			} else if ( o instanceof Integer ) {
				v = ((Integer) o).longValue();
			} else if ( o instanceof String ) {
				v = Long.parseLong( (String) o );
			}
			if ( (max == -1 || v > max) && (v != ignore) ) {
				max = v;
				minMap = alarmData;
			}
		}

		return minMap;
	}
	
	/**
	 * The new limit is only applied by the next addNotification; existing rows are not trimmed
	 * here.
	 */
	public void setMaxAlarms( int max ) {
		this.maxAlarms = max;
	}
	
	public boolean maxReached() {
		return maxAlarms != UNLIMITED && model.getRowCount() >= maxAlarms;
	}
	
	public NotificationListener getEchoListener() {
		return echoListener;
	}
	
	public void setEchoListener( NotificationListener listener ) {
		this.echoListener = listener;
	}
	
	//================== Severity counters ==================
	public int getCriticalCnt() {
		return criticalCnt;
	}

	public int getMajorCnt() {
		return majorCnt;
	}

	public int getMinorCnt() {
		return minorCnt;
	}

	public int getWarningCnt() {
		return warningCnt;
	}

	public int getIndeterminateCnt() {
		return indeterminateCnt;
	}
	
	private void setCriticalCnt(int criticalCnt) {
		this.criticalCnt = criticalCnt;
	}

	private void setMajorCnt(int majorCnt) {
		this.majorCnt = majorCnt;
	}

	private void setMinorCnt(int minorCnt) {
		this.minorCnt = minorCnt;
	}

	private void setWarningCnt(int warningCnt) {
		this.warningCnt = warningCnt;
	}

	private void setIndeterminateCnt(int indeterminateCnt) {
		this.indeterminateCnt = indeterminateCnt;
	}
	
	// Severity codes: 0 indeterminate, 1 critical, 2 major, 3 minor, 4 warning, 5 cleared
	public void addSverityCnt(Notification notification) {	
		// The cleared severity (5) is not counted, so counters only cover active severities.
		Severity severity = 
					(Severity) notification.get( "Severity" ); //$NON-NLS-1$
		
		if(severity.equals(Severity.from_int(1))) { 
			criticalCnt++;
		}
		if(severity.equals(Severity.from_int(2))) { 
			majorCnt++;
		}
		if(severity.equals(Severity.from_int(3))) { 
			minorCnt++;
		}
		if(severity.equals(Severity.from_int(4))) { 
			warningCnt++;
		}
		if(severity.equals(Severity.from_int(0))) { 
			indeterminateCnt++;
		}
	}
	
	/**
	 * Each counter is decremented only while above zero, so it never goes negative.
	 */
	public void removeSverityCnt(Notification notification) {	
		Severity severity = 
					(Severity) notification.get( "Severity" ); //$NON-NLS-1$
		
		if(severity.equals(Severity.from_int(1)) 
				&& criticalCnt > 0) { 
			criticalCnt--;
		}
		if(severity.equals(Severity.from_int(2)) 
				&& majorCnt > 0 ) { 
			majorCnt--;
		}
		if(severity.equals(Severity.from_int(3)) 
				&& minorCnt > 0) { 
			minorCnt--;
		}
		if(severity.equals(Severity.from_int(4)) 
				&& warningCnt > 0) { 
			warningCnt--;
		}
		if(severity.equals(Severity.from_int(0)) 
				&& indeterminateCnt>0) { 
			indeterminateCnt--;
		}
		
		// A cleared notification carries no counted severity itself. Instead, the counters are
		// reduced for the stored alarm whose sequence number equals its previous sequence.
		if(severity.equals(Severity.from_int(5)) 
				&& (notification instanceof AlarmNotification)){ 
			Long prid =  ((AlarmNotification)notification).getPreviousSequence(); 

			severityAmount[0] = getCriticalCnt();
			severityAmount[1] = getMajorCnt();
			severityAmount[2] = getMinorCnt();
			severityAmount[3] = getWarningCnt();
			severityAmount[4] = getIndeterminateCnt();
			
			// The counters are copied into the array and back again because the model method works
			// on the array.
			severityAmount = model.removeCntInCleared( prid, severityAmount );
			
			setCriticalCnt(severityAmount[0]);
			setMajorCnt(severityAmount[1]);
			setMinorCnt(severityAmount[2]);
			setWarningCnt(severityAmount[3]);
			setIndeterminateCnt(severityAmount[4]);
		} else if ( severity.equals(Severity.from_int(5))
				&& !(notification instanceof AlarmNotification) ) {
			System.out.println( "this is unhandle notification type: " + notification.getClass() ); //$NON-NLS-1$
			System.out.println( "some information : " + notification.toString() ); //$NON-NLS-1$
		}
	}
	
	private void clearSeverityCnt() {
		int origin = 0;
		setCriticalCnt( origin );
		setMajorCnt( origin );
		setMinorCnt( origin );
		setWarningCnt( origin );
		setIndeterminateCnt( origin );
	}

	/**
	 * 	AxxNotificationTableModel extends AxxTableModel adding unique id handling.
	 * 
	 *  @see	AxxTableModel
	 *  @see	AlarmNotification
	 */
	private static class AxxNotificationTableModel extends AxxTableModel {
		/**
		 * Holds the instance ids of the AlarmNotification rows currently in the model, kept in
		 * step by add, removeRow and removeAll.
		 */
		private Set<Object> uniqueIds = new HashSet<Object>();
		private Integer severityCnts[] = new Integer[5];
		
		/**
		 * Records the instance id before the row is added, so containsUniqueId sees it at once.
		 */
		public int add( Map row ) {
			if ( row instanceof AlarmNotification ) {
				Object uid = ((AlarmNotification) row).getNotificationInstanceId();
				uniqueIds.add( uid );
			}
			
			return super.add( row );
		}
		
		public void removeRow( int row ) {
			if( row != -1 ) {
				// The row is read before the superclass removes it, since its instance id is
				// needed afterwards.
				Map rowData = super.getRow(row);				
				
				if ( rowData instanceof AlarmNotification ) {
					Object uid = ((AlarmNotification) rowData).getNotificationInstanceId();
					uniqueIds.remove( uid );
				}
			}
			super.removeRow( row );
		}
		
		public void removeAll() {
			uniqueIds.clear();
			super.removeAll();
		}
		
		/**
		 * A null instance id never counts as present.
		 */
		public boolean containsUniqueId( Notification notification ) {
			if ( notification instanceof AlarmNotification ) {
				Object uid = ((AlarmNotification) notification).getNotificationInstanceId();
				return ( uid != null && uniqueIds.contains( uid ) );
			}
			
			return false;
		}
		
		public Integer[] removeCntInCleared( Long prviousSequence, Integer[] severityCnt ) {
			// Decrements the given severity counters for the alarm whose sequence
			// number matches prviousSequence, and returns the updated counters
			for( Iterator allAlarmData = data.iterator(); allAlarmData.hasNext(); ) {				
				// first, find the alarm with the given sequence number
				Object alarm = allAlarmData.next();
				// Every row is scanned, so each row with a matching sequence number decrements its
				// severity once.
				if( alarm instanceof AlarmNotification && // it must be a alaramnotification
					((AlarmNotification) alarm).getSequenceNumber() == prviousSequence.longValue() ) {
					
					// second, get its severity value
					Severity removedSeverity = ((AlarmNotification) alarm).getSeverity();

					// third, according different type to subtract different severity value 
					if(removedSeverity.equals(Severity.from_int(1)) 
							&& severityCnt[0].intValue() > 0 ) { 
						// Index 0 holds the critical count, matching the order set up in
						// removeSverityCnt.
						severityCnt[0]--;
					}
					if(removedSeverity.equals(Severity.from_int(2)) 
							&& severityCnt[1].intValue() > 0 ) { 
						severityCnt[1]--;
					}
					if(removedSeverity.equals(Severity.from_int(3)) 
							&& severityCnt[2].intValue() > 0 ) { 
						severityCnt[2]--;
					}
					if(removedSeverity.equals(Severity.from_int(4)) 
							&& severityCnt[3].intValue() > 0 ) { 
						severityCnt[3]--;
					}
					if(removedSeverity.equals(Severity.from_int(0)) 
							&& severityCnt[4].intValue() > 0 ) { 
						severityCnt[4]--;
					}
				}
			}
			return severityCnt;
		}
		
	} // AxxNotificationTableModel

	
	/**
	 * Drains the buffer in batches: it waits bufferDelay ms, then swaps the filled list for an
	 * empty one, then processes the swapped-out list outside bufferLock.
	 */
	private class BufferThread extends Thread {

		/**
		 * Volatile flags for the handshake with clear(): iterating is true while a batch runs, and
		 * clearing asks the batch to stop.
		 */
		private volatile boolean clearing = false;
		private volatile boolean iterating = false;
		
		public BufferThread() {
			super( "ClientNotificationContainer" ); //$NON-NLS-1$
		}
		
		/**
		 * Spins until any running batch loop has exited. It is called while holding bufferLock, so
		 * no new batch can be swapped in meanwhile.
		 */
		public void clear() {
			clearing = true;
			while ( iterating ) {}
			clearing = false;
		}
		
		public void run() {
			List oldBuffer = null;
			// Two lists are swapped in turn, so handleNotification fills one while the thread
			// processes the other.
			List newBuffer = new ArrayList( 100 );

			while ( useBuffer ) {
				try {

					synchronized ( bufferSleep ) {
						// Sets the minimum gap between batches; disabling buffering ends it early
						// through bufferSleep.
						bufferSleep.wait( bufferDelay );
					}

					synchronized ( bufferLock ) {
						// Checked again under the lock because buffering may have been disabled
						// during the sleep.
						if ( useBuffer ) {
							if ( buffer.size() == 0 ) {
								// With nothing queued the thread blocks until handleNotification,
								// setMode or disabling buffering notifies bufferLock.
								bufferLock.wait();
							}
		
							oldBuffer = buffer;
							buffer = newBuffer;
						}
					}

				} catch ( Exception ex ) {
					ex.printStackTrace();
				}
				
				if ( useBuffer ) {
					if ( log.isDebugEnabled() ) {
						log.debug( "Processing alarm buffer with " + oldBuffer.size() + " alarms" ); //$NON-NLS-1$ //$NON-NLS-2$
					}
					Iterator iter = oldBuffer.iterator();
					iterating = true;
					// The loop stops early when clear() is in progress, and the rest of the batch
					// is then dropped.
					while ( iter.hasNext() && !clearing ) {
						Notification n = (Notification) iter.next();
						processNotification( n );
					}
					iterating = false;
				}
				// The processed list is emptied and reused as the next list to fill.
				newBuffer = oldBuffer;
				newBuffer.clear();
			}
			
		}		
	} // BufferThread

	/**
	 * Stops buffering and waits for the thread to end, then drops all property change listeners.
	 */
	public void cleanUp() {
		setUseBuffer( false, 1000 );
		changeSupport = null;
	}	
	
}
