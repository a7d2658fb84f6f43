package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * This class is used for getting CT1 index when there is a equipment protection
 */
public class RltAsFeCt1OidEqpResolver extends RltAsFeAbstractCtOidResolver {

	/**
	 * Name under which this resolver's value is looked up; it must stay distinct from the other CT
	 * resolver names.
	 */
	public static final String RLT_AS_FE_CT1_OID_EQP = "RLT_AS_FE_CT1_OID_EQP";

	public String getVariableName() {
		return RLT_AS_FE_CT1_OID_EQP;
	}

    @Override
    protected int getCtModuleIdx(int wanIndex, IRadioLinkTermNode feRlt) {
        int xfRLTModuleIndex = -1;
        // handle N+1/N+N
        SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        // Reads the module hierarchy table fresh on every call, fetching up to 100 rows with only
        // the five columns used below.
        SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry",
                new String[] {"xfRLTMHIndex",
                        "xfRLTNEDistinguishedName",
                        "xfRLTModuleSlotPosition",
                        "xfRLTModuleIndex",
                        "xfRLTPhysicalParentRelPos" }, 100, null);
        //find CT 1
        if (t != null) {
            for (int i = 0; i < t.getRowCount(); i++) {
                Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
                // Comparing the Integer with the int unboxes it, so the null check must come
                // first.
                if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
                    String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 1);
                    // Only rows whose distinguished name contains "CT " with the trailing space
                    // count as CT modules.
                    if (xfRLTNEDistinguishedName.contains("CT ")) { // it is CT
                        Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);
                        String slotMaster = feRlt.getEquipmentProtection().getMasterSlotNumber();
                        // The master slot is a String and the table slot is an Integer, so the
                        // Integer is turned into text before comparing; a null slot becomes "null"
                        // and never matches.
                        if (String.valueOf(xfRLTModuleSlotPosition).equals(slotMaster)) {

                            //the "xfRLTPhysicalParentRelPos" check is needed for master, as the 
                            //value in "xfRLTModuleSlotPosition" column is the same for the CTs 
                            //under one parent. So add this to check their position under master/protector.
                            Integer xfRLTPhysicalParentRelPos = (Integer) t.getValueAt(i, 4);
                            // CT1 is the first CT under the master, relative position 1; the first
                            // matching row wins.
                            if (xfRLTPhysicalParentRelPos == 1) {
                                xfRLTModuleIndex = (Integer) t.getValueAt(i, 3);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Stays -1 when no row matches or the table is null, so callers must handle -1 as not
        // found.
        return xfRLTModuleIndex;
    }
}
