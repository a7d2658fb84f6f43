package no.dravivio.il.cyberons.trapdist;

import java.util.HashMap;

/**
 * Data representation of a udp port. This class acts as meta data for a udp
 * port, and represents its current status. It is returned in order to avoid the
 * client code to necesary have the UdpPort class loaded, and avoid to
 * necessarily have all UdpPort instances loaded wenn using a remote connection
 * to the TrapDistr.
 * 
 *  
 */
public class UdpPortData extends HashMap {
	/**
	 * These fields are kept apart from the map entries, so the inherited map stays empty unless a
	 * caller fills it.
	 */
	protected boolean enabled;

	/**
	 * TrapDistrClient counts a port as available only when status is 0.
	 */
	protected int status;

	protected int port;

	public int getPort() {
		return port;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getStatus() {
		return status;
	}

	public UdpPortData(int port, int status, boolean enabled) {
		this.status = status;
		this.enabled = enabled;
		this.port = port;
	}
}
