package no.dravivio.il.cyberons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ConnectionMgtEvent;
import no.dravivio.il.snmp.SessionFactory;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.SecureTarget;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * This class will ping a list of devices and try to determine if they are alive or dead.
 * A dead device will cause a connectionLost(address) to be called for the device, and 
 * a live device will cause a connectionOk(address) unless it is already regarded as connected.
 * This class has three modes of operation.
 * 
 * 1: An active mode where new devices are added together with a device listener. It will register any 
 * state change and calls the listener when appropriate.
 * 
 * 2: A hybrid mode, <code>static ping(Session, String ip, Target)</code> it will try 
 * to ping a device once. The result is registered for a matching added device, so that
 * its listener is notified of any state change.
 * 
 * 3. A passive mode, the method <code> verifiedNoConnection </code> registers that the
 * connectivity is lost for a device. The method <code> 
 * supressPing(Session, String) </code> registers that a device has an active connection.
 */
public class PingDevice implements Runnable {
	
	private static Logger log = Logger.getLogger("il.cyberons.PingDevice");
	
	/**
	 * Current list of registrered device listeners.
	 */
	private static HashMap devices = new HashMap();

	/** 
	 * snmp session
	 */
	private static Session session =  SessionFactory.getSession();

	private static PingDevice INSTANCE = null;
	
	/**
	 * OID for reading sysUpTime.
	 */
	private static OID sysUpTime = new OID("1.3.6.1.2.1.1.3.0");
	
	/**
	 * Get PingDevice PDU
	 * @param target The address which to ping.
	 * @return PingDevice PDU
	 */
	private static PDU getPingPDU(final Target target) {
		PDU pdu = createPdu(target);
		List vbList = new ArrayList();
		vbList.add(new VariableBinding(sysUpTime));
		pdu.setVariableBindings(vbList);
		return pdu;
	}
	
	private boolean isFinished = false;
	private Object isFinishedObject = new Object();
	private int retries = 2;
	private long timeout = 1500;
	private int pingDelay = 30;

	private PingDevice() {
		Thread thread = new Thread(this, "PingDevice");
		thread.start();
	}
	
	/**
	 * Get an instance of the PingDevice class.
	 * 
	 * @return  an instance of the <code>PingDevice</code> class.
	 */
	public static PingDevice getInstance() {
		if (INSTANCE == null)
			INSTANCE = new PingDevice();
		return INSTANCE;
	}
	
	/**
	 * Shutdown the Pingdevice insanstance.
	 */
	public void shutdown() {		
		synchronized(isFinishedObject) {
			isFinished = true;
			isFinishedObject.notify();
		}
		try {
			session.close();
		} catch (IOException e) {
			if (log.isDebugEnabled()) {
				log.debug("close snmp session failed.");
			}
			Logger.getLogger().warn(e);
		}
	}
	
	/**
	 * Adds a new device to be pinged.
	 * 
	 * @param ip The address of the device.
	 * @param l The listener to call when address changes status.
	 */
	public void addDevice(final String ip, final ConnectionListener l) {
		if (log.isDebugEnabled()) {
			log.debug("addDevice ip:" + ip);
		}
		if (ip == null) log.error("null ip");
		Target target = new CommunityTarget(new IpAddress(ip), null);
		// An ip that is already registered keeps its existing receiver and listener. A second
		// addDevice with another listener has no effect.
		PingReceiver pingReceiver = (PingReceiver)devices.get(ip);

		target.setTimeout(timeout);
		target.setRetries(retries);

		if (pingReceiver == null) { 
			pingReceiver = new PingReceiver(ip, target, l);
			synchronized(devices) {
				devices.put(ip, pingReceiver);
			} 
		}
	}
	
	/**
	 * Removes a device from ping. The corresponding device will not be pinged
	 * more, and while there essentially no fail-safe mechanism preventing the 
	 * ConnectionListener for being called after this method has exited, but
	 * this should not be a problem.
	 * @param ip
	 */
	public void removeDevice(final String ip) {
		if (log.isDebugEnabled()) {
			log.debug("removeDevice ip:" + ip);
		}
		synchronized(devices) {
			devices.remove(ip);
		}
	}
    
