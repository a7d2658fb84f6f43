/*
 * Finds the table module index of the companion MMU for a WAN index by scanning the
 * xfRLTHierarchyModuleEntry SNMP table, as the getMmuModuleIdx override of
 * RltAsFeMmuOidAbstractResolver, and gives -1 when nothing matches.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

public class RltAsFeMmuOidEqpCompanionResolver extends RltAsFeMmuOidAbstractResolver {
	public static final String RLT_AS_FE_MMU_OID_EQP_COMPANION = "RLT_AS_FE_MMU_OID_EQP_COMPANION";

	public String getVariableName() {
		return RLT_AS_FE_MMU_OID_EQP_COMPANION;
	}

	@Override
	protected int getMmuModuleIdx(int wanIndex) {
		int xfRLTModuleIndex = -1;
		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry", new String[] { "xfRLTMHIndex", "xfRLTEntityPhysicalDescr", "xfRLTModuleSlotPosition", "xfRLTNEDistinguishedName", "xfRLTModuleIndex" }, 100, null);

		// A null table skips the scan entirely, so the method returns -1.
		if (t == null) {
		} else {

			int nRows = t.getRowCount();
			for (int i = 0; i < nRows; i++) {

				Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
				// The null check must come before unboxing, and only rows of this WAN whose
				// description contains MMU are examined.
				if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
					String xfRLTEntityPhysicalDescr = (String) t.getValueAt(i, 1);
					if (xfRLTEntityPhysicalDescr.contains("MMU")) {

						Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);
						String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 3);

						// split the multipart nedistingushed name
						String slotInfo = xfRLTNEDistinguishedName.split("/")[1];
						// get the slot id of the protecting MMU and match it
						// against the module slot position
						String slotProtector = slotInfo.split("\\+")[1];

						// With a second "/" segment such as "3+4", the part after "+" is "4", so
						// only the MMU row in slot 4 matches and the first such row wins.
						if (slotProtector.equals(String.valueOf(xfRLTModuleSlotPosition))) {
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
