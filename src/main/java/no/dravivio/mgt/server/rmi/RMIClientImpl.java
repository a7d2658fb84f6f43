package no.dravivio.mgt.server.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * <b>RMIClientImpl</b> provides a remotely accessible object. Callers can use
 * the remotely called <code>ping</code> to affirm that RMI is working.
 */
public class RMIClientImpl implements RMIClient {

	public RMIClientImpl() throws RemoteException {
		// The object is exported at construction, so it can be called remotely as soon as it
		// exists.
		UnicastRemoteObject.exportObject(this);
	}

	public boolean ping() throws RemoteException {
		// All that is necessary is that the object responds
		// at all. Regardless of how it does that.
		// Proof that RMI is actually working.
		return true;
	}

}
