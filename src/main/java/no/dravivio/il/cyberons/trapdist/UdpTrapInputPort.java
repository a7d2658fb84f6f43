package no.dravivio.il.cyberons.trapdist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.dravivio.common.Logger;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * This class implements an input UDP port
 */
public class UdpTrapInputPort extends UdpTrapPort implements CommandResponder, Runnable {
    /**
     * Event queue for event buffering
     */
    private List eventQueue = null;

    /**
     * Distributor instance of this input UDP port
     */
    private TrapDistrImpl distr = null;
    /**
     * Logger instance
     */
    private static Logger log = Logger.getLogger();

    /**
     * Constructs a new UdpTrapInputPort with the specified port.
     *
     * @param port The number of the UDP port
     * @param session The distributor's snmp4j Session; the port binds its own session to this UDP port
     * @param distr The distribution agent of this instance
     */
    public UdpTrapInputPort(int port, Session session, TrapDistrImpl distr) throws IllegalArgumentException {
        this.port = port;
        this.session = session;

        this.distr = distr;
        started = new Date();

        // The port gets its own session bound to this UDP port on all addresses; if the port
        // cannot be bound there is no session, and enable reports the failure.
        String trapAddressString = "0.0.0.0/" + port;
        try {
            this.session = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(trapAddressString)));
        } catch (IOException e) {
            this.session = null;
        }
    }

	/**
	 * Returns information about data about the instance
	 *
	 * @return UdpPortData object samples
	 */
	public UdpPortData getData() {
		UdpPortData data = new UdpPortData(port, status, enabled);
		data.put("Started", started);
		data.put("Traps Received", new Long(nTraps));
		data.put("Message", statusMessage);
		return data;
	}

    /**
     * Enables the input UDP port
     */
    public boolean enable() {
        if (!enabled) {
            // Only an Snmp session can listen and accept responders; any other Session counts as a
            // bind failure.
            if (session instanceof Snmp) {
                ((Snmp)session).addCommandResponder(this);
                try {
                    ((Snmp)session).listen();
                    enabled = true;
                    // The queue is created before the thread starts, since run synchronizes on it;
                    // it is replaced on every successful enable.
                    eventQueue = new ArrayList();
                    Thread t = new Thread(this,"TrapInputPort port:"+port);
                    t.start();
                } catch (IOException e) {
                    statusMessage = "Session start to listen failed.";
                    status = -1;
                    log.error(statusMessage);
                }
            }
            else {
                 statusMessage = "Could not bind port:" + port;
                 status = -1;
                 log.error(statusMessage);
            }
        }
        return enabled;
    }

    /**
     * Disables the input UDP port
     */
    public void disable() {
        if (enabled) {
            if (session instanceof Snmp) {
                ((Snmp)session).removeCommandResponder(this);
            }
            enabled = false;
            // Waking the forwarder thread lets it see enabled is false and leave its wait loop;
            // disable before enable would fail here because the queue is only created in enable.
            synchronized (eventQueue) {
                eventQueue.notify();
            }
        }
    }

    /**
     * Handles an SNMP command event
     *
     * @param event The SNMP command event
     */
    public void processPdu(CommandResponderEvent event) {
        // Called from the snmp4j listener thread; the count and the queue are updated under the
        // same lock the forwarder waits on.
        synchronized(eventQueue) {
            nTraps++;
            eventQueue.add(event);
            eventQueue.notify();
        }
    }

    /**
     * Executes the incoming event buffer forwarder method
     */
    public void run() {
        List eventBuffer = null;
        while (enabled) {
            synchronized (eventQueue) {
                // Looping guards against spurious wakeups; when disabled, the loop exits and an
                // empty or partial batch is still forwarded once.
                while (eventQueue.isEmpty() && enabled) {
                    try {
                        eventQueue.wait();
                    }
                    catch (InterruptedException e) {}
                }
                // The queue is copied and cleared under the lock so onTrap runs without holding it
                // and new traps can keep arriving.
                eventBuffer = new ArrayList(eventQueue);
                eventQueue.clear();
            }

            try {
                distr.onTrap(eventBuffer);
            }
            catch(Throwable thr){
               Logger.getLogger().warn(thr);
            }
        }
    }

    public String toString() {
        return "TrapInputPort port: " + this.getPort() + " enabled: " + this.isEnabled();
    }
}
