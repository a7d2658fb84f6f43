package com.ericsson.mlcraft.common.session;

import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ShutdownListener;

/**
 * Also receives shutdown notifications through ShutdownListener.
 */
public interface MLCraftConnectionHandler extends ShutdownListener{

	/* 
	 * called when a managed NE is connected
	 */
	void neConnected(ManagedResource mr, boolean isConnected);

	/* 
	 * called when a managed NE is disconnected
	 */
	void neDisconnected(ManagedResource mr);

	void startConnection(ManagedResource mr);
	
	void closeConnection(ManagedResource mr);
	
	/* 
	 * get the host trap index
	 */
	String getHostTrapIdx();

	
	
}
