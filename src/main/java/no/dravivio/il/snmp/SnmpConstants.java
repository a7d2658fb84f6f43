/*
 * Shared constants for the SNMP layer: trap codes, device reachability markers, default connection
 * settings, request attribute keys, and the names of the SNMPv3 authentication and privacy
 * protocols.
 */
package no.dravivio.il.snmp;

import no.dravivio.common.Globals;

public class SnmpConstants {


	/**
	 * Generic trap codes follow SNMPv1 numbering, and code 5 has no constant here.
	 */
	public static final int COLD_START = 0;
	public static final int WARM_START = 1;
	public static final int LINK_DOWN = 2;
	public static final int LINK_UP = 3;
	public static final int AUTHENTICATION_FAILURE = 4;
	public static final int ENTERPRISESPECIFIC = 6;

	public static final int TRAP_ALARM_RAISED = 1;
	public static final int TRAP_ALARM_CLEARED = 2;
	public static final int TRAP_ALARM_EVENT = 3;
	public static final int TRAP_DEVICE_STATUS = 4;

	public static final int DEVICE_UNREACHABLE = -9999;
	public static final int DEVICE_REACHED = -9998;

    public static final int PING_DEVICE_CONNECTION_DELAY=30;

	public static final String DEFAULT_COMMUNITY = "public";
	/**
	 * 161 and 162 are the standard SNMP agent and trap ports.
	 */
	public static final int DEFAULT_PORT = 161;
	public static final int DEFAULT_TRAPPORT = 162;
	public static final int DEFAULT_RETRIES = 2;
    public static final int DEFAULT_TIMEOUT = 5000;

	/**
	 * The path is joined when the class initializes, so a later change to Globals.resourceRoot
	 * does not change it.
	 */
	public static final String MIB_DIRECTORY = Globals.resourceRoot+"mibs/";


	public static final String REQUEST_ID = "RequestID";
	public static final String REQUEST_TYPE = "Request_Type";
	public static final String REQUEST_SET = "Set";
	public static final String REQUEST_GET = "Get";
	public static final String REMOTE_ERROR_STATUS = "Remote_Error_Status";

    public static final String AUTH_PROTOCOL_MD5 = "MD5";
	public static final String AUTH_PROTOCOL_SHA1 = "SHA1";
    public static final String AUTH_PROTOCOL_SHA2 = "SHA2-512";

	public static final String PRIV_PROTOCOL_NONE = "None";
	public static final String PRIV_PROTOCOL_DES = "DES";
	public static final String PRIV_PROTOCOL_AES128 = "AES128";
    public static final String PRIV_PROTOCOL_AES256 = "AES256";


}
