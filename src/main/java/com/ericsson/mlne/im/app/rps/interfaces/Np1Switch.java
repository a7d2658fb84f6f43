/*
 * Exposes two N+1 switch alarm severities, each decoded from one bit of a shared alarm bit field.
 * Both getters call getAlarm, which reads Np1SwitchAlarmsBits from the resource and lets BitsWrap
 * turn the requested name into a severity. BitsWrap finds the bit through the static
 * name-to-position map.
 */
package com.ericsson.mlne.im.app.rps.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class Np1Switch extends Interface {

	private static final long serialVersionUID = 2701657681824374028L;

	public Np1Switch(MBeanInfo info) {
		super(info);
		// The map is static, so every construction puts the same two entries again; positions 0
		// and 1 select bits in Np1SwitchAlarmsBits.
		attributeToPosMapper.put("UnableToProtect",new Integer(0));
		attributeToPosMapper.put("UnableToBridgeOnFarEnd",new Integer(1));
	}
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public AxxEnum getUnableToProtect() {
		return getAlarm("UnableToProtect");
	}

	public AxxEnum getUnableToBridgeOnFarEnd() {
		return getAlarm("UnableToBridgeOnFarEnd");
	}

	private AxxEnum getAlarm(String name) {
		// The bit field is read through a MOID with the same class and resource but instance "*",
		// not through this object's own instance.
		MOID moidWithoutOid = new MOID(moid.getClassname(),"*" , moid.getResourceId());
		ByteArray bits = (ByteArray)resourceGetAttribute(moidWithoutOid, "Np1SwitchAlarmsBits");
		AttributeList list = BitsWrap.getSeveritiesfromBits(new String[] { name },
				bits,	attributeToPosMapper, "XF_SEVERITY");
		return (AxxEnum)list.getValue(name);
	}
}