	/**
	 * Supresses any ping on the following ping round. The supression is consumed
	 * at first use. If the device is not regarded as connected, its uptime is
	 * read and the device is checked immediately instead.
	 */
	public synchronized void supressPing(final Session session, final String ip) {
		if (log.isDebugEnabled()) log.debug("Setting ping supression - " + ip);
		PingReceiver pingReceiver =  (PingReceiver)devices.get(ip);
		if (pingReceiver != null) {
			if (pingReceiver.isConnected) {
				pingReceiver.supress = true;
			} else {
				final PDU pdu = getUpTimePDU(session, ip);
				pingReceiver.handlePDU(pdu);
				// Someone has spottet the devices, lets check for connectivity.
				checkDevice(pingReceiver);
			}
		}
	}

	/**
	 * Returns a list of devices to ping.
	 * @return
	 */
	private List getDeviceList() {
		// Work on a copy so that pinging and checking run without holding the devices lock, and
		// adds or removes in the meantime do not disturb the iteration.
		ArrayList deviceList = new ArrayList();
		synchronized (devices) {
			Collection values = devices.values();
			Iterator iter = values.iterator();
			while(iter.hasNext()) {
				Object v = iter.next();
				deviceList.add(v);
			}
		}
		return deviceList;
	}

	/**
	 * Initiates a ping on all devices in the list.
	 */
	private void pingDevices() {
		List deviceList = getDeviceList();
		Iterator devIter = deviceList.iterator();
		while (devIter.hasNext()) {
			PingReceiver pingReceiver = (PingReceiver)devIter.next();
			pingDevice(pingReceiver);
		}
	}

	/**
	 * Ping a device.
	 * @param pingReceiver
	 */
	private static void pingDevice(final PingReceiver pingReceiver) {
		// A suppression covers exactly one round: the flag is cleared here and the device is
		// treated as if it had answered.
		if (pingReceiver.supress) {
			// Keep pretending an incoming ping, resetting supress (should only find one 
			// possible supression.)
			pingReceiver.supress = false;
			pingReceiver.receivedPing = true;
			if (log.isDebugEnabled()) {
				log.debug("Initiating (supressed) ping :" + pingReceiver.address);
			}
		} else {
			// This will be set to true if any ping works.
			pingReceiver.receivedPing = false;
			try {
				if (log.isDebugEnabled()) {
					log.debug("Initiating ping :" + pingReceiver.address);
				}

				// Collect target from storage to ensure having the latest target available
				// this is important when using a secure target.
				Target target = pingReceiver.target;
				PDU pingPDU = PingDevice.getPingPDU(target);
				((Snmp) session).get(pingPDU, target, target, pingReceiver);
			} catch (Exception ex) {
				log.error("pingDevices: Got exception for Target:" + pingReceiver.target, ex);
			} 
		} 
	}
	
	/**
	 * Checks all devices for ping results.
	 *
	 */
	private void checkDevices() {
		List deviceList = getDeviceList();
		Iterator devIter = deviceList.iterator();
		while (devIter.hasNext()) {
			PingReceiver pingReceiver = (PingReceiver)devIter.next();
			checkDevice(pingReceiver);
		} 
	}

