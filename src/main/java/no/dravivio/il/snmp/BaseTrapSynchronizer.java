/*
 * Pushes the current alarms of one network element to a listener on a separate thread, then
 * reports the element as in synch and connected. synchronizeTraps stores the adapter, RID and
 * listener in fields, starts a thread on this object and waits on notifier until run has copied
 * them into locals, so a later call cannot change the values the running thread uses.
 * startSynchronize drains the loader's iterator in batches of ten, then sends one
 * StateChangeNotification. The alarm loader must be set before a thread runs.
 */
package no.dravivio.il.snmp;

import java.util.Calendar;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.StateChangeNotification;

/**
 * BaseTrapSynchronizer synchronizes the backlog of a specified MIB
 * <br>
 *
 */

public class BaseTrapSynchronizer implements TrapSynchronizer, Runnable {
	private static Logger log = Logger.getLogger("mgt.snmp.TrapSynchronizer");
	private SnmpAdapter adapter;
	private RID rid;
	private NotificationListener listener;
	private SequenceNumberGenerator seqNrGenerator;
	private AlarmStatusLoader alarmLoader=null;
	private Object notifier = new Object();

	public BaseTrapSynchronizer() {
		super();
		seqNrGenerator = SequenceNumberGenerator.getInstance();
	}

	public BaseTrapSynchronizer(AlarmStatusLoader alarmLoader) {
		this();
		setAlarmLoader(alarmLoader);
	}

	public AlarmStatusLoader getAlarmLoader() {
		return alarmLoader;
	}

	public void setAlarmLoader(AlarmStatusLoader alarmLoader) {
		this.alarmLoader = alarmLoader;
	}

	public String getSynchronizerName() {
		return "BaseTrapSynchronizer";
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {
		try {
			SnmpAdapter lAdapter;
			RID lRid;
			NotificationListener lListener;
			// The caller in synchronizeTraps holds notifier while it starts this thread, so this
			// block can only run once that caller's wait has released the monitor, and the notify
			// is never lost.
			synchronized(notifier) {
				lAdapter = adapter;
				lRid = rid;
				lListener = listener;
				notifier.notify();				
			}
			startSynchronize(lAdapter, lRid, lListener);
		} catch (Exception ex) {
			log.error("run: got exception", ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void synchronizeTraps(SnmpAdapter adapter, RID rid,
			NotificationListener listener) {
		// Null input returns without starting a thread.
		if(adapter == null || rid == null || listener == null) {
			log.error("Unable to syncronize alarms. Some input parameter was null");
			return;
		}

		//save data, wait untill the new thread has copied it and then continue
		this.adapter = adapter;
		this.rid = rid;
		this.listener = listener;
		// The method is synchronized, so concurrent calls are handled one at a time. An interrupt
		// ends the wait early, before the thread has copied the fields.
		synchronized(notifier) {
			Thread t = new Thread(this, getSynchronizerName());
			t.start();
			try {
				notifier.wait();
			} catch (InterruptedException ex) {
				//does not matter
			}
		}
	}
	
	private void startSynchronize(SnmpAdapter adapter, RID rid,
			NotificationListener listener) {
		// A null iterator skips straight to the state notification, and a null batch is ignored.
		AxxIterator iterator = alarmLoader.getCurrentAlarms();
		while (iterator != null && iterator.hasNext()) {
			Object[] currentAlarms = iterator.next_n(10);
			if (currentAlarms != null) {
				for (int i = 0; i < currentAlarms.length; i++) {
					Notification alarm = (Notification) currentAlarms[i];
					if (log.isDebugEnabled())
						log.debug("Sending alarm to listener");
					listener.handleNotification(alarm, null);
				}
			}
		}
		// Both InSynch and Connected are set to true. The sequence number comes from the shared
		// generator, the source MOID comes from the loader's class name and OID plus the RID, and
		// both timestamps are the current time.
		AttributeList attrList = new AttributeList();
		Attribute isInSynch = new Attribute("InSynch", true);
		Attribute isConnected = new Attribute("Connected", true);
		attrList.add(isInSynch);
		attrList.add(isConnected);
		long seq = seqNrGenerator.getSequnceNumber();
		MOID theSource = new MOID(alarmLoader.getEqClassname(), alarmLoader.getEqOID(), rid);
		StateChangeNotification scn = new StateChangeNotification(
				theSource, seq, attrList);
		scn.setEmsTimeStamp(Calendar.getInstance().getTime().getTime());
		scn.setNeTimeStamp(Calendar.getInstance().getTime().getTime());
		listener.handleNotification(scn, null);
	}
}
