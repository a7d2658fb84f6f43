/*
 * Validates a ping target IPv4 address with the shared non-host checks, then rejects PPP, NE host
 * and default USB clashes.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPAddress;

public class PingTargetHostv4Validator extends NoneIPv4HostAddrValidator{

	public static void validate(IPAddress ipAddr) throws ValidationFailedException {
        validate(ipAddr, "Ping Target Host");

        checkIfUsedOnPPPInterface();
    	checkIfUsedOnNEHost();
    	checkIfInDefaultUsbSubnet();
	}

}
