/*
 * Reports the LAN alarm and status severities of one Ethernet interface. getAttributes decodes the
 * AlarmStatusBits byte array into per-alarm severities using a name-to-bit-position map chosen by
 * node type, and adds a combined AlarmsSummary. It then forces some alarms to severity value 6
 * where the related LinkOam or LanInterface MBeans, queried under the same resource RID, show they
 * do not apply. Every call reads live state from those MBeans; nothing is cached.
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
	 * Maps each alarm attribute name to its bit position in AlarmStatusBits. All three maps are
	 * static and are refilled by every constructor call, so all instances share them.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	private static final String ATTR_DOWNSTREAM_BUFFER_OVERFLOW = "DownstreamBufferOverflow";
	/**
	 * Used for CN_R0 nodes, while the POD map below holds the same two entries; both expose only
	 * EthernetDown and the downstream buffer overflow bit.
	 */
	private static HashMap<String, Integer> attributeToPosMapperMLCN500 = new HashMap<String, Integer>();

	private static HashMap<String, Integer> attributeToPosMapperPOD = new HashMap<String, Integer>();

	public LanAlarmAndStatus(MBeanInfo info) {
		super(info);
		attributeToPosMapper.put("EthernetDown", new Integer(0));
		attributeToPosMapper.put("LinkFault", new Integer(1));
		attributeToPosMapper.put("LinkOamLoopBack", new Integer(2));
		attributeToPosMapper.put("EthernetSyncSupport", new Integer(4));

		attributeToPosMapperMLCN500.put("EthernetDown", new Integer(0));
		attributeToPosMapperMLCN500.put(ATTR_DOWNSTREAM_BUFFER_OVERFLOW,
				new Integer(1));

		attributeToPosMapperPOD.put("EthernetDown", new Integer(0));
		attributeToPosMapperPOD.put(ATTR_DOWNSTREAM_BUFFER_OVERFLOW,
				new Integer(1));
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {

		HashMap<String, Integer> posMap = MLNEUtil
				.isType(MLNE.NodeType.CN_R0) ? attributeToPosMapperMLCN500
				: attributeToPosMapper;

		// The POD check is applied after the node-type choice, so a POD resource uses its own map
		// even on a CN_R0 node.
		posMap = isPOD(moid.getResourceId()) ? attributeToPosMapperPOD
				: posMap;

		ByteArray bits = (ByteArray) resourceGetAttribute(getId(),
				"AlarmStatusBits");
		// Only the requested names are decoded here, but the overrides below may add LinkFault,
		// LinkOamLoopBack, EthernetDown or EthernetSyncSupport even when the caller did not
		// request them.
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(
				attributes, bits, posMap);
		result.add(new Attribute("AlarmsSummary", getAlarmSummary()));

		MOID linkOamSearchMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet.LinkOam", "LinkOam:"
						+ getIndex(), resource.getRID());
		MOIDList linkOamMoids = context.getManagementServer().queryMBeans(
				linkOamSearchMoid);
		AxxEnum adminStatus = null;
		if (linkOamMoids != null && linkOamMoids.size() > 0) {
			// A failed AdminStatus read is swallowed and leaves adminStatus null, which the next
			// step treats as not enabled.
			try {
				adminStatus = (AxxEnum) getAttribute(linkOamMoids.get(0),
						"AdminStatus");
			} catch (AttributesOperationException e) {
			}
		}
		boolean adminStatusNotEnabled = adminStatus == null ? true : !adminStatus
				.getValue().equals(Integer.valueOf(1));
		boolean isLinkOamSupported = isLinkOamSupported();
		// Unless LinkOam is supported and its AdminStatus value is 1, both LinkOam alarms become
		// value 6; removing before each add replaces the decoded entry instead of adding a second
		// one.
		if (!isLinkOamSupported || adminStatusNotEnabled) {
			result.removeAttribute("LinkFault");
			result.removeAttribute("LinkOamLoopBack");
			result.add(new Attribute("LinkFault", new AxxEnum(
					6, "MLCRAFT_SEVERITY")));
			result.add(new Attribute("LinkOamLoopBack", new AxxEnum(
					6, "MLCRAFT_SEVERITY")));
		}
		if (!isLinkOamSupported) {
			result.removeAttribute("EthernetDown");
			result.add(new Attribute("EthernetDown", new AxxEnum(
					6, "MLCRAFT_SEVERITY")));
		}
		MOID lanSearchMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:"
						+ getId().getObjectId(), resource.getRID());
		MOIDList lanMoids = context.getManagementServer().queryMBeans(
				lanSearchMoid);
		if (lanMoids != null && lanMoids.size() > 0) {
			MOID lanIfx = lanMoids.get(0);
			Integer lanVariant = (Integer) getAttribute(lanIfx, "Variant");
			// Ethernet sync is only reported for LAN variants 13 to 18
			if (lanVariant <= 12 || lanVariant >= 19) {
				result.removeAttribute("EthernetSyncSupport");
				result.add(new Attribute("EthernetSyncSupport", new AxxEnum(
						6, "MLCRAFT_SEVERITY")));
			}
		}

		// EthernetDown is taken out and re-added last: a decoded value of 7 becomes 6 and any
		// other value is kept. If the entry is absent, the result is returned without it.
		Attribute ethernetDownAttribute = result
				.removeAttribute("EthernetDown");

		if (ethernetDownAttribute == null) {
			return result;
		} else {
			if (((AxxEnum) ethernetDownAttribute.getValue()).getValue()
					.equals(7)) {
				result.add(new Attribute("EthernetDown", new AxxEnum(
						6, "MLCRAFT_SEVERITY")));
			} else {
				result.add(ethernetDownAttribute);
			}
		}

		return result;
	}

	private boolean isLinkOamSupported() {
		boolean isLinkOamSupported = false;
		MOID lanSearchMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:"
						+ moid.getObjectId(), resource.getRID());
		MOIDList lanMoids = context.getManagementServer().queryMBeans(
				lanSearchMoid);
		if (lanMoids != null && lanMoids.size() > 0) {
			isLinkOamSupported = (Boolean) getAttribute(lanMoids.get(0),
					"LinkOamSupported");
		}
		return isLinkOamSupported;
	}

	/**
	 * Combines the alarms into the smallest severity value. For example, EthernetDown 5, LinkFault
	 * 3 and LinkOamLoopBack 4 give 3. Without LinkOam support only EthernetDown counts, and
	 * decoding uses attributeToPosMapper whatever the node type.
	 */
	private AxxEnum getAlarmSummary() {
		Integer CURRENT_ALARM = null;
		String[] attributes = { "EthernetDown",
				"LinkFault", "LinkOamLoopBack" };
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(),
				"AlarmStatusBits");
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(
				attributes, bits, attributeToPosMapper);
		Integer ethernetDown = (Integer) ((AxxEnum) result.getAttribute(
				"EthernetDown").getValue()).getValue();
		CURRENT_ALARM = ethernetDown;
		if (isLinkOamSupported()) {
			Integer linkFault = (Integer) ((AxxEnum) result.getAttribute("LinkFault")
					.getValue()).getValue();
			Integer linkOamLoopBack = (Integer) ((AxxEnum) result.getAttribute(
					"LinkOamLoopBack").getValue()).getValue();
			CURRENT_ALARM = (ethernetDown <= linkFault) ? ethernetDown
					: linkFault;
			CURRENT_ALARM = CURRENT_ALARM <= linkOamLoopBack ? CURRENT_ALARM
					: linkOamLoopBack;
		}
		return new AxxEnum(CURRENT_ALARM, "MLCRAFT_SEVERITY");
	}

	/**
	 * True only when the network element found from the resource's eqroot has class
	 * com.ericsson.pod.im.POD and is not CNX10; a missing element gives false.
	 */
	private boolean isPOD(RID resourceId) {
		boolean result = false;
		MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", resourceId));
		if (neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")
				&& !MMUUtil.isCNX10(neMoid)) {
			result = true;
		}
		return result;
	}

}
