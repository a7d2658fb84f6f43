/*
 * Finds the table module index of the master MMU for a WAN index by scanning the
 * xfRLTHierarchyModuleEntry SNMP table, as the getMmuModuleIdx override of
 * RltAsFeMmuOidAbstractResolver, and returns -1 when the table is null or no row matches.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

public class RltAsFeMmuOidEqpResolver extends RltAsFeMmuOidAbstractResolver {
	public static final String RLT_AS_FE_MMU_OID_EQP = "RLT_AS_FE_MMU_OID_EQP";

	public String getVariableName() {
		return RLT_AS_FE_MMU_OID_EQP;
	}

	@Override
	protected int getMmuModuleIdx(int wanIndex) {
		int xfRLTModuleIndex = -1;
		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry", new String[] { "xfRLTMHIndex", "xfRLTEntityPhysicalDescr", "xfRLTModuleSlotPosition", "xfRLTNEDistinguishedName", "xfRLTModuleIndex" }, 100, null);

		if (t == null) {
		} else {
			int nRows = t.getRowCount();
			for (int i = 0; i < nRows; i++) {

				Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
				// Rows with a null index or another WAN index are skipped before the description
				// is checked for MMU.
				if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
					String xfRLTEntityPhysicalDescr = (String) t.getValueAt(i, 1);
					if (xfRLTEntityPhysicalDescr.contains("MMU")) {

						Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);
						String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 3);

						// split the multipart nedistingushed name
						String slotInfo = xfRLTNEDistinguishedName.split("/")[1];
						// get the slot id of the master MMU and match it
						// against the module slot position
						String slotMaster = slotInfo.split("\\+")[0];

						// With a second "/" segment such as "3+4", the part before "+" is "3", so
						// only the MMU row in slot 3 matches and the loop stops at that first hit.
						if (slotMaster.equals(String.valueOf(xfRLTModuleSlotPosition))) {
							xfRLTModuleIndex = (Integer) t.getValueAt(i, 4);
							break;
						}
					}
				}

			}
		}

		return xfRLTModuleIndex;
	}

}
