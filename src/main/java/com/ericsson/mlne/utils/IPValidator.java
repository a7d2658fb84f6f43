/*
 * Holds static checks that reject an InetAddress of a given kind by throwing
 * ValidationFailedException, each message naming the attribute stored in the shared static
 * attriName. Subclass validators call these checks, so attriName must be set before any of them
 * runs, or the message reads "The null can not ...".
 */
package com.ericsson.mlne.utils;

import java.net.InetAddress;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.ManagementServer;

public class IPValidator {
	protected static ManagementServer mgtServer = MgtUtil.getInstance()
			.getMgtService();
	protected static Logger log = Logger.getLogger();
	/**
	 * Static, so one value serves every validator at once, and the last assignment decides the
	 * label in all later messages.
	 */
	protected static String attriName;

	protected static void checkIfMulticastAddress(InetAddress ipAddress)
			throws ValidationFailedException {
		if (ipAddress.isMulticastAddress()) {
			throw new ValidationFailedException("The " + attriName
					+ " can not be configured as a Multicast address.");
		}
	}
	
	protected static void checkIfLoopbackAddress(InetAddress ipAddress) throws ValidationFailedException{
		if (ipAddress.isLoopbackAddress()){
			throw new ValidationFailedException("The " + attriName
					+ " can not be configured as a Loopback address.");
		}
	}
	
	protected static void checkIfSiteLocalAddress(InetAddress ipAddress) throws ValidationFailedException{
		if (ipAddress.isSiteLocalAddress()){
			throw new ValidationFailedException("The " + attriName
					+ " can not be configured as a Site-Local address.");
		}
	}
	
	protected static void checkIfLinkLocalAddress(InetAddress ipAddress) throws ValidationFailedException{
		if (ipAddress.isLinkLocalAddress()){
			throw new ValidationFailedException("The " + attriName
					+ " can not be configured as a Link Local address.");
		}
	}
}
