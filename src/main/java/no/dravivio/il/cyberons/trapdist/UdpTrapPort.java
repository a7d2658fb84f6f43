package no.dravivio.il.cyberons.trapdist;

import java.util.Date;

import org.snmp4j.Session;

/**
 * Abstract class for a SNMP UDP port
 */
public abstract class UdpTrapPort {
    /**
     * Snmp4j session instance bound to this UDP port
     */
    protected Session session = null;
    /**
     * Whether or not the UDP port is enabled
     */
    protected boolean enabled;
    /**
     * Status message associated with the UDP port
     */
            protected String statusMessage;
    /**
     * The status code of the port
     */
            protected int status;
    /**
     * The number of traps received on the UDP port of this instance (either incoming or outgoing)
     */
            protected long nTraps;

    /**
     * Disable this UDP port
     */
	abstract public void disable();

    /**
     * Enable this UDP port
     *
     * @return Whether or not enabling was a success
     */
	abstract public boolean enable();

    /**
     * Returns the underlying data of this UDP port instance
     *
     * @return The data of this UDP port instance
     */
	abstract public UdpPortData getData();

	/**
	 * Returns the number of traps received on this UDP port instance
	 *
	 * @return The number of traps received
	 */
	public long getNTraps() {
		// The count is read without the queue lock, so a concurrent reader may see a slightly
		// stale value.
		return nTraps;
	}

	/**
	 * Returns the port number of this UDP port instance
	 *
	 * @return The UDP port number
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Returns whether the UDP port is enabled
	 *
	 * @return true if the port is enabled
	 */
	public boolean isEnabled() {
		// The flag is not volatile, so a thread other than the one that set it may observe the
		// change late.
		return enabled;
	}

	/**
	 * The date the UDP port was started
	 */
	protected java.util.Date started = null;
	/**
	 * The UDP port number
	 */
	protected int port;
}
