/*
 * Reports MMU alarm severities for one managed object from the packed MMUAlarmBits value read from
 * its resource, using a static table from alarm name to bit position. getAttributes then overrides
 * some entries from other sources: the module tree for InterMMUChannelFailure, an SNMP capability
 * read for CarrierIDMissmatch, and the network element type for the XPIC alarms. getAttribute goes
 * through the same path.
 */
package com.ericsson.mlne.im.app.rl.common.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class MMUAlarmStatus extends MrBean implements IMC {
	private static final long serialVersionUID = 2111585961155217803L;

	private static final String ATTR_MMU_ALARM_BITS = "MMUAlarmBits";

	private static final int MULTI_PREAMBLE_CAP_UNKNOWN = 1;
	private static final int MULTI_PREAMBLE_CAP_ENABLE = 2;

	/**
	 * Shared by every instance; each constructor run puts the same keys and positions again, so
	 * the table's content does not depend on how many beans exist.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public MMUAlarmStatus(MBeanInfo info) {
		super(info);
		attributeToPosMapper.put("RCC", new Integer(0));
		attributeToPosMapper.put("ICC", new Integer(1));
		attributeToPosMapper.put("AtpcCapabilityAlarmFarEnd", new Integer(2));
		attributeToPosMapper.put("HCC", new Integer(3));
		attributeToPosMapper.put("XpicCable", new Integer(4));
		attributeToPosMapper.put("XpicLos", new Integer(5));
		attributeToPosMapper.put("InterMMUChannelFailure", new Integer(6));
		attributeToPosMapper.put("RunningConfigNotAccepted", new Integer(7));
		attributeToPosMapper.put("DefaultConfigNotAccepted", new Integer(8));
		attributeToPosMapper.put("RauSupplyVoltageChanged", new Integer(10));
		attributeToPosMapper.put("XpicRecovery", new Integer(12));
		attributeToPosMapper.put("CarrierIDMissmatch", new Integer(13));
	}

	@Override
	public Object getAttribute(String name) {
		// Uses the bulk path so a single attribute gets the same overrides and fallback as a list
		// request.
		AttributeList list = getAttributes(new String[] { name });
		return list.getValue(name);
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {
		// One read of the packed bits serves every requested name; BitsWrap gets the position
		// table and the XF_SEVERITY enum type to build the list.
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_MMU_ALARM_BITS);
		AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
		if (result.getAttribute("InterMMUChannelFailure") != null) {
			String oid = moid.getObjectId().getId();
			// Keeps what follows the first colon, so an id such as "X:4" yields "4" and the query
			// matches any Module with id "*:4" on this resource.
			String idx = oid.substring(oid.indexOf(":") + 1);
			MOIDList mList = context.getManagementServer().queryMBeans(
					new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + idx, moid.getResourceId()));
			// Only when exactly one module matches, and no Switch is found below it, does the
			// alarm become -1; otherwise the bit-derived severity stays.
			if (mList.size() == 1) {
				MOID mmuMoid = mList.get(0);
				MOID switchMoid = RelationSearchUtil.getChild(mmuMoid,
						"com.ericsson.mlne.im.app.rl.common.interfaces.Switch", 3);
				if (switchMoid == null) {
					result.removeAttribute("InterMMUChannelFailure");
					result.add(new Attribute("InterMMUChannelFailure", new AxxEnum(-1, "XF_SEVERITY")));
				}
			}
		}

		// handle CarrierIDMissmatch
		if (result.getAttribute("CarrierIDMissmatch") != null) {
			SnmpResource resource = ((SnmpResource) SnmpUtil.getSnmpResource());
			SnmpAdapter adapter = resource.getAdapter();
			Integer capability = (Integer) adapter.getAttribute("xfMMUXPICMultipreambleCapability."
					+ MOIDUtil.getIndexPart(moid), null);
			// Capability 1 gives -1 and capability 2 gives 0 in XF_SEVERITY; any other value keeps
			// the bit-derived severity.
			if (capability != null) {
				switch (capability) {
				case MULTI_PREAMBLE_CAP_UNKNOWN:
					result.removeAttribute("CarrierIDMissmatch");
					result.add(new Attribute("CarrierIDMissmatch", new AxxEnum(-1, "XF_SEVERITY")));
					break;
				case MULTI_PREAMBLE_CAP_ENABLE:
					result.removeAttribute("CarrierIDMissmatch");
					result.add(new Attribute("CarrierIDMissmatch", new AxxEnum(0, "XF_SEVERITY")));
					break;
				default:
				}
			}else{
				// An unreadable capability makes the alarm 6 in MLCRAFT_SEVERITY instead of the
				// bit value.
				result.removeAttribute("CarrierIDMissmatch");
				result.add(new Attribute("CarrierIDMissmatch", new AxxEnum(6, "MLCRAFT_SEVERITY")));
			}			
		}
		
		//No alarms on CN210 and CN500
		if (isCN210Or500()) {
			result = handleNAAlarms(result, "XpicCable", "XpicLos", "XpicRecovery");
		}
		
		// An empty list means nothing was produced for the request, so every requested name falls
		// back to 6 in MLCRAFT_SEVERITY.
		if( result.size() == 0 ) {
			for ( String attName : attributes) {
				result.add(new Attribute( attName, new AxxEnum (6, "MLCRAFT_SEVERITY")));
			}
		}

		return result;
	}
	
	/**
	 * Only names already in the list are replaced with -1 in XF_SEVERITY; names that were not
	 * requested stay absent, and the same list object is returned.
	 */
	private AttributeList handleNAAlarms(AttributeList result, String ...nAAlarms) {
		for (String nAAlarm : nAAlarms) {
			if (result.getAttribute(nAAlarm) != null) {
				result.remove(nAAlarm);
				result.add(new Attribute(nAAlarm, new AxxEnum(-1, "XF_SEVERITY")));
			}
		}
		return result;
	}
	
	private boolean isCN210Or500() {
		MOID neMoid = no.dravivio.client.util.MgtUtil.getInstance().getNe(moid);
		return MMUUtil.isCN210(neMoid) || MMUUtil.isCN500(neMoid);
	}

}