	/**
	 * Checks the ping result for a device.
	 * @param pingReceiver The device to check.
	 */
	private static void checkDevice(final PingReceiver pingReceiver) {
		// Check if the address on this receiver has responded to its ping.
		boolean reboot = false;
		boolean sendOk = false;
		boolean sendLost = false;
		boolean isConnected = false;
		long sysUpTime = 0;
		long internalTime = 0;
		final String address = pingReceiver.address;
		final boolean isChecked;
		// Copy and update the state under the receiver's lock, then call the listeners outside it
		// so a slow listener cannot block handlePDU. Setting isChecked means each registered
		// result leads to at most one notification.
		synchronized (pingReceiver) {
			isChecked = pingReceiver.isChecked;			
			if (!isChecked) {
				isConnected = pingReceiver.isConnected;
				sysUpTime = pingReceiver.lastSysUpTime;
				internalTime = pingReceiver.internalTimeOnLastSysUpTime;
				reboot = pingReceiver.rebootedSinceLastPing;
				pingReceiver.rebootedSinceLastPing = false;
				// Notify only on a state change. A device that answers while already connected, or
				// stays silent while disconnected, produces no event.
				sendOk = pingReceiver.receivedPing && !isConnected;
				sendLost = !pingReceiver.receivedPing && isConnected;
				// A detected reboot marks the device connected even when it was not regarded as
				// connected before.
				if (sendOk || reboot) {
					pingReceiver.isConnected = true;
				} else {
					if (sendLost) {
						pingReceiver.isConnected = false;
					}
				}
				pingReceiver.isChecked = true;			
			}
		}
			
		if (!isChecked) {
			if (log.isDebugEnabled()) {
				log.debug("Checking ping result for " + address);
			}
			if (reboot || sendOk) {
				ConnectionMgtEvent rebootEvt = null;
				ConnectionMgtEvent evt = null;
				if (sendOk) {
					evt = new ConnectionMgtEvent(address, ConnectionMgtEvent.CONNECTION_OK);
					// A sysUpTime of -1 means no uptime has been read yet, so the event then
					// carries no times.
					if (sysUpTime != -1) {
						evt.setSysUpTime(sysUpTime);
						evt.setInternalTime(internalTime);
					}
				}
				if (reboot) {
					rebootEvt = new ConnectionMgtEvent(address, ConnectionMgtEvent.DEVICE_REBOOTED);
					rebootEvt.setRebootRelated(true);
					rebootEvt.setInternalTime(internalTime);
					rebootEvt.setSysUpTime(sysUpTime);
					if(sendOk) {
						evt.setRebootRelated(true);						
					}
				}
				if (sendOk) {
					if (log.isDebugEnabled()) {
						log.debug ("Sending " + pingReceiver.address + ":Connection Ok");
					}
					pingReceiver.listener.connectionStateChanged(evt);
					pingReceiver.listener.connectionOk(address);
				}
				if (reboot) {
					if (log.isDebugEnabled()) {
						log.debug ("Sending " + pingReceiver.address + ":Rebooted");
					}
					pingReceiver.listener.connectionStateChanged(rebootEvt);
				}
			} else {
				if (sendLost) {					
					// Maybe I should just check the previous state, if not connected then this should be logged
					// we do not need to be interested here if we are constantly unplugging and plugging cables.
					if (log.isDebugEnabled()) {
						log.debug ("Sending " + pingReceiver.address + ":Connection Lost");
					}
					final ConnectionMgtEvent evt = new ConnectionMgtEvent(address, ConnectionMgtEvent.CONNECTION_LOST);
					try{
						pingReceiver.listener.connectionStateChanged(evt);
						pingReceiver.listener.connectionLost(address); 
					} catch ( Throwable t ) {
						log.error( "Caught throwable when delivering event " +
								evt, t );
					}
				}
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Skipping ping check on " + address + ", already checked");
			}
		}
	}
		
	/**
	 * Performs the actual ping operation.
	 */
	@Override
	public void run() {
		// Each round waits, pings, then waits again before checking, so asynchronous replies have
		// pingDelay seconds to arrive. With pingDelay = 30, the wait is 30000 ms and a full round
		// takes about a minute.
		while (!isFinished) {
			try {
				synchronized (isFinishedObject) {
					if (!isFinished)
						try {
							// shutdown() notifies this monitor, so the wait ends early and the
							// loop exits without pinging or checking.
							isFinishedObject.wait(pingDelay * 1000);
						} catch (InterruptedException ex) {						
						}
				}
				if (isFinished) {
					return;
				}
				pingDevices();
                
				synchronized (isFinishedObject) {
					if (!isFinished)
						try {
							isFinishedObject.wait(pingDelay * 1000);
						} catch (InterruptedException e) {
						}
				}
                
                if (!isFinished) {
                    checkDevices();
                }
                else {
                    return;
                }
			} catch ( Exception ex ) {
				log.warn("Unexpected exception caught in PingDevice.Run", ex);
			}
		} 		
	} 
	
	
	/**
	 * Ping a specific target synchronously. If the device is registered and not regarded
	 * as connected, its current state is returned without pinging.
	 * @param target
	 * @return If ping is successful.
	 */
	public static boolean ping(final Session s, final String ip, final Target target) {
		PingReceiver pingReceiver = null;
		pingReceiver = (PingReceiver)devices.get(ip);
		if (pingReceiver != null) {
			// A registered device that is not regarded as connected returns false without being
			// pinged.
			if (!pingReceiver.isConnected) return pingReceiver.isConnected;
		}
		PDU pdu = PingDevice.getPingPDU(target);
		
		PDU response = null;
		try {
			response = ((Snmp) session).get(pdu, target).getResponse();
		} catch (IOException e) {
			if (log.isDebugEnabled()) {
				log.debug("get ping response failed.");
			}
		}

		// If device registrered, ensure lastsysUptime gets updated.
		if (pingReceiver != null) {
			pingReceiver.handlePDU(response);
			// If we do this after result we ensure that we'll have an up-to-date result
			// independant how much notification time that is overhead.
			checkDevice(pingReceiver);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Static ping returned:" + response);
		}
		// Any response at all counts as a successful ping, whatever its contents.
		return response != null;
	}
	
