package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * The LAGAlarms class is responsible to deliver data to the MLGUI to be used for showing the alarm icons.
 *
 */
public class LAGAlarms extends MrBean {
	private static final long serialVersionUID = 4764034674075955610L;
	
	/**
	 * The map is static and shared by all instances, and every constructor call re-puts the same
	 * three entries. The positions must match the bit order of AlarmAndStatusBits.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
	
	/**
	 * The constructor to create this class for filtering alarms for one or more objects
	 * @param info	MBeanInfo object
	 */
	public LAGAlarms(MBeanInfo info) {
		super(info);
		attributeToPosMapper.put("AlarmAndStatusBits_DegradedService", new Integer(0));
		attributeToPosMapper.put("AlarmAndStatusBits_NoTraffic", new Integer(1));
		attributeToPosMapper.put("AlarmAndStatusBits_UnableToProtect", new Integer(2));
	}

	@Override
	public Object getAttribute(String name) {
		AttributeList list = getAttributes(new String[] { name });
		return list.getValue(name);
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {
		// All requested attributes are derived from one read of AlarmAndStatusBits, mapped to
		// severities through the bit positions in attributeToPosMapper.
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmAndStatusBits");
		AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "MLCRAFT_SEVERITY");
		return result;
	}
}
