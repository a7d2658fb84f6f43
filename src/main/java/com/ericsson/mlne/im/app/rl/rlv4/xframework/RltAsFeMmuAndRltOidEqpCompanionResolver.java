/*
 * Resolves the far-end protector MMU module index for a hop under equipment protection. The base
 * resolver builds the "RltHierarcy:wanIndex.moduleIndex" OID from this index, stores it as a
 * module MO, then appends the hop's second index and stores that too. getMmuModuleIdx reads the
 * hierarchy module table over SNMP. It picks the first MMU row of the given WAN index whose slot
 * position equals the protector slot named in that row's own distinguished name.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * This class is used for getting companion MMU and RLT if there is an equipment protection.
 */
public class RltAsFeMmuAndRltOidEqpCompanionResolver extends RltAsFeMmuAndRltOidAbstractResolver {
    public static final String RLT_AS_FE_MMU_AND_RLT_OID_EQP_COMPANION = "RLT_AS_FE_MMU_AND_RLT_OID_EQP_COMPANION";

    public String getVariableName() {
        return RLT_AS_FE_MMU_AND_RLT_OID_EQP_COMPANION;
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
        //find protector MMU
        if (t != null) {
            for (int i = 0; i < t.getRowCount(); i++) {
                Integer xfRLTMHIndex = (Integer) t.getValueAt(i, 0);
                if (xfRLTMHIndex != null && wanIndex == xfRLTMHIndex) {
                    String xfRLTEntityPhysicalDescr = (String) t.getValueAt(i, 1);
                    if (xfRLTEntityPhysicalDescr.contains("MMU")) { //it is MMU
                        Integer xfRLTModuleSlotPosition = (Integer) t.getValueAt(i, 2);

                        //find protector slot
                        String xfRLTNEDistinguishedName = (String) t.getValueAt(i, 3);
                        // The slot pair sits in the second '/'-separated segment as
                        // master+protector, so "A/3+4" gives "3+4" and a protector slot of "4". A
                        // name without '/' or '+' makes this indexing throw.
                        String slotInfo = xfRLTNEDistinguishedName.split("/")[1];
                        String slotProtector = slotInfo.split("\\+")[1];
                        if (slotProtector.equals(String.valueOf(xfRLTModuleSlotPosition))) {
                            xfRLTModuleIndex = (Integer) t.getValueAt(i, 4);
                            break;
                        }
                    }
                }
            }
        }
        // This stays -1 when the table is null or no row matches, and the base resolver then puts
        // -1 into the OID unchanged.
        return xfRLTModuleIndex;
    }
}
