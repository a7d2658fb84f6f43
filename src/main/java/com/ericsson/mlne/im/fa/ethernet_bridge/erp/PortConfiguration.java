/*
 * Presents an ERP ring port with derived status attributes and turns an admin status write into a
 * ring switch-over command. On read, AdminStatus is looked up from the ManualSwitch and
 * ForcedSwitch values, and OperStatus from PortBlocked, SignalFailure, ManualSwitch, ForcedSwitch
 * and the ring's RingStatus, in two static tables keyed by those values joined as text. The ring's
 * RingTable and RingConfiguration objects are found by dropping the last index from this port's
 * object id, and that index tells the west port from the east port.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PortConfiguration extends MrBean {

	private static final String TRUE = "1";
	private static final String FALSE = "2";
	private static final String RING_STATUS_IDLE = "1";
	private static final String RING_STATUS_PENDING = "5";
	private static final String RING_STATUS_PROTECTION = "2";
	private static final String RING_STATUS_FORCED_SWITCH = "4";
	private static final String RING_STATUS_MANNUAL_SWITCH = "3";
	private static final String RING_STATUS_DISABLED = "6";
	private static final String RING_PROTECTION_SWITCH_OVER = "ClearRing";
	private static final String WEST_PORT_OID_LAST_INDEX = "2";
	private static final int ADMIN_VALUE_IDLE = 0;
	private static final int ADMIN_VALUE_MS = 1;
	private static final int ADMIN_VALUE_FS = 2;

	private static final int ADMIN_VALUE_SWITCHOVER_CLEAR_SWITCH = 2;
	private static final int ADMIN_VALUE_SWITCHOVER_MANNUAL_WEST = 6;
	private static final int ADMIN_VALUE_SWITCHOVER_MANNUAL_EAST = 5;
	private static final int ADMIN_VALUE_SWITCHOVER_FORCED_WEST = 4;
	private static final int ADMIN_VALUE_SWITCHOVER_FORCED_EAST = 3;

	private static final int OPER_VALUE_IDLE = 1;
	private static final int OPER_VALUE_BLOCKED_RPL = 2;
	private static final int OPER_VALUE_BLOCKED = 3;
	private static final int OPER_VALUE_BLOCKED_SF = 4;
	private static final int OPER_VALUE_BLOCKED_FS = 5;
	private static final int OPER_VALUE_BLOCKED_MS = 6;
	private static final int OPER_VALUE_SF = 7;

	/**
	 * Keys are the ManualSwitch value followed by the ForcedSwitch value, e.g. '12' maps to manual
	 * switch (1).
	 */
	private static HashMap<String, Integer> attsToAdminMapper = new HashMap<String, Integer>();
	/**
	 * Keys are the PortBlocked, SignalFailure, ManualSwitch and ForcedSwitch values, with the ring
	 * status appended for five-character keys.
	 */
	private static HashMap<String, Integer> attsToOperStsMapper = new HashMap<String, Integer>();

    private static final long serialVersionUID = 1L;

    public PortConfiguration(MBeanInfo info) {
        super(info);
		// The tables are static but filled here, so each new instance puts the same entries again
		// and leaves them unchanged.
		attsToAdminMapper
				.put(combineStrs(RING_STATUS_PROTECTION, RING_STATUS_PROTECTION), ADMIN_VALUE_IDLE);
		attsToAdminMapper
				.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_PROTECTION), ADMIN_VALUE_MS);
		attsToAdminMapper
				.put(combineStrs(RING_STATUS_PROTECTION, RING_STATUS_IDLE), ADMIN_VALUE_FS);

		attsToOperStsMapper.put(combineStrs(RING_STATUS_PROTECTION, RING_STATUS_PROTECTION,
				RING_STATUS_PROTECTION, RING_STATUS_PROTECTION), OPER_VALUE_IDLE);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_PROTECTION, RING_STATUS_IDLE,
				RING_STATUS_PROTECTION, RING_STATUS_PROTECTION), OPER_VALUE_SF);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_PROTECTION,
				RING_STATUS_PROTECTION, RING_STATUS_PROTECTION, RING_STATUS_DISABLED),
				OPER_VALUE_BLOCKED);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_PROTECTION,
				RING_STATUS_PROTECTION, RING_STATUS_PROTECTION, RING_STATUS_IDLE),
				OPER_VALUE_BLOCKED_RPL);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_PROTECTION,
				RING_STATUS_PROTECTION, RING_STATUS_PROTECTION, RING_STATUS_PENDING),
				OPER_VALUE_BLOCKED);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_IDLE,
				RING_STATUS_PROTECTION, RING_STATUS_PROTECTION, RING_STATUS_PROTECTION),
				OPER_VALUE_BLOCKED_SF);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_IDLE,
				RING_STATUS_PROTECTION, RING_STATUS_IDLE, RING_STATUS_FORCED_SWITCH),
				OPER_VALUE_BLOCKED_FS);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_PROTECTION,
				RING_STATUS_IDLE, RING_STATUS_PROTECTION, RING_STATUS_MANNUAL_SWITCH),
				OPER_VALUE_BLOCKED_MS);
		attsToOperStsMapper.put(combineStrs(RING_STATUS_IDLE, RING_STATUS_PROTECTION,
				RING_STATUS_PROTECTION, RING_STATUS_IDLE, RING_STATUS_FORCED_SWITCH),
				OPER_VALUE_BLOCKED_FS);

    }

	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList attList = super.getAttributes(attributes);
		// Both derived attributes replace any AdminStatus or OperStatus the base bean returned and
		// are added again at the end of the list.
		replacedAdminStatusDummyValue(attList);
		replacedOperStatusDummyValue(attList);
		return attList;
	}

	public void setAdminStatus(AxxEnum adminStatus) {
		String portConfOID = moid.getObjectId().getId();
		// Dropping the last two characters removes a one-digit port index, e.g. object id '4.2'
		// gives ring id '4' and port index '2', the west port.
		String oid = portConfOID.substring(0, portConfOID.length() - 2);
		MOID ringMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.erp.RingConfiguration",
				oid, moid.getResourceId());
		// The last OID index tells which port of the ring this is
		String portIndex = portConfOID.substring(portConfOID.length() - 1,
				portConfOID.length());
		try {
			// Errors are logged and not rethrown, so the caller is not told when the write fails.
			setPortRingProtectionSwitchOver(adminStatus, ringMOID,
					portIndex.equals(WEST_PORT_OID_LAST_INDEX));
		} catch (Exception e) {
			log.error(e);
		}
	}

	private void setPortRingProtectionSwitchOver(AxxEnum adminStatus, MOID ringMOID,
			boolean isWestPort) throws Exception {
		// The switch-over value depends on both the requested status and the port side: manual
		// gives 6 for west and 5 for east, forced gives 4 for west and 3 for east.
		int fromAdminMsValue = isWestPort ? ADMIN_VALUE_SWITCHOVER_MANNUAL_WEST
				: ADMIN_VALUE_SWITCHOVER_MANNUAL_EAST;
		int fromAdminFsValue = isWestPort ? ADMIN_VALUE_SWITCHOVER_FORCED_WEST
				: ADMIN_VALUE_SWITCHOVER_FORCED_EAST;

		switch (adminStatus.value()) {
		// Idle writes 2 whatever the side; any other status value writes nothing.
		case ADMIN_VALUE_IDLE:
			MgtUtil.getInstance().setAttribute(ringMOID, RING_PROTECTION_SWITCH_OVER,
					ADMIN_VALUE_SWITCHOVER_CLEAR_SWITCH);
			break;
		case ADMIN_VALUE_MS:
			MgtUtil.getInstance().setAttribute(ringMOID, RING_PROTECTION_SWITCH_OVER,
					fromAdminMsValue);
			break;
		case ADMIN_VALUE_FS:
			MgtUtil.getInstance().setAttribute(ringMOID, RING_PROTECTION_SWITCH_OVER,
					fromAdminFsValue);
			break;
		}
	}

	private void replacedOperStatusDummyValue(AttributeList attList) {
		
		Attribute pb = attList.getAttribute("PortBlocked");
		Attribute sf = attList.getAttribute("SignalFailure");
		Attribute ms = attList.getAttribute("ManualSwitch");
		Attribute fs = attList.getAttribute("ForcedSwitch");

		String portConfOid = moid.getObjectId().toString();
		String ringOID = portConfOid.substring(0, portConfOid.length() - 2);
		MOID ringTable = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.erp.RingTable",
				ringOID, moid.getResourceId());
		AxxEnum ringStatus = null;
		try {
			// A failed ring status read leaves ringStatus null, which is not treated as disabled.
			ringStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(ringTable, "RingStatus");
		} catch (Exception e) {
			log.error(e);
		}
		Integer operValue = null;
		// A disabled ring makes the port blocked whatever the four flags say.
		if(ringStatus != null && ringStatus.value() == Integer.valueOf(RING_STATUS_DISABLED)) {
			operValue = OPER_VALUE_BLOCKED;
		} else {
			// E.g. flags '2', '2', '2', '2' with ring status 1 give '22221', which has no entry,
			// so the fallback finds '2222' and gives idle (1).
			String combineKey = combineStrs(pb.getValue().toString(), sf.getValue().toString(), ms.getValue().toString(), 
					fs.getValue().toString(), ringStatus == null ? "" : String.valueOf(ringStatus.value()));
			operValue = attsToOperStsMapper.get(combineKey);
			
			// Fall back to the key without the ring status
			if (operValue == null) {
				operValue = attsToOperStsMapper.get(combineKey.substring(0, combineKey.length() - 1));
			}
		}
		
		attList.removeAttribute("OperStatus");
		// A combination found by neither lookup is shown as -1.
		Attribute operStatus = new Attribute("OperStatus", new AxxEnum(operValue == null ? -1
				: operValue, "ERP_PORT_OPER"));
		attList.add(operStatus);

	}

	private void replacedAdminStatusDummyValue(AttributeList attList) {
		Attribute ms = attList.getAttribute("ManualSwitch");
		Attribute fs = attList.getAttribute("ForcedSwitch");
		int adminValue = attsToAdminMapper.get(ms.getValue().toString() + fs.getValue().toString());
		attList.removeAttribute("AdminStatus");
		Attribute adminStatus = new Attribute("AdminStatus", new AxxEnum(adminValue,
				"ERP_PORT_ADMIN"));
		attList.add(adminStatus);
	}

	/**
	 * Joins the parts with no separator, e.g. ('1', '2') gives '12'.
	 */
	private static String combineStrs(String... strs) {
		StringBuilder sb = new StringBuilder();
		for (String str : strs) {
			sb.append(str);
		}
		return sb.toString();
	}
}
