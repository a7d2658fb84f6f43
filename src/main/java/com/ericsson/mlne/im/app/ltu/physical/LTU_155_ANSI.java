package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Representing the LTU_155_ANSI plug-in.
 */
public class LTU_155_ANSI extends LTU_155 {

	private static final long serialVersionUID = 1720824915280464909L;
	private static final int EV_LTU155_ANSI = 1;

	public LTU_155_ANSI(MBeanInfo info) {
		super(info);
	}

	/**
	 * LTU_155_ANSI plugin type
	 */
	@Override
	public AxxEnum getType() {
		return new AxxEnum(32, "PLUGIN_UNIT");
	}

	@Override
	public void getVC4Moid() {
		// On the ANSI card the child of interest is an STS_1 and not a VC_4, searched to depth 4.
		VC4_MOID = RelationSearchUtil
				.getChild(
						moid,
						"com.ericsson.mlne.im.app.ltu.interfaces.STS_1",
						4);
	}

	/**
	 * See LTU for description
	 */
	@Override
	public int getOperatingMode() {
		// The operating mode is 1, where the eo card uses 2 and the e card uses 3.
		return EV_LTU155_ANSI;
	}

	/**
	 * Find the STM 1 admin status for the two LTU_155_ANSI in the High&Low slot respectively.
	 * See LTU for description
	 */
	@Override
	public AxxEnum getSTM1AdminStatus() {
		// Get the STS=1 port
		String[] toClasses = new String[] {
				"com.ericsson.mlne.im.common.physical.Port" };
		// Like getSTM1PortOperStatus, an empty list gives a default status
		// when no port exists.
		MOIDList moidList = RelationSearchUtil.getChildren(
				moid, toClasses, 3);
		if (moidList.size() == 0) {
			// No port found, same default as getSTM1PortOperStatus
			return new AxxEnum(1, "STM1_ADMIN_STATUS_ANSI");
		}

		// In order to access the attributes of the port, Port has to be cast as
		// STM1Port
		MOID stm1Moid = new MOID(
				"com.ericsson.mlne.im.common.physical.STM1Port",
				moidList.get(0)
						.getObjectId().toString(), 
						moidList.get(0).getResourceId());
		// A null PortAdminStatus would throw on intValue below.
		Integer adminStatus = (Integer) resource.getAttribute(
				stm1Moid, "PortAdminStatus");

		if (isLTULowSlot()) {
				// It is one of the protected LTUs
				if (getHighSlotLTU() != null) {
					return new AxxEnum(adminStatus.intValue(),
							"STM1_ADMIN_STATUS_ANSI_PROTECTED");
				} else {
					return new AxxEnum(adminStatus.intValue(),
							"STM1_ADMIN_STATUS_ANSI");
				}
		} else {
				// If the LTU is High and the OperStatus is 3, then it
				// is not active, and this status
				// should be a reflection of the Low slot LTU, which is active.
				if (getSTM1PortOperStatus().value() == 3) {
					// A high-slot card that isn't operating reports the fixed value 3 in the
					// protected type.
					return new AxxEnum(3,
							"STM1_ADMIN_STATUS_ANSI_PROTECTED");
				} else {
					return new AxxEnum(adminStatus.intValue(),
							"STM1_ADMIN_STATUS_ANSI");
				}
		}
	}

	@Override
	public AxxEnum getSTM1PortOperStatus() {
		// Get the STS=1 port
		String[] toClasses = new String[] { "com.ericsson.mlne.im.common.physical.Port" };
		MOIDList moidList = RelationSearchUtil.getChildren(
				moid, toClasses, 3);

		if (moidList.size() > 0) {
			// In order to access the attributes of the port, Port has to be
			// cast as STM1Port
			MOID stm1Moid = new MOID(
					"com.ericsson.mlne.im.common.physical.STM1Port",
					moidList.get(0).getObjectId()
							.toString(), 
							moidList.get(0).getResourceId());
			Integer operStatus = (Integer) resource.getAttribute(
					stm1Moid, "PortOperStatus");
			// A null PortOperStatus would throw on intValue.
			return new AxxEnum(operStatus.intValue(),
					"STM1_ANSI_PORT_OPER_STATUS");
		} else {
			// No port found, assume that the port is down
			return new AxxEnum(1, "STM1_ANSI_PORT_OPER_STATUS");
		}
	}

	/**
	 * See LTU for description
	 */
	@Override
	public boolean isCardSupportingMigrationToLtu2() {
		return false;
	}
}
