/*
 * Builds the alarm attributes of an Ethernet LAN port by decoding the resource's "AlarmStatusBits"
 * byte array into severities, using one of three name-to-bit-position maps chosen by node type.
 * getAttributes then adjusts the decoded list. It adds an "AlarmsSummary" from getAlarmSummary and
 * forces LinkFault and LinkOamLoopBack to severity 6 when OAM is unsupported or LinkOam admin
 * status is not 1. It also forces EthernetSyncSupport to 6 on LAN variants below 13 and turns an
 * EthernetDown severity of 7 into 6. The sibling LinkOam and LanInterface beans are found by
 * querying the management server with MOIDs built from this bean's index or object id under the
 * same RID.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class LanAlarmAndStatus extends MrBean {

	private static final long serialVersionUID = 5183912253396902536L;

	/**
	 * Default map from attribute name to bit position in AlarmStatusBits. It is static and shared
	 * by every instance, and it stays empty until the first constructor call fills it; position 3
	 * is never mapped.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
	private final static String ATTR_ETHERNETDOWN = "EthernetDown";
	private final static String ATTR_DOWNSTREAM_BUFFER_OVERFLOW = "DownstreamBufferOverflow";

	/**
	 * Used when the node type is CN_R0; it maps only EthernetDown to bit 0 and
	 * DownstreamBufferOverflow to bit 1.
	 */
	private static HashMap<String, Integer> attributeToPosMapperMLCN500 = new HashMap<String, Integer>();
	/**
	 * Used when isPOD is true, which takes precedence over the CN_R0 choice; its contents match
	 * the CN_R0 map.
	 */
	private static HashMap<String, Integer> attributeToPosMapperPOD = new HashMap<String, Integer>();

	public LanAlarmAndStatus(MBeanInfo info) {
		super(info);

		// Each construction puts the same keys and values again, so the shared maps keep identical
		// contents however many instances exist.
		attributeToPosMapper.put(ATTR_ETHERNETDOWN, new Integer(0));
		attributeToPosMapper.put("LinkFault", new Integer(1));
		attributeToPosMapper.put("LinkOamLoopBack", new Integer(2));
		attributeToPosMapper.put("EthernetSyncSupport", new Integer(4));

		attributeToPosMapperMLCN500.put(ATTR_ETHERNETDOWN, new Integer(0));
		attributeToPosMapperMLCN500.put(ATTR_DOWNSTREAM_BUFFER_OVERFLOW, new Integer(1));

		attributeToPosMapperPOD.put(ATTR_ETHERNETDOWN, new Integer(0));
		attributeToPosMapperPOD.put(ATTR_DOWNSTREAM_BUFFER_OVERFLOW, new Integer(1));
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {

		// A POD node wins over both other maps because the next line runs last; for example, a POD
		// node that is also CN_R0 decodes with the POD map.
		HashMap<String, Integer> posMap = MLNEUtil.isType(MLNE.NodeType.CN_R0) ? attributeToPosMapperMLCN500
				: attributeToPosMapper;
		posMap = isPOD(moid.getResourceId()) ? attributeToPosMapperPOD : posMap;
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmStatusBits");
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits, posMap);

		// Add the summary attribute
		result.add(new Attribute("AlarmsSummary", getAlarmSummary()));

		// Only the first LinkOam match under this resource is consulted.
		MOID linkOamSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LinkOam", "LinkOam:" + getIndex(), resource
				.getRID());
		MOIDList m = context.getManagementServer().queryMBeans(linkOamSearchMoid);

		AxxEnum adminStatus = null;
		if (m != null && m.size() > 0) {
			// A failed read leaves adminStatus null, which the next step treats the same as not
			// enabled.
			try {
				adminStatus = (AxxEnum) getAttribute((MOID) m.get(0), "AdminStatus");
			} catch (AttributesOperationException e) {
				// adminStatus stays null
			}
		}

		// Only an admin status value of 1 counts as enabled; null or any other value sends both
		// OAM alarms to the default severity 6.
		boolean adminStatusNotEnabled = adminStatus == null ? true : !adminStatus.getValue().equals(1);
		if (!getOAMSupported() || adminStatusNotEnabled) {
			//remove the bit values to overwrite them with default values
			result.removeAttribute("LinkFault");
			// Removing before adding keeps a single entry per name in the list.
			result.removeAttribute("LinkOamLoopBack");
			result.add(new Attribute("LinkFault", new AxxEnum(6, "MLCRAFT_SEVERITY")));
			result.add(new Attribute("LinkOamLoopBack", new AxxEnum(6, "MLCRAFT_SEVERITY")));
		}

		/**
		 * Prevent alarms being set on unsupported lan's
		 */
		MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + getId().getObjectId(),
				resource.getRID());
		MOIDList m2 = context.getManagementServer().queryMBeans(lanSearchMoid);

		if (m2 != null && m2.size() > 0) {
			MOID lanIfx = (MOID) m2.get(0);
			// Variant comes from the first LanInterface match, for example 12 forces
			// EthernetSyncSupport to 6 while 13 keeps the decoded value; with no match the decoded
			// value stays.
			Integer lanVariant = (Integer) getAttribute(lanIfx, "Variant");
			if (lanVariant < 13) {
				result.removeAttribute("EthernetSyncSupport");
				result.add(new Attribute("EthernetSyncSupport", new AxxEnum(6, "MLCRAFT_SEVERITY")));
			}
		}
		// Replace EthernetDown severity 7 with 6
		Attribute ed = result.removeAttribute(ATTR_ETHERNETDOWN);
		// Any severity other than 7 is put back unchanged, and if the list held no EthernetDown
		// entry nothing is added; either way the entry ends up at the end of the list.
		if (ed != null) {
			if (((AxxEnum) ed.getValue()).getValue().equals(7)) {
				result.add(new Attribute(ATTR_ETHERNETDOWN, new AxxEnum(6, "MLCRAFT_SEVERITY")));
			} else {
				result.add(ed);
			}
		}
		return result;
	}

	/**
	 * This method checks if OAM is supported on the port
	 * 
	 * @return isOAMSupported
	 */
	private boolean getOAMSupported() {
		// Stays false when no LanInterface matches; otherwise it is the LinkOamSupported value of
		// the first match.
		boolean isOAMSupported = false;

		MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + moid.getObjectId(),
				resource.getRID());
		MOIDList m = context.getManagementServer().queryMBeans(lanSearchMoid);

		if (m != null && m.size() > 0) {
			isOAMSupported = (Boolean) getAttribute((MOID) m.get(0), "LinkOamSupported");
		}

		return isOAMSupported;
	}

	/**
	 * @return The AlarmSummary
	 */
	private AxxEnum getAlarmSummary() {

		Integer EthernetDown = null;
		Integer LinkFault = null;
		Integer LinkOamLoopBack = null;
		Integer CURRENT_ALARM = null;

		String[] attributes = { ATTR_ETHERNETDOWN, "LinkFault", "LinkOamLoopBack" };
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmStatusBits");
		// The summary always decodes with the default map, whatever the node type, and does not
		// apply the overrides made in getAttributes.
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(attributes, bits, attributeToPosMapper);

		EthernetDown = (Integer) ((AxxEnum) result.getAttribute(ATTR_ETHERNETDOWN).getValue()).getValue();
		CURRENT_ALARM = EthernetDown;

		if (getOAMSupported()) {
			LinkFault = (Integer) ((AxxEnum) result.getAttribute("LinkFault").getValue()).getValue();
			LinkOamLoopBack = (Integer) ((AxxEnum) result.getAttribute("LinkOamLoopBack").getValue()).getValue();

			// With OAM supported the summary is the lowest severity value of the three, e.g.
			// EthernetDown 6, LinkFault 3, LinkOamLoopBack 5 gives 3; without OAM it is
			// EthernetDown alone.
			CURRENT_ALARM = (EthernetDown <= LinkFault) ? EthernetDown : LinkFault;
			CURRENT_ALARM = (CURRENT_ALARM <= LinkOamLoopBack) ? CURRENT_ALARM : LinkOamLoopBack;

		}

		return new AxxEnum(CURRENT_ALARM, "MLCRAFT_SEVERITY");

	}

	/**
	 * This method checks if it is POD
	 * 
	 * @param rid the resource id of the node
	 * @return isPOD
	 */
	private boolean isPOD(RID rid) {
		boolean result = false;
		IMUtil imUtil = IMUtil.getInstance();
		// The NE is resolved from an "eqroot" MOID with no class name; only the POD class name on
		// a node that is not CNX10 yields true.
		MOID neMoid = imUtil.getNe(new MOID(null, "eqroot", rid));
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD") && !MMUUtil.isCNX10(neMoid)) {
			result = true;
		}
		return result;
	}

}
