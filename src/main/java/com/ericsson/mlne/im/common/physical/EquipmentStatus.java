/*
 * Exposes each equipment status condition as a severity attribute derived from a single bit field.
 * A shared static map gives each condition name its bit position, from 0 to 23. getAttributes
 * reads the EquipmentStatusBits byte array for this bean and passes it, with the requested names
 * and that map, to BitsWrap.getSeveritiesfromBits under the XF_SEVERITY enum type; getAttribute is
 * the single-name form of the same call.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * EquipmentStatus fetches Severities based on the Bits attributes.  
 **/

public class EquipmentStatus extends MrBean implements AC {
	private static final long serialVersionUID = -7608208124535714940L;

	/**
	 * Static and shared by all instances; every constructor call puts the same 24 name-to-bit
	 * entries in again, so later instances leave its contents unchanged.
	 */
	private static HashMap<String, Integer> attributeToPosMapper =
		new HashMap<String, Integer>();

	public EquipmentStatus(MBeanInfo beanInfo) {
		super(beanInfo);
		attributeToPosMapper.put("InRepair",            new Integer(0));
		attributeToPosMapper.put("HighTemperature",     new Integer(1));
		attributeToPosMapper.put("HardwareError",       new Integer(2));
		attributeToPosMapper.put("WrongSoftware",       new Integer(3));
		attributeToPosMapper.put("Inaccessible",        new Integer(4));
		attributeToPosMapper.put("UnsupportedUnitType", new Integer(5));
		attributeToPosMapper.put("WrongPosition",       new Integer(6));
		attributeToPosMapper.put("IncompatibeUnits",    new Integer(7));
		attributeToPosMapper.put("WrongNPUSoftware",    new Integer(8));
		attributeToPosMapper.put("BrPressed",           new Integer(9));
		attributeToPosMapper.put("UnableToProtect",     new Integer(10));
		attributeToPosMapper.put("InternalEthernetCongestion",
				11);
		attributeToPosMapper.put("WrongLaserClass",     12);
		attributeToPosMapper.put("IncompatibleConfiguration", 13);
		attributeToPosMapper.put("VoltageHigh",         14);
		attributeToPosMapper.put("VoltageLow",          15);
		attributeToPosMapper.put("TxBiasLow",           16);
		attributeToPosMapper.put("TxBiasHigh",          17);
		attributeToPosMapper.put("TxPowerLow",          18);
		attributeToPosMapper.put("TxPowerHigh",         19);
		attributeToPosMapper.put("RxPowerLow",          20);
		attributeToPosMapper.put("RxPowerHigh",         21);
		attributeToPosMapper.put("LowTemperature",      22);
		attributeToPosMapper.put("Unknown",             new Integer(23));
	}

	/*
	 * Override getAttribute
	 * It will get severity attribute based on bit position
	 */
	@Override
	public Object getAttribute(String name) {
		// Every call, even for one attribute, rereads the whole bit field through getAttributes.
		AttributeList list = getAttributes(new String[]{ name });
		return list.getValue(name);
	}
	
	/**
	 * It will get severity attributes based on bit position
	 */
	@Override
	public AttributeList getAttributes(String[] attributes) {
		// Read afresh from the resource on each call, using this bean's id.
		ByteArray bits = (ByteArray)this.resourceGetAttribute(getId(),
                "EquipmentStatusBits");
		AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
		return result;
	}
}
