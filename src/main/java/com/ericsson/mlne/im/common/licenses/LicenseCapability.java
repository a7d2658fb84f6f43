/*
 * Exposes license capability flags as attributes by decoding the LicenseCapabilityBits byte array,
 * where MonitoringLicense is bit 0 and LicenseReport bit 1. The position map is static, shared by
 * all instances and refilled by each constructor.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class LicenseCapability extends MrBean implements AC, IMC {
	private static final long serialVersionUID = 196242637965293694L;

	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	/**
	 * Constructor for LicenseCapability.
	 * 
	 * @param mbeanInfo
	 *            MBeanInfo
	 */
	public LicenseCapability(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
		// Map capability attributes to their bit positions

		attributeToPosMapper.put("MonitoringLicense", new Integer(0));
	    attributeToPosMapper.put("LicenseReport", new Integer(1));
		
	} // constructor LicenseCapability


	@Override
	public AttributeList getAttributes(String[] attributes) {
		// Reads the bits once per request and lets BitsWrap build the result for the requested
		// names from the position map.
		final ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "LicenseCapabilityBits");
		final AttributeList result = BitsWrap.getBits(attributes, bits, attributeToPosMapper);
		return result;
	}

} // end class
