/*
 * Filters the hops listed by the parent loader. It keeps only hops whose terminal has a near-end
 * module in the master slot, or a near-end module in any slot when the chassis type allows several
 * terminals. It reads the ChassisType attribute of the network element that owns the parent. Then,
 * for each hop, it reads the terminal's entLPMappingEntry rows through snmpAdapter and decodes
 * each module index with StaticSnmpIdxHelper. On a single-terminal chassis it stops at the first
 * qualifying hop, so at most one hop is returned.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MLCN_HopsLoader extends HopsLoader {

    /**
     * The slot number a near-end module must report for its hop to be kept on a single-terminal
     * chassis.
     */
    private static final int MASTER_SLOT = 2;

    @Override
    protected MOIDList getChildren(MOID parent) {
        MOIDList originalHopList = super.getChildren(parent);
        MOIDList masterHopList = new MOIDList();

        MOID neMoid = MgtUtil.getInstance().getNe(parent);

        boolean canHaveMultipleTerminals = false;

        try {
            Object result = MgtUtil.getInstance().getAttribute(neMoid, "ChassisType");
            // A chassis type containing "710", "810" or "R2" in any case that also contains "CN" in any case
            // allows several terminals; a lookup failure is printed and the flag stays false.
            if (result != null && (result.toString().contains("710") || result.toString().contains("810") || result.toString().toUpperCase().contains("R2"))) {
                if (result.toString().toUpperCase().contains("CN")){
                    canHaveMultipleTerminals = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (MOID tmpMoid : originalHopList) {
            // keep the hop if one of its terminal's modules sits on the near end master slot
            String temp = Util.getIndexString(tmpMoid);
            // The terminal index is the text before the first dot of the hop's index string, so
            // "3.1" gives "3"; this assumes the string contains a dot.
            String terminalIndex = temp.substring(0, temp.indexOf('.'));

            // Column 0 of each row holds the row's full index string, which the loop below
            // decodes.
            SnmpTable t = snmpAdapter.getIndexTable("entLPMappingEntry", terminalIndex, null);

            for (int i = 0; i < t.getRowCount(); i++) {
                String idx = (String) t.getValueAt(i, 0);
                // The module index is the last dot-separated component, so "3.17" gives "17"; the
                // helper decodes it into a slot number and a near-end flag.
                String moduleIdx = idx.substring(idx.lastIndexOf('.') + 1);
                long slot = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(moduleIdx));
                boolean isNearEnd = StaticSnmpIdxHelper.instance().isNearEndPhysIdx(Long.parseLong(moduleIdx));
                // On a multi-terminal chassis any near-end slot qualifies; the break stops the
                // same hop from being added twice.
                if (isNearEnd && (slot == MASTER_SLOT ||  canHaveMultipleTerminals)) {
                    masterHopList.add(tmpMoid);
                    break;
                }
            }
            // On a single-terminal chassis the first qualifying hop is returned and the remaining
            // hops are never queried.
            if (masterHopList.size() > 0 && !canHaveMultipleTerminals){
                return masterHopList;
            }
        }

        // This list is empty when no hop qualifies.
        return masterHopList;
    }

}