	/**
	 * Forces an update on the address status. This one should be used with care.
	 * @param ip
	 */
	public static void forcePing(final String ip) {
		final PingReceiver rec = (PingReceiver)devices.get(ip);
		if (rec != null) {
			pingDevice(rec);
			// The ping above is asynchronous, so the state checked here may stem
			// from an earlier ping.
			checkDevice(rec);
		}
	}
	
	/**
	 * Register for the given device that the connection is verified to be lost.
	 * @param ip - The device ip.
	 */
	public static void verifiedNoConnection(final String ip) {
		final PingReceiver pingReceiver =  (PingReceiver)devices.get(ip);
		if (pingReceiver != null) {
			pingReceiver.handlePDU(null);
			// Someone has spotted the devices, lets check for connectivity.
			checkDevice(pingReceiver);
		}
	}
	
	/**
	 * Try to get sysUpTime for the given registered device. If no response is received,
	 * -1 will be returned.
	 * @param session
	 * @param ip
	 * @return sysUpTime
	 */
	public static long getSysUpTime(final Session session, final String ip) {
		long result = -1;
		final PDU response = PingDevice.getUpTimePDU(session, ip);
                
		if (response != null) {
			result = PingDevice.getUptime(response);
		}
		return result;
	}

	/**
	 * Reads the sysuptime PDU for the given registered address, using the stored target.
	 * @param session
	 * @param ip
	 * @return The pdu if any. The caller must ensure to check the state of the device again if registering
	 * through the <code>handlePDU(pdu)</code> method.
	 */
	private static PDU getUpTimePDU(final Session session, final String ip) {
		PDU response = null;
		final PingReceiver rec = (PingReceiver)devices.get(ip);
		if (rec != null) {
			// Collect target from storage to ensure having the latest target available
			// this is important when using a secure target.
			final Target target = rec.target;
			PDU pdu = PingDevice.getPingPDU(target);
			try {
				response = ((Snmp) session).get(pdu, target).getResponse();
			} catch (IOException e) {
				if (log.isDebugEnabled()) {
					log.debug("get UpTime PDU failed.");
				}
			}
		}
		return response;
	}
	
	/**
	 * Read sysUpTime from pdu. If pdu is not exactly in the form of an sys up time
	 * -1 will be returned.
	 * @param pdu
	 * @return The sys uptime or -1
	 */
	private static final long getUptime(final PDU pdu) {
		long result = -1;
		VariableBinding[] vbs  = pdu.toArray();
		if (vbs != null && vbs.length > 0) {
			// Only a first binding for sysUpTime holding an UnsignedInteger32 gives a value;
			// anything else yields -1.
			if (vbs[0].getOid().equals(sysUpTime)) {
				Variable v = vbs[0].getVariable();
				if (v instanceof UnsignedInteger32)
					result = ((UnsignedInteger32)v).getValue();
			}
		}	
		return result;
	}
	
