package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * This class is used for getting CT4 index when there is a equipment protection
 */
public class RltAsFeCt4OidEqpResolver extends RltAsFeAbstractCtOidResolver {

	/**
	 * Name under which this resolver's value is looked up.
	 */
	public static final String RLT_AS_FE_CT4_OID_EQP = "RLT_AS_FE_CT4_OID_EQP";

	public String getVariableName() {
		return RLT_AS_FE_CT4_OID_EQP;
	}

    @Override
    protected int getCtModuleIdx(int wanIndex, IRadioLinkTermNode feRlt) {
        int xfRLTModuleIndex = -1;
        // handle N+1/N+N
        SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        // Same table read as the CT2 lookup with equipment protection; only the relative position
        // differs.
        SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry",
                new String[] {"xfRLTMHIndex",
                        "xfRLTNEDistinguishedName",
                        "xfRLTModuleSlotPosition",
                        "xfRLTModuleIndex",
                        "xfRLTPhysicalParentRelPos" }, 100, null);
        //find CT 4
        if (t != null) {
            for (int i = 0; i < t.getRowCount(); i++) {
                Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
                // Unboxing in the comparison needs the null check to come first.
                if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
                    String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 1);
                    if (xfRLTNEDistinguishedName.contains("CT ")) { // it is CT
                        Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);
                        String slotProtector = feRlt.getEquipmentProtection().getProtectorSlotNumber();
                        // Matches the protector slot; the Integer is turned into text before
                        // comparing.
                        if (String.valueOf(xfRLTModuleSlotPosition).equals(slotProtector)) {

                            //the "xfRLTPhysicalParentRelPos" check is needed for protector, as the 
                            //value in "xfRLTModuleSlotPosition" column is the same for the CTs 
                            //under one parent. So add this to check their position under master/protector.
                            Integer xfRLTPhysicalParentRelPos = (Integer) t.getValueAt(i, 4);
                            // CT4 is the second CT under the protector, relative position 2.
                            if (xfRLTPhysicalParentRelPos == 2) {
                                xfRLTModuleIndex = (Integer) t.getValueAt(i, 3);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // -1 means no matching CT row was found.
        return xfRLTModuleIndex;
    }
}
