/*
 * Reports whether an RF interface is looped. It reads the single loop column of the xfRFIFEntry
 * SNMP table and checks the row whose index matches the MOID's index part.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RFIFField extends ElectricalIFField {
    private String   ifType      = "RF";
    private String   ifClassType = "com.ericsson.mlne.im.app.rl.common.interfaces.RF";

    private final int RF_LOOP_ENABLE = 2;

    public RFIFField() {
        prepareIfData(ifType, ifClassType);
    }

    /**
     * check if this interface has been set to loop
     */
    @Override
    public boolean isIfActiveLoop(MOID ifMoid) {
        boolean isActive = false;

        // The whole table is fetched on every call, asking only for the loop column.
        SnmpTable rfIfTable = snmpAdapter.getTable("xfRFIFEntry", new String[] { "xfRFLoopEnable" }, -1, null);

        for(int i = 0; i < rfIfTable.getRowCount(); i++) {
            // The first index column is read as a String and parsed, so a non-numeric index throws
            // NumberFormatException.
            Integer idx = Integer.valueOf((String)rfIfTable.getIndexTable().getValueAt(i, 0));

            if(idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(ifMoid)))) {
                Integer rfIfLoop = (Integer)rfIfTable.getValueAt(i, "xfRFLoopEnable");
                // Integer.equals with the int constant autoboxes it, so the comparison is by
                // value.
                isActive = rfIfLoop.equals(RF_LOOP_ENABLE);

                if(isActive) {
                    return isActive;
                }
            }
        }

        // False when no row carries the MOID's index.
        return isActive;
    }
}
