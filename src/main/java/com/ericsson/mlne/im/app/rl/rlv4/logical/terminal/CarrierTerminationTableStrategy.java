/*
 * Lists the rows of a carrier-termination table for one radio link termination by filtering an
 * SNMP ifStack table. getRows parses startIndex as the termination instance, returns no rows when
 * its mode reads 1, and otherwise calls buildIndexes. buildIndexes computes an interface index
 * from the termination's slot, position and mode. It then keeps the table indexes that includeRow
 * accepts. getRows stores the SNMP adapter in myAdapter before buildIndexes reads it, so
 * buildIndexes depends on that call order.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * RowProvider strategy for the CarrierTerminationTable Indexes are calculated from assigned radio link
 * termination instance.
 */
public class CarrierTerminationTableStrategy extends AbstractFilteredTableStrategy {

    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
            String refSnmpOID, AxxIntConstraint rowsConstraint) {
        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID,
                rowsConstraint) {
            // Holds the adapter from the last getRows call; buildIndexes reads it, so buildIndexes
            // works only after getRows has set it.
            private SnmpAdapter myAdapter;

            @Override
            protected boolean includeRow(Object referenceColumn, String index) {
                // The index arrives as "<table index>-<ifIndex>", built in buildIndexes. For
                // "300.5-300" this gives ifIndex 300 and higher layer 300, so the row is kept
                // unless its status is 3. The table index must contain a '.' before the '-', or
                // parsing throws.
                int ifIndex = Integer.parseInt(index.substring(index.indexOf("-") + 1));
                int ifStackHigherLayer = Integer.parseInt(index.substring(0, index.indexOf(".")));
                return (ifStackHigherLayer == ifIndex && ((Integer) referenceColumn).intValue() != 3);
            }

            /**
             * Helper method to read the rlt mode. Falls back to mode 1 if the attribute can not be read.
             *
             * @param rlt
             * @return rltmode
             */
            private AxxEnum getRLTMode(IRadioLinkTermNode rlt) {
                // Any read failure is logged and replaced by a mode of value 1, which makes
                // getRows return an empty table.
                try {
                    return (AxxEnum) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltMode");
                } catch (Exception e) {
                    Logger.getLogger().error(e);
                    return new AxxEnum(1, "RltMode");
                }
            }

            /**
             * Method to get IfIndex. NOTE: the interface type used within the if-index depends on the rlt mode.
             *
             * @param rlt
             * @return IfIndex
             */
            private Integer getIfIndex(IRadioLinkTermNode rlt) {
                // Slot and offset default to 1 and keep that value if parsing the slot or reading
                // the position throws. A failure after the slot is parsed keeps the parsed slot.
                int slot = 1;
                int offset = 1;
                AxxEnum rltMode = getRLTMode(rlt);

                // fetch slot and offset
                try {
                    slot = Integer.parseInt(rlt.getSlotNumber());
                    offset = rlt.getPosition();
                } catch (Exception ex) {
                }

                // calc ifIndex
                long prefix = 127;
                long rack = 7;
                long application = (rltMode.value() == 3) ? 8 : 8;
                // Mode 3 selects interface type 4; every other mode selects 3.
                long ifType = (rltMode.value() == 3) ? 4 : 3;
                // The six parts are combined by StaticSnmpIdxHelper, and the long result is
                // narrowed to int for comparison in includeRow.
                Long ifIndex = StaticSnmpIdxHelper.instance().createIfStaticIndex(prefix, rack, application, ifType,
                        slot, offset);
                return ifIndex.intValue();
            }

            @Override
            public MOID[] getRows(ManagedResource mr) {
                SnmpResource resource = (SnmpResource) mr;
                RID rid = resource.getRID();
                myAdapter = resource.getAdapter();
                MOID[] moids = new MOID[0];

                // fetch radio link-term for current table-instance
                Integer rltInstance = Integer.parseInt(startIndex);
                // A non-numeric startIndex throws NumberFormatException here, before any SNMP
                // access.
                IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltInstance);

                if (getRLTMode(rlt).value() == 1) {
                    return moids; // return 0-rows in onepluszero
                }

                ArrayList<String> validIndexes = buildIndexes(rlt);
                moids = new MOID[validIndexes.size()];

                // Without a configured prefix the table OID is used, and the assignment persists
                // for later calls.
                if (this.oidPrefix == null)
                    this.oidPrefix = tableOid;

                for (int i = 0; i < moids.length; i++) {
                    // Each row id has the form "<prefix>:<table index>", with the prefix taken
                    // from the step above.
                    String id = this.oidPrefix + ":" + validIndexes.get(i);
                    moids[i] = new MOID(this.rowClassname, id, rid);
                }
                return moids;
            }

            /**
             * Build up table-rows, i.e. indexes. This method will fetch correct ifIndex and request data from
             * snmp using refSnmpOid (ifStackStatus).
             *
             * @param rlt
             * @return ArrayList of all indexes for current table
             */
            private ArrayList<String> buildIndexes(IRadioLinkTermNode rlt) {
                Integer ifIndex = getIfIndex(rlt);
                ArrayList<String> validIndexes = new ArrayList<String>();
                String[] oids = new String[] { "ifStackStatus" };

                // get Snmp Table
                for (int j = 0; j < 50 && validIndexes.size() == 0; j++) {
                    SnmpTable helpTable = myAdapter.getTable(tableOid, oids, -1, null);
                    SnmpTable indexTable = helpTable.getIndexTable();
                    for (int i = 0; i < helpTable.getRowCount(); i++) {
                        Object refColumn = helpTable.getValueAt(i, 0);
                        String index = (String) indexTable.getValueAt(i, 0);
                        // The interface index is appended after a '-' so that includeRow can
                        // compare it with the table index's leading part.
                        if (includeRow(refColumn, index + "-" + ifIndex)) {
                            validIndexes.add(index);
                        }
                    }
                    // The pause happens only after an empty pass. An interruption of the sleep is
                    // ignored and the loop goes on.
                    if (validIndexes.size() == 0)
                        try {
                            Thread.sleep(250);
                        } catch (Exception e) {
                        }
                }
                return validIndexes;
            }
        };
    }
}
