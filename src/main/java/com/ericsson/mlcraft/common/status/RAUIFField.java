/*
 * Reports whether a radio-unit interface is looped, using the xfRAUIFEntry SNMP table. The
 * constructor registers two type spellings against one interface class name. isIfActiveLoop
 * fetches the table's two loop columns. It then finds the rows whose index matches the MOID's
 * index part.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RAUIFField extends ElectricalIFField {
    private String   ifType      = "RAU_IF";
    private String   ifType2     = "RAU IF";
    private String   ifClassType = "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF";

    private final int RAU_IF_LOOP_ENABLE = 2;
    private final int RAU_IF_RX_LOOP_ENABLE = 2;

    public RAUIFField() {
        // Both spellings get the same class name, so "RAU_IF" and "RAU IF" are handled alike.
        prepareIfData(ifType, ifClassType);
        prepareIfData(ifType2, ifClassType);
    }

    /**
     * check if this interface has been set to loop
     */
    @Override
    public boolean isIfActiveLoop(MOID ifMoid) {
        boolean isActive = false;

        SnmpTable rauIfTable = snmpAdapter.getTable("xfRAUIFEntry", new String[] { "xfRAUIFLoopEnable", "xfRAUIFRxLoop" }, -1, null);

        for(int i = 0; i < rauIfTable.getRowCount(); i++) {
            Integer idx = Integer.valueOf((String)rauIfTable.getIndexTable().getValueAt(i, 0));

            if(idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(ifMoid)))) {
                Integer rauIfLoop = (Integer)rauIfTable.getValueAt(i, "xfRAUIFLoopEnable");
                Integer rauIfRxLoop = (Integer)rauIfTable.getValueAt(i, "xfRAUIFRxLoop");
                // A row counts as looped if either the loop column or the Rx loop column equals
                // its constant.
                isActive = ( rauIfLoop.equals(RAU_IF_LOOP_ENABLE) || rauIfRxLoop.equals(RAU_IF_RX_LOOP_ENABLE) ? true : false );

                // Only an active row ends the scan early. A later row with the same index can
                // still turn the result true.
                if(isActive) {
                    return isActive;
                }
            }
        }

        // False when no row matches the index, which includes an empty table.
        return isActive;
    }
}
