/*
 * Validates a save of a single X1 interface form before it is committed. After the base
 * admin-status check passes, it picks the attribute list that carries Notifications and requires
 * the owning module, or both modules of a protected LTU pair, not to be in operational status 3.
 * When Notifications has value 2, it also strips the six per-alarm notification settings from that
 * list. The module check walks up to an LTU_155 or Module parent and, for certain LTU classes,
 * finds the partner module in the neighbouring chassis slot.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class X1SingleConfigCallback extends AbstractAdminStatusCheckCallback {

	/**
	 * Names of the per-alarm notification attributes removed by filterNotifications; the static
	 * list is appended to by every constructor call.
	 */
	private static List<String> notificationsName = new ArrayList<String>();
	public X1SingleConfigCallback() {
		notificationsName.add("AISNotificationConf");
		notificationsName.add("LOSNotificationConf");
		notificationsName.add("LOFNotificationConf");
		notificationsName.add("LOMFNotificationConf");
		notificationsName.add("RAINotificationConf");
		notificationsName.add("UASNotificationConf");
	}
	@Override
	public boolean validate(ApplicationContext context,
			MoAttributeList[] list) {
		if (!super.validate(context, list)) {
			return false;
		}
		// Falls back to the first list when no list has a Notifications attribute.
		MoAttributeList x1List = list[0];
		//the first list may not hold the X1 attributes
		for (MoAttributeList mo : list) {
			if (mo.getAttribute("Notifications") != null) {
				x1List = mo;
				break;
			}
		}
		// The && short-circuits, so notification attributes are removed only when the module check
		// passes.
		return isModuleAdminStatus(x1List.getMOID()) && filterNotifications(x1List);
	}
	private boolean filterNotifications(MoAttributeList x1List) {
		boolean flag = true;
		Attribute attr = x1List.getAttribute("Notifications");
		// Only value 2 triggers removal; any other value leaves the list untouched, and the method
		// returns true in every case.
		if (((AxxEnum)attr.getValue()).value() == 2) {
			flag = false;
		}
		if (!flag) {
			// Removal goes through the iterator so the list can be changed while it is being
			// walked.
			for (Iterator<Attribute> it = x1List.iterator(); it.hasNext();) {
				Attribute remove = it.next();
				if (notificationsName.contains(remove.getName())) {
					it.remove();
				}
			}
		}
		return true;
	}
	private boolean isModuleAdminStatus(MOID moid) {

		boolean sign = false;
		MOID ltuModuleMOID = null;
		MOID moduleMOID = null;
		// An LTU_155 ancestor takes precedence; a generic Module parent is used only when none is
		// found, and with neither the method returns false without a dialog.
		ltuModuleMOID = RelationSearchUtil.getParent(moid, 10,
				new String[] { "com.ericsson.mlne.im.app.ltu.physical.LTU_155" });
		if (ltuModuleMOID == null) {
			moduleMOID = RelationSearchUtil.getParent(moid,
					"com.ericsson.mlne.im.common.physical.Module", 8);
			if (moduleMOID == null) {
				return sign;
			}
		} else {
			moduleMOID = ltuModuleMOID;
		}

		MOID highSlotMOID = null;
		Boolean isProtected = false;
		// Only these three LTU classes are checked for a protection partner; every other module
		// goes through the single-module branch.
		if (moduleMOID.getClassname().equals(
				"com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo")
				|| moduleMOID
						.getClassname()
						.equals("com.ericsson.mlne.im.app.ltu.physical.LTU2_155")
				|| moduleMOID
						.getClassname()
						.equals("com.ericsson.mlne.im.app.ltu.physical.LTU_1002")) {
			try {
				highSlotMOID = getHighSlotLTU(moduleMOID);
				isProtected = ((Boolean) no.dravivio.client.util.MgtUtil
						.getInstance().getMgtService()
						.getAttribute(moduleMOID, "IsProtected"));
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
		}
		// A protected pair is blocked only when both modules report OperStatus 3; if either
		// differs, configuration is allowed, and when no higher-slot partner is found the module
		// is checked alone.
		if (isProtected && highSlotMOID != null) {
			try {
				AxxEnum lowLtuOperStatus = (AxxEnum) no.dravivio.client.util.MgtUtil
						.getInstance().getMgtService()
						.getAttribute(moduleMOID, "OperStatus");
				AxxEnum highLtuOperStatus = (AxxEnum) no.dravivio.client.util.MgtUtil
						.getInstance().getMgtService()
						.getAttribute(highSlotMOID, "OperStatus");
				if (lowLtuOperStatus.value() != 3
						|| highLtuOperStatus.value() != 3) {
					sign = true;
				} else {
					TranslationManager tm = TranslationManager.getInstance();
					JOptionPane.showMessageDialog(null, tm.getString("$MLCraftCommon.LTU2_MSP_OUT_OF_SERVICE"));
					return false;
				}
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
		} else {
			// An OperationException or MBeanException in either branch is logged and leaves sign
			// false, so validation fails without a dialog.
			try {
				String moduleMocMoi = (String) no.dravivio.client.util.MgtUtil
						.getInstance().getMgtService()
						.getAttribute(moduleMOID, "MocMoi");
				AxxEnum operStatus = (AxxEnum) no.dravivio.client.util.MgtUtil
						.getInstance().getMgtService()
						.getAttribute(moduleMOID, "OperStatus");
				if (operStatus.value() != 3) {
					sign = true;
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"Unable to configure this interface because "
											+ moduleMocMoi
											+ " is out of service!",
									"Unable to configure this interface",
									JOptionPane.ERROR_MESSAGE);
				}
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}
		}
		return sign;
	}

	private MOID getHighSlotLTU(MOID moid) {
		// The numeric index is the part after the first colon in the object id, and the slot
		// number is derived from it by StaticSnmpIdxHelper.
		long idx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
		long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
		long neighbourslot = parseNeighbourSlotName(Long.valueOf(slot))
				.longValue();

		MOIDList ltuMoidList = RelationSearchUtil
				.getChildren(
						IMUtil.getInstance().getNe(
								new MOID(null, "eqroot", moid.getResourceId())),
						"com.ericsson.mlne.im.barebone.chassis.Chassis", 2);

		// Uses the first Chassis child of the network element and lists modules of the same class
		// as the given one under it.
		MOID chassi = ltuMoidList.get(0);
		ltuMoidList = RelationSearchUtil.getChildren(chassi,
				moid.getClassname(), 2);

		for (MOID m : ltuMoidList) {
			long nIdx = Long.parseLong(m.getObjectId().getId().split(":")[1]);
			long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);
			// The neighbour is returned only when it sits in a higher slot, so calling this for
			// the higher module of a pair gives null; for example, outside ML669X, slot 2 maps to
			// neighbour 3 and returns that module, while slot 3 maps to 2 and returns null.
			if (nSlot == neighbourslot && slot < nSlot) {
				return m;
			}
		}
		return null;
	}

	private Long parseNeighbourSlotName(Long slotPos) {
		String chassisType = "";
		try {
			chassisType = Util.getChassisType().getLabel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The chassis type is read first; if that read throws, it stays empty and the ML669X
		// branch below returns the slot unchanged.
		if (slotPos == null) {
			return null;
		}
		if (MLNEUtil.isType(MLNE.NodeType.ML669X)) {
			// On "amm 6692", odd slots pair with the next slot (1 with 2, 3 with 4); on "amm
			// 6691", slots 1 and 3 pair with each other; any other slot or chassis label maps to
			// itself.
			switch (chassisType) {
			case "amm 6692":
				if (slotPos.longValue() % 2 == 1) {
					return slotPos + 1;
				} else {
					return slotPos - 1;
				}

			case "amm 6691":
				if (slotPos.longValue() == 1) {
					return slotPos + 2;
				} else if (slotPos.longValue() == 3) {
					return slotPos - 2;
				}
				break;
			}
			return slotPos;
		}

		// Outside ML669X, odd slots pair with the slot below and even slots with the slot above,
		// so 5 maps to 4 and 4 maps to 5.
		if (slotPos.longValue() % 2 == 1) {
			 return slotPos - 1;
		 } else {
			return slotPos + 1;
        }
	}
}
