package no.dravivio.il.cyberons.trapdist;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.common.Logger;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;

/**
 * 
 * Helper class for client usage. A TrapDistrClient instance will not work before
 * the connect(String) method is called, and a successfull connection
 * established. Note that this class should be instansiated before any
 * subscription to trap distributor can take place. This makes this class take
 * control of when remote server will try to contact back.
 * 
 * 
 */
public class TrapDistrClient implements TrapSubscriber {
	private TrapDistr service = null;
	private CommandResponder listener = null;
	private String handle = null;

	/**
	 * Create a connection to the given url as described in Naming.lookup(String).
	 * Note that this class does not optimize the lookup call in any way, which
	 * means that lookup can represent a certain amount of delay in some
	 * scenarios (since every call to lookup means check that instance existance).
	 * essentially the lookup call is just a wrapper around a Naming.lookup(url)
	 * call, any exception is discarded, and the result of this call wraped into
	 * a boolean.
	 * 
	 * @param url
	 *            The URL pointing to the singleton to manage data.
	 * 
	 * @return True if connected.
	 */
	public boolean connect(String url) {
		try {
			service = (TrapDistr) Naming.lookup(url);
			// Exporting on port 0 lets the distributor call onTrap back on any free port. If the
			// export fails, false is returned, but service stays set.
			UnicastRemoteObject.exportObject(this, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Stops the whole distributor and its VM, not only this client's link.
	 */
	public void shutdown() {
		if (service != null) {
			try {
				service.shutdown();
			} catch (RemoteException e) {
				Logger.getLogger().warn(e);
			}
		}
	}

	/**
	 * Returns a set with the available udp-ports. Note that this method colud
	 * take any amount of time depending on the link between this client, and the
	 * trap distributor implementation.
	 * 
	 * @return Either a set containing avilable port numbers, or null.
	 */
	public Set getUdpPorts() {
		if (service != null) {
			try {
				List ports = service.getStatus();
				Set availablePorts = new HashSet(ports.size());
				for (int i = 0; i < ports.size(); i++) {
					UdpPortData port = (UdpPortData) ports.get(i);
					// Only ports with status 0 that are enabled are counted. The method returns
					// null when not connected or when any call fails.
					if (port.getStatus() == 0 && port.isEnabled()) {
						availablePorts.add(new Integer(port.getPort()));
					}
				}
				return availablePorts;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Subscribe to traps. Note that the client should not trust that
	 * subcription is permanent. The assumption is that the other end might
	 * disconnect from the network (stop waiting for this client to ex. reboot
	 * when executing a firmware download).
	 * 
	 * @param listener
	 * @return
	 */
	public boolean subscribe(CommandResponder listener) {
		try {
			// The listener is stored before registering, so a trap that arrives right after
			// registration finds it. Called before connect, the null service throws, and false is
			// returned.
			this.listener = listener;
			handle = service.addTrapSubscriber(this);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Unsubscribe from traps from the service. Note that the calling thread
	 * might be removed from the waiting list if it is called in the
	 * CommandResponder.processPdu(CommandResponderEvent) method of the
	 * listener. If this scenario leads to a dead lock in the TrapListener
	 * implementation remote call the CommandResponder.processPdu(CommandResponderEvent)
	 * asynchronous.
	 * 
	 * @return
	 */
	public boolean unsubscribe() {
		if (service != null) {
			try {
				boolean retvalue = service.removeTrapSubscriber(handle);
				// A forced unexport stops further callbacks. connect must be called again, which
				// exports again, before subscribing anew.
				UnicastRemoteObject.unexportObject(this, true);
				return retvalue;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Anything the listener throws is dropped. The distributor removes a subscriber whose call
	 * fails, so letting the error through would end the subscription.
	 */
	public void onTrap(CommandResponderEvent trap) throws RemoteException {
		try {
			listener.processPdu(trap);
		} catch (Throwable e) {
		}
	}

	public static void main(String[] args) {
		final TrapDistrClient client = new TrapDistrClient();
		// The demo uses port 12345, not DEFAULT_RMI_PORT, and unsubscribes from inside processPdu
		// after the first trap.
		if (client.connect("//localhost:12345/" + TrapDistr.DEFAULT_RMI_NAME)) {
			client.subscribe(new CommandResponder() {

				public void processPdu(CommandResponderEvent event) {
					System.out.println(event);
					client.unsubscribe();
				}

			});
		}
	}
}
