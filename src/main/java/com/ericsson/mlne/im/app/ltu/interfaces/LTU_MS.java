/*
 * Gives an LTU interface's protection activity, its MsTtpREISupport flag and its unit identifier.
 * Each lookup starts at this object's moid and walks the managed-object relations, up to the
 * enclosing LTU module, then across to its slot and protection group, and reads attributes there.
 * REI support is stored on this object as an integer code and read back as a boolean, gated by the
 * parent LTU2_155's administrative status.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.interfaces.MS;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LTU_MS extends MS {

	private static final long serialVersionUID = 6375091475373022095L;

	/**
	 * Administrative status value of the parent LTU2_155 under which REI support reads as false.
	 */
	private static final int LTU_OUT_OF_SERVICE = 2;

	/**
	 * Stored codes for MsTtpREISupport are 1 for enabled and 2 for disabled. Any other stored
	 * value reads as disabled.
	 */
	private static final int EV_TTP_REI_SUPPORT_ENABLED = 1;

	private static final int EV_TTP_REI_SUPPORT_DISABLED = 2;

	protected MOID Vc4Moid = null;
	
	public LTU_MS(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getActiveStatus() {
		// Stays 3 when there is no LTU parent, no single slot or no protection group, or when any
		// lookup throws. It becomes 1 when the protection group's ActiveRx is this module,
		// otherwise 2.
		AxxEnum retVal = new AxxEnum(3, "MSRS_STATUS");
		MOID result = null;
		try {
			result = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
			if (!result.isNull()) {
				MOID moduleMoid = result;
				String[] slotClasses = { "com.ericsson.mlne.im.common.physical.Slot" };
				String[] protClasses = { "com.ericsson.mlne.im.common.misc.Protection" };
				// the module must sit in a slot
				MOIDList protMoid = searchRelation(moduleMoid, "AXXRelation", "child", "parent", slotClasses, 1);

				// Protection is looked up only when the module sits in exactly one slot. The
				// role-2 search runs only if the role-1 search finds nothing.
				if (protMoid.size() == 1) {
					// find the protection group through either physical role
					protMoid = searchRelation(moduleMoid, "MLCCrossRelation", "phys_role_1", "prot_role",
							protClasses, 3);

					if (protMoid.size() == 0) {
						protMoid = searchRelation(moduleMoid, "MLCCrossRelation", "phys_role_2", "prot_role",
								protClasses, 3);
					}
					if (protMoid.size() > 0) {
						// Only the first protection group found is consulted.
						MOID activeMoid = (MOID) getAttribute(protMoid.get(0), "ActiveRx");
						if (activeMoid.equals(moduleMoid)) {
							retVal.setValue(1);
						} else {
							retVal.setValue(2);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

		return retVal;
	}

	/**
	 * Always reports a connector as present.
	 */
	@Override
	public AxxEnum getConnectorPresent() {
		return new AxxEnum(1, "TRUTH_VALUE");
	}

	public boolean getMsTtpREISupport() {
		// An out-of-service parent returns false before the stored flag is read.
		if (getLTUAdminStatus().value() == LTU_OUT_OF_SERVICE) {
			return false;
		}
		return isEnable("MsTtpREISupport", EV_TTP_REI_SUPPORT_ENABLED);
	}

	public void setMsTtpREISupport(boolean MsTtpREISupportStatus) {
		setBooleanAttribute(MsTtpREISupportStatus, "MsTtpREISupport", EV_TTP_REI_SUPPORT_DISABLED, EV_TTP_REI_SUPPORT_ENABLED);
	}

	private AxxEnum getLTUAdminStatus() {
		MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.ltu.physical.LTU2_155" }, 4);
		AxxEnum adminStatus = new AxxEnum();
		if (list != null && list.size() == 1) {
			MOID ltu = list.get(0);
			adminStatus = (AxxEnum) getAttribute(ltu, "AdminStatus");
			return adminStatus;
		} else {
			return adminStatus;
		}
	}

	/**
	 * An absent attribute gives false. Otherwise the stored value must be an Integer and is
	 * compared with enableSign.
	 */
	private boolean isEnable(String attribute, int enableSign) {
		Object result = resource.getAttribute(moid, attribute);
		if (result == null) {
			return false;
		} else {
			Integer powerRedundancyAdminStatus = (Integer) result;
			return (powerRedundancyAdminStatus.intValue() == enableSign);
		}
	}

	private void setBooleanAttribute(boolean newStatus, String attribute, int disableSign, int enableSign) {
		// Writes enableSign or disableSign as the attribute's integer value.
		resource.setAttribute(moid, attribute, (newStatus ? enableSign : disableSign));
	}

	@Override
	public String getUnitId() {
		// Returns the LTU parent's Moc and Moi joined by one space, or null when no LTU parent is
		// found.
		MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
		String unitId = null;
		if (ltuMoid != null) {
			unitId = (String) getAttribute(ltuMoid, "Moc") + " " + (String) getAttribute(ltuMoid, "Moi");
		}
		return unitId;
	}
}
