package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Variable resolver for the far end RAU interface 2 on equipment.
 * 
 */
public class RltAsFeRauIf2OidEqpResolver extends RltAsFeAbstractRauIfOidResolver {

	/**
	 * Rules refer to this exact string.
	 */
	public static final String RLT_AS_FE_RAUIF2_OID_EQP = "RLT_AS_FE_RAUIF2_OID_EQP";

	public String getVariableName() {
		return RLT_AS_FE_RAUIF2_OID_EQP;
	}

	@Override
	public boolean isRauIf2() {
		// Returns false like interface 1; only the relative position 2 below selects the second
		// terminal.
		return false;
	}

	/**
	 * Get cable terminal index at chassis for RAU
	 * 
	 * @return
	 *         the module index or -1 if not found
	 */
	@Override
	protected int getCtModuleIdx(int mmuModuleIdx, int wanIndex) {

		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

		// Instance suffix wanIndex.moduleIdx, for example 3.1.
		String oid = wanIndex + "." + mmuModuleIdx;
		Integer mmuSlotPosition = (Integer) snmpAdapter.getAttribute("xfRLTModuleSlotPosition." + oid, null);
		int xfRLTModuleIndex = -1;

		SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry", new String[] { "xfRLTMHIndex", "xfRLTNEDistinguishedName", "xfRLTModuleSlotPosition", "xfRLTModuleIndex", "xfRLTPhysicalParentRelPos" }, 100, null);
		if (t == null) {
		} else {

			int nRows = t.getRowCount();
			for (int i = 0; i < nRows; i++) {

				Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
				// Null indexes are skipped before unboxing.
				if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
					String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 1);

					// find cable terminal modules like {"CT 1","CT 2"}
					if (xfRLTNEDistinguishedName.contains("CT ")) {

						Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);
						// Now get the parent relative position, if 2 then we've found a cable terminal for RAU
						// matching our mmu index
						if (xfRLTModuleSlotPosition.equals(mmuSlotPosition)) {
							Integer xfRLTPhysicalParentRelPos = (Integer) t.getValueAt(i, 4);
							// Relative position 2 selects the second cable terminal under the MMU;
							// a null value throws on unboxing.
							if (xfRLTPhysicalParentRelPos == 2) {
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
