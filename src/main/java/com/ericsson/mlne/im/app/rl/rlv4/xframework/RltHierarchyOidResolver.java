/*
 * Builds hierarchy module ids of the form "RltHierarcy:<wan>.<module>", registers an
 * RLT_Hierarchy_Module managed object under that id in the SNMP resource's container database, and
 * returns the id. Subclasses supply the WAN index through getWanIdx, and the caller picks the
 * module part with a ModuleType. Plain MMU and RAU types map to fixed numbers, while the equipment
 * RAU types scan the xfRLTHierarchyModuleEntry table for a matching cable terminal row.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;

/**
 * Variable resolver for Radio Link Terminal Hierarchy Modules.
 * 
 */
public abstract class RltHierarchyOidResolver {

	protected static enum ModuleType {
		MMU, RAU1, RAU2, MMU_FE, RAU1_FE, RAU2_FE, MMU_FE_EQP_HIGH_SLOT_COMPANION, RAU1_FE_EQP_LOW_SLOT, RAU1_FE_EQP_HIGH_SLOT, RAU2_FE_EQP_LOW_SLOT, RAU2_FE_EQP_HIGH_SLOT;
	}

	/**
	 * A cable terminal row must carry this parent relative position to count as the low or high
	 * RAU slot.
	 */
	private static final int PARENT_REL_POS_LOW_SLOT = 1;
	private static final int PARENT_REL_POS_HIGH_SLOT = 2;
	/**
	 * MMU module indexes used both as the companion module part and in the xfRLTModuleSlotPosition
	 * lookup key.
	 */
	private static final String MMU_LOW_SLOT_EQP_MODULE_INDEX = "1";
	private static final String MMU_HIGH_SLOT_EQP_MODULE_INDEX = "2";

	protected abstract int getWanIdx();

	protected String getOid(MOID moid, ModuleType module) {
		StringBuilder oid = new StringBuilder();
		oid.append("RltHierarcy:");
		int wanIndex = getWanIdx();
		oid.append(wanIndex);
		oid.append(".");
		// Near end and far end types share one fixed number, and the equipment RAU types can
		// append -1 when no row is found.
		switch (module) {
		case MMU:
		case MMU_FE:
			oid.append("1");
			break;
		case RAU1:
		case RAU1_FE:
			oid.append("2");
			break;
		case RAU2:
		case RAU2_FE:
			oid.append("3");
			break;
		case MMU_FE_EQP_HIGH_SLOT_COMPANION:
			oid.append(MMU_HIGH_SLOT_EQP_MODULE_INDEX);
			break;
		case RAU1_FE_EQP_LOW_SLOT:
			oid.append(getRau1LowSlotModuleIndexEqp(wanIndex));
			break;
		case RAU1_FE_EQP_HIGH_SLOT:
			oid.append(getRau1HighSlotModuleIndexEqp(wanIndex));
			break;
		case RAU2_FE_EQP_LOW_SLOT:
			oid.append(getRau2LowSlotModuleIndexEqp(wanIndex));
			break;
		case RAU2_FE_EQP_HIGH_SLOT:
			oid.append(getRau2HighSlotModuleIndexEqp(wanIndex));
			break;

		}
		MOID rltHierarchyMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.RLT_Hierarchy_Module", oid.toString(), moid.getResourceId());

		// Registration errors are swallowed, so the id string is returned even when create throws.
		try {
			SnmpUtil.getSnmpResource().getContainerDB().create(rltHierarchyMoid);
		} catch (Exception e) {
			// creation failures are ignored
		}
		return oid.toString();
	}

	private int getRau1LowSlotModuleIndexEqp(int wanIndex) {
		return getRauModuleIndexEqp(wanIndex, false, false);
	}

	private int getRau1HighSlotModuleIndexEqp(int wanIndex) {
		return getRauModuleIndexEqp(wanIndex, true, false);
	}

	private int getRau2LowSlotModuleIndexEqp(int wanIndex) {
		return getRauModuleIndexEqp(wanIndex, false, true);
	}

	private int getRau2HighSlotModuleIndexEqp(int wanIndex) {
		return getRauModuleIndexEqp(wanIndex, true, true);
	}

	/**
	 * Reads the chosen MMU's slot from xfRLTModuleSlotPosition.<wan>.<mmu>, then returns the
	 * module index of the first cable terminal row with the same WAN and slot at the chosen parent
	 * position. For example, wanIndex 5 with highSlotMmu true and highSlotRau false reads
	 * xfRLTModuleSlotPosition.5.2 and wants parent position 1.
	 */
	private int getRauModuleIndexEqp(int wanIndex, boolean highSlotMmu, boolean highSlotRau) {
		String MMU_MODULE_INDEX = highSlotMmu ? MMU_HIGH_SLOT_EQP_MODULE_INDEX : MMU_LOW_SLOT_EQP_MODULE_INDEX;
		int PARENT_REL_POS = highSlotRau ? PARENT_REL_POS_HIGH_SLOT : PARENT_REL_POS_LOW_SLOT;

		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

		String oid = wanIndex + "." + MMU_MODULE_INDEX;
		Integer mmuSlotPosition = (Integer) snmpAdapter.getAttribute("xfRLTModuleSlotPosition." + oid, null);
		int xfRLTModuleIndex = -1;

		SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry", new String[] { "xfRLTMHIndex", "xfRLTNEDistinguishedName", "xfRLTModuleSlotPosition", "xfRLTModuleIndex", "xfRLTPhysicalParentRelPos" }, 100, null);
		if (t == null) {
		} else {

			int nRows = t.getRowCount();
			for (int i = 0; i < nRows; i++) {

				Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
				if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
					String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 1);

					// find cable terminal modules like {"CT 1","CT 2"}
					if (xfRLTNEDistinguishedName.contains("CT ")) {

						// If the MMU slot attribute came back null, equals never matches and the
						// method returns -1.
						Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);
						// Now get the parent relative position, if it equals PARENT_REL_POS then we've found
						// a cable terminal for RAU matching our mmu index
						if (xfRLTModuleSlotPosition.equals(mmuSlotPosition)) {
							Integer xfRLTPhysicalParentRelPos = (Integer) t.getValueAt(i, 4);
							if (xfRLTPhysicalParentRelPos == PARENT_REL_POS) {
								xfRLTModuleIndex = (Integer) t.getValueAt(i, 3);
								break;
							}
						}
					}
				}

			}
		}

		return xfRLTModuleIndex;
	}

}
