/*
 * Resolves the far-end master MMU module index for a hop under equipment protection. The base
 * resolver turns this index into the full hierarchy OID and stores both module MOs. It scans the
 * SNMP hierarchy module table for an MMU row of the given WAN index. The row's slot position must
 * equal the first half of the slot pair in its distinguished name, while the companion resolver
 * matches the second half.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * This class is used for getting Module index for MMU and REAMC when 
 *  there is an equipment protection.
 * The final module index format is "RltHierarcy:wanIndex.moduleIndex.reamcIndex"
 */
public class RltAsFeMmuAndRltOidEqpResolver extends RltAsFeMmuAndRltOidAbstractResolver {
    public static final String RLT_AS_FE_MMU_AND_RLT_OID_EQP = "RLT_AS_FE_MMU_AND_RLT_OID_EQP";

    public String getVariableName() {
        return RLT_AS_FE_MMU_AND_RLT_OID_EQP;
    }

    @Override
    protected int getMmuModuleIdx(int wanIndex) {
        int xfRLTModuleIndex = -1;
        // handle N+1/N+N
        SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        SnmpTable t = snmpAdapter.getTable("xfRLTHierarchyModuleEntry",
                new String[] {"xfRLTMHIndex",
                        "xfRLTEntityPhysicalDescr",
                        "xfRLTModuleSlotPosition",
                        "xfRLTNEDistinguishedName",
                        "xfRLTModuleIndex" }, 100, null);
        //find master MMU
        if (t != null) {
            for (int i = 0; i < t.getRowCount(); i++) {
                Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
                if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
                    String xfRLTEntityPhysicalDescr = (String) t.getValueAt(i, 1);
                    if (xfRLTEntityPhysicalDescr.contains("MMU")) { //it is MMU
                        Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);

                        //find master slot
                        String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 3);
                        String slotInfo = xfRLTNEDistinguishedName.split("/")[1];
                        // Index 0 of the '+' split is the master slot, so a segment "3+4" matches
                        // only an MMU row whose slot position is 3. The break keeps the first
                        // matching row.
                        String slotMaster = slotInfo.split("\\+")[0];
                        if (slotMaster.equals(String.valueOf(xfRLTModuleSlotPosition))) { // This is master
                            xfRLTModuleIndex = (Integer) t.getValueAt(i, 4);
                            break;
                        }
                    }
                }
            }
        }
        // A value of -1 means the table was null or no master MMU row matched.
        return xfRLTModuleIndex;
    }

}
