/*
 * Shared integer constants for SNMP code: the enterpriseSpecific trap type, two negative device
 * status codes and two ping connection delays.
 */
package no.dravivio.il.cyberons;

public class SnmpConstants {

    /**
     * enterpriseSpecific snmp trap.
     */
    public static final int ENTERPRISESPECIFIC = 6;
    
    public static final int DEVICE_UNREACHABLE = -9999;
    public static final int DEVICE_REACHED = -9998;
    
    public static final int PING_CLIENT_CONNECTION_DELAY = 60;
    public static final int PING_DEVICE_CONNECTION_DELAY = 30;
}
