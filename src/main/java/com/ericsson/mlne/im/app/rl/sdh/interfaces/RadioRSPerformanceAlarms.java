/*
 * Reports radio RS performance alarm severities for one object. Each request reads a single packed
 * bit attribute from the resource and decodes one severity per requested name, using a static map
 * from attribute name to bit position. The decoded list is then checked against the interface
 * object with the same index: if exactly one such interface is found and its RadioRSPMView value
 * is not 1, every severity becomes value 6. getAttribute goes through getAttributes with a
 * one-name array, so both paths apply this override.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RadioRSPerformanceAlarms extends MrBean implements IMC, MLCraftConstants {
	private static final long serialVersionUID = -8242175056737163094L;
	// Attributes
	public final String ATTR_PERF_ALARMS_BITS = "RadioRSPerfAlarmsBits";
	/**
	 * Static and shared by all instances, so every constructor call puts the same seven keys
	 * again; the values are identical, so the map's contents do not change.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public RadioRSPerformanceAlarms(MBeanInfo mbi) {
		super(mbi);

		attributeToPosMapper.put("B1UnavailablePeriod", new Integer(0));
		attributeToPosMapper.put("B1Es15m", new Integer(1));
		attributeToPosMapper.put("B1Ses15m", new Integer(2));
		attributeToPosMapper.put("B1Bbe15m", new Integer(3));
		attributeToPosMapper.put("B1Es24h", new Integer(4));
		attributeToPosMapper.put("B1Ses24h", new Integer(5));
		attributeToPosMapper.put("B1Bbe24h", new Integer(6));
	}

	@Override
	public Object getAttribute(String attrName) {
		// Reusing getAttributes keeps single-attribute reads subject to the same view-based
		// override.
		AttributeList list = getAttributes(new String[] { attrName });
		return list.getValue(attrName);
	}

	@Override
	public AttributeList getAttributes(String[] attrNames) {
		// The bits are read fresh on every call, so the severities reflect the resource's current
		// state.
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_PERF_ALARMS_BITS);
		AttributeList list = BitsWrap.getSeveritiesfromBits(attrNames, bits, attributeToPosMapper, "XF_SEVERITY");

		// Override returned severities with N/A unless RadioRSPMView on the matching interface is 1
		String intId = new Integer(Util.getIndex(getId().getObjectId())).toString();
		// The wildcard prefix matches interfaces whose object id ends with this object's index,
		// limited to the same resource.
		MOID mibGateMOID = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + intId, moid.getResourceId());
		MOIDList mibGates = context.getManagementServer().queryMBeans(mibGateMOID);

		// Exactly one matching interface found
		if (mibGates.size() == 1) {
			AxxEnum ae = (AxxEnum) getAttribute(mibGates.get(0), "RadioRSPMView");
			if (ae.value() != 1) {
                AxxEnum naSev = new AxxEnum(6, "XF_SEVERITY");
                for (int i = 0; i < list.size(); i++) {
                    Attribute attr = list.getAttribute(i);
                    // Each entry is replaced in place, so the names and their order stay as the
                    // caller requested.
                    list.set(i, new Attribute(attr.getName(), naSev));
                }				
			}
		}
		
		return list;
	}

}
