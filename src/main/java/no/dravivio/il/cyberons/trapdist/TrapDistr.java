package no.dravivio.il.cyberons.trapdist;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Implants of this interface should be used as an application singleton. The
 * idea is that application should create inport for all devices that needs
 * proxyfication and then use addUdpOutPort to create outports for the applications.
 * 
 * 
 */
public interface TrapDistr extends Remote {
	/**
	 * The default RMI name. This is the name used to lookup the running
	 * TrapDistr instance.
	 */
	public static final String DEFAULT_RMI_NAME = "trapdistr";

	/**
	 * Default snmp trap port.
	 */
	public static final int DEFAULT_TRAP_PORT = 162;

	/**
	 * Default RMI port to connect to.
	 */
	public static final int DEFAULT_RMI_PORT = 12990;

	/**
	 * Returns the list of inports currently running and recieveing traps.
	 * 
	 * @return The list of inports
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public List getStatus() throws RemoteException;

	/**
	 * Creates a new trap inport with the given port number, and enable or
	 * disables it (depending on the value of enable). Note that if there is
	 * already a port with the given port number listening all parameters except
	 * port will be ignored.
	 * 
	 * @param port
	 *            The port number to leave on (ex. 162).
	 * @param enable
	 *            True if the port should be enabled. false if it should be
	 *            disabled.
	 * @return A descriptor for the inport.
	 * 
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public UdpPortData addInport(int port, boolean enable) throws RemoteException;

	/**
	 * Creates a new udp out listening port. Note that if there is already a port
	 * with the given port number listening all parameters ignored, and currently
	 * running port returned. If the port number is zero an ephemeral port is
	 * picked, this might be usefull if you want to turn destribution on/off
	 * during runtime.
	 * 
	 * @param port
	 *            The port number to leave on (ex. 162), or zero for ephemeral
	 *            port.
	 * @return A descriptor for the out port.
	 * 
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public UdpPortData addUdpOutPort(int port) throws RemoteException;

	/**
	 * Adds a thrap subscriber. All thraps received on the inports will be
	 * distributed to the subscrobers (if there are any).
	 * Values of this method should be used as in remove in order to remove a
	 * subscriber.
	 * 
	 * @param subscriber
	 *            The subscriber to add.
	 * @return An id representing the subscriber.
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public String addTrapSubscriber(TrapSubscriber subscriber) throws RemoteException;

	/**
	 * Removes a subscriber used to recieve traps from the system.
	 * 
	 * @param subscriber
	 *            The subscriber identifier. (Returned from addTrapSubscriber);
	 * @return True if the subscriber existed, and was removed.
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public boolean removeTrapSubscriber(String subscriber) throws RemoteException;

	/**
	 * Shuts the system down. All resources including sockets should be given
	 * back to the system, and the virtual machine should shut down.
	 * 
	 * @throws RemoteException
	 *             Thrown if the service is no longer reacable.
	 */
	public void shutdown() throws RemoteException;
}