	/**
	 * Inner class that handle reciving responses of pings.
	 */
	class PingReceiver implements ResponseListener {
		Target target;
		String address;
		ConnectionListener listener;
		// Setting true here will ensure that if some none processed result arrive
		// we will handle this as true. In cases with very much noise this might
		// cause some device active events issues.
		boolean receivedPing = true;
		// Default connection is set to ok, so the connection lost
		// will be the first one to be spottet.
		boolean isConnected = true;
		boolean supress = false;

		long lastSysUpTime = -1;
		long internalTimeOnLastSysUpTime = -1;
		
		boolean rebootedSinceLastPing = false;
		/**
		 * Starts as checked, so checkDevice ignores a receiver until its first result has been
		 * registered.
		 */
		boolean isChecked = true;
		int nullResponses = 0;
		
		PingReceiver(final String ip, final Target t, final ConnectionListener l) {
			address = ip;
			target = t;
			listener = l;
		}

		public void handlePDU(final PDU response) {
			synchronized (this) {
				receivedPing = (response != null);
				// Working values
				String debug;
				if (log.isDebugEnabled()) {
					debug = "Register ping result " + address + "=" + (response != null);
				}
				else {
					debug = null;
				}

				if (response != null) {
					final long int0 = internalTimeOnLastSysUpTime;
					final long int1 = System.currentTimeMillis();
					final long sys0 = lastSysUpTime;
					final long sys1 = PingDevice.getUptime(response);
					// Only update and modify internal timer if the data has been checked in order to avoid.
					// the reboot recognition mechanism to give false positivies.					
					if (sys1 > 0 && isChecked) {
						// Only a checked result may move the reference point. Otherwise two
						// unchecked responses in a row would shift the baseline, and the reboot
						// test would compare against the wrong sample.
						lastSysUpTime = sys1;
						internalTimeOnLastSysUpTime = int1;
					}
						
					// sysUpTime counts hundredths of a second, so elapsed milliseconds are divided
					// by 10. Example: sys0 = 100000, 60000 ms later expSys = 106000. A reported
					// value more than 16000 ticks (160 s) away from that sets the reboot flag.
					if ((sys0 != -1) && sys1 != -1) {
						// Since this work on the assumption that we have time elapsed states
						// we might be off some since the last uptime is in fact the first time
						// we see it.
						final long expSys = sys0 + (int1 - int0) / 10;
						// Ok we got reported uptime we check if we need to report this
						if (Math.abs(expSys - sys1) > 16000) {
							rebootedSinceLastPing = true;
							if (log.isDebugEnabled()) {
								debug = debug + " and rebooted";
							}
						}
					}					
				}
				if (log.isDebugEnabled()) {
					if (!isChecked) {
						debug = debug + " previous result not checked";
					}
					log.debug(debug);
				}
				// Marks a fresh result for checkDevice, which sets it back to true once the result
				// has been acted on.
				isChecked = false;
			}
		}
		
		public void onResponse(final ResponseEvent event) {
			PDU response = event.getResponse();
			PDU request = event.getRequest();
			if (response == null) {
				nullResponses++;
				if (log.isDebugEnabled()) {
					log.debug(""+nullResponses+".ping for "+address +" timed out");
				}
				// A missed ping counts only after more than retries null responses. With retries =
				// 2, the third one cancels the request and records the device as silent.
				if (nullResponses > retries) {
					session.cancel(request,this);
					nullResponses=0;
					handlePDU(null);
				}
			} else {
				// Cancelling stops further callbacks for this request once an answer has been
				// handled.
				session.cancel(request, this);
				nullResponses = 0;
				handlePDU(response);
			}
		}
	}

	/**
	 * Create an pdu from the given target. A secure target gets a scoped pdu
	 * with the target's authoritative engine id as context engine id.
	 * @param target
	 * @return PDU
	 */
	private static PDU createPdu(final Target target) {
		PDU pdu = null;
		if (target instanceof SecureTarget) {
			// A secure target needs a scoped PDU whose context engine id is the target's
			// authoritative engine id.
			pdu = new ScopedPDU();
			((ScopedPDU)pdu).setContextEngineID(new OctetString(((UserTarget) target).getAuthoritativeEngineID()));
		} else {
			pdu = new PDU();
		}
		return pdu;
	}
}
