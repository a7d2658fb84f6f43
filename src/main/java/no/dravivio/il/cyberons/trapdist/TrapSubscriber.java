package no.dravivio.il.cyberons.trapdist;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.snmp4j.CommandResponderEvent;

/**
 * Interface used by subscribers to the trap sender. Note that this interface is
 * exported as a remote interface. It can therefor be kept other places than on
 * the local vm. Hence subscribers can be added from other servers as well,
 * provided that they get the information of how to get to the RMI
 * implementation.
 * 
 *  
 */
public interface TrapSubscriber extends Remote {
	/**
	 * Notification of incomming trap.
	 * 
	 * @param trap
	 *            The recieved trap.
	 */
	public void onTrap(CommandResponderEvent trap) throws RemoteException;
}
