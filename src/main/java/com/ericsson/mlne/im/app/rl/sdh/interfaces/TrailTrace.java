/*
 * Supplies two received trail-trace values for a managed object by reading them from the device
 * over SNMP. Each read is gated by the object's TraceIdMode attribute, fetched from the management
 * server. Both getters build the OID by appending the object's index string to a fixed attribute
 * name. Both return an empty string rather than null when the mode excludes them, the device
 * returns nothing, or a read fails.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.regex.Pattern;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * Represents the TrailTrace instances.
 * 
 * The received trace values are read from the device using snmp communication.
 */

public class TrailTrace extends MrBean{
	private static final String NULL_STRING = "";
	private static final String ATTR_RECEIVE = "xfSDHsonetMediumTrailTraceReceive";
	private static final String ATTR_C1RECEIVE = "xfSDHsonetMediumTrailTraceC1Receive";

	/**
	 * Matches one or more letters, digits or whitespace characters; Pattern.matches requires the
	 * whole string to match, not a substring.
	 */
	private final String ALPHA_NUMERIC_PATTERN = "[\\p{Alnum}\\s]+";
	private static String ATTR_TRACEID_MODE = "TraceIdMode";
	
	private static final long serialVersionUID = 1957356490459020594L;
	
	public TrailTrace(MBeanInfo mbi) {
		super(mbi);
	}
	
	public String getC1Receive() {
	 		try {
	 			
	 			AxxEnum traceidMode = (AxxEnum) context.getManagementServer().getAttribute(moid, ATTR_TRACEID_MODE);
	 			// Modes 0 and 2 yield no C1 value; any other mode value leads to the SNMP read.
	 			if (traceidMode.value() == 2 || traceidMode.value() == 0){
	 				return NULL_STRING;
	 			}
				String xcIndexString = Util.getIndexString(moid);
				String oid = ATTR_C1RECEIVE + "." + xcIndexString;

				SnmpResource snmpResource = (SnmpResource)context.getResource();
				Object response = snmpResource.getAdapter().getAttribute(oid, true, null);
				
				if (response == null) {
					return NULL_STRING;
				}
				// The C1 response is treated as an Integer and returned as its decimal text.
				int sncpGroupIndex = ((Integer)response).intValue();
				return Integer.toString(sncpGroupIndex);
			} 
			catch (OperationException e) {
				Logger.getLogger().debug("Failed to read C1Receive.", e);
			} 
			catch (MBeanException e) {
				Logger.getLogger().debug("Failed to read C1Receive.", e);
			}
			return NULL_STRING;
	 	}
	
	public String getReceive() {
		try {
			AxxEnum traceidMode = (AxxEnum) context.getManagementServer().getAttribute(moid, ATTR_TRACEID_MODE);
			// Modes 0 and 1 yield no receive string. The two getters therefore treat mode 0 as off
			// for both and split modes 1 and 2 between them.
			if (traceidMode.value() == 1 || traceidMode.value() == 0){
					return NULL_STRING;
			}
			String xcIndexString = Util.getIndexString(moid);
			String oid = ATTR_RECEIVE + "." + xcIndexString;

			SnmpResource snmpResource = (SnmpResource)context.getResource();
			Object response = snmpResource.getAdapter().getAttribute(oid, true, null);
			
			if (response == null) {
				return NULL_STRING;
			}
			String receive = (String)response;
			
			// A received string holding anything besides letters, digits or whitespace is replaced
			// by an empty string rather than passed on.
			if (isStringAlphaNumeric(receive)) {
				return receive;
			}
			return NULL_STRING;
		} 
		catch (OperationException e) {
			Logger.getLogger().debug("Failed to read C1Receive.", e);
		} 
		catch (MBeanException e) {
			Logger.getLogger().debug("Failed to read C1Receive.", e);
		}
		return NULL_STRING;
	}
	
	private boolean isStringAlphaNumeric(String str) {
		// Empty input counts as valid here because the pattern's + needs at least one character
		// and would reject it.
		if (str.length() == 0) {
			return true;
		}
		return Pattern.matches(ALPHA_NUMERIC_PATTERN, str);
	}
	
}
