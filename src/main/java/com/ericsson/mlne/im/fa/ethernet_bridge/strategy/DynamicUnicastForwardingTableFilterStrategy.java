/*
 * Lists forwarding-database rows by fetching the dot1qTpFdbStatus and dot1qTpFdbPort columns as
 * separate SNMP tables, keeping the indexes whose value passes includeRow in each, and
 * intersecting the two index sets. Each surviving index becomes a MOID of the form prefix:index
 * under the row class and the resource's RID.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import java.util.ArrayList;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * A {@link ComplexTableStrategy} with a getRowProvider() implementation that
 * only keeps rows having both a valid status and a valid port.
 */
public class DynamicUnicastForwardingTableFilterStrategy extends ComplexTableStrategy {

    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {
        return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
            // Only an empty string or an AttributesNullValueException counts as invalid; any other
            // value, including null, passes.
            protected boolean includeRow(Object condition) {
                boolean valid = true;
                if ("".equals(condition) || condition instanceof AttributesNullValueException) {
                    valid = false;
                }
                return valid;
            }

            @Override
            public MOID[] getRows(ManagedResource mr) {
                SnmpResource resource = (SnmpResource) mr;
                RID rid = resource.getRID();
                SnmpAdapter adapter = resource.getAdapter();

                ArrayList<Object> validIndexes_status = new ArrayList<Object>();
                ArrayList<Object> validIndexes_source = new ArrayList<Object>();
                ArrayList<Object> validIndexes = new ArrayList<Object>();

                String[] oidsdot1qTpFdbStatus = new String[] { "dot1qTpFdbStatus" };
                String[] oidsdot1qTpFdbPort = new String[] { "dot1qTpFdbPort" };

                // get the table
                SnmpTable helpTableoids_dot1qTpFdbStatus = adapter.getTable(tableOid, oidsdot1qTpFdbStatus, -1, null);
                // Each column is fetched as its own table, so status and port rows are matched
                // later by index value, not by row position.
                SnmpTable helpTableoids_dot1qTpFdbPort = adapter.getTable(tableOid, oidsdot1qTpFdbPort, -1, null);

                // get the index table    	
                SnmpTable indexTableoids_dot1qTpFdbStatus = helpTableoids_dot1qTpFdbStatus.getIndexTable();
                // Row i of an index table holds the index of row i of its help table, read from
                // column 0.
                SnmpTable indexTableoids_dot1qTpFdbPort = helpTableoids_dot1qTpFdbPort.getIndexTable();

                // filter the valid data
                for (int i = 0; i < helpTableoids_dot1qTpFdbStatus.getRowCount(); i++) {
                    Object status = helpTableoids_dot1qTpFdbStatus.getValueAt(i, "dot1qTpFdbStatus");
                    if (includeRow(status)) {
                        // One index is stored for each row whose status passes the filter.
                        validIndexes_status.add(indexTableoids_dot1qTpFdbStatus.getValueAt(i, 0));                  
                    }
                }

                // filter the valid data
                for (int i = 0; i < helpTableoids_dot1qTpFdbPort.getRowCount(); i++) {
                    Object source = helpTableoids_dot1qTpFdbPort.getValueAt(i, "dot1qTpFdbPort");
                    if (includeRow(source)) {
                        // One index is stored for each row whose port passes the filter.
                        validIndexes_source.add(indexTableoids_dot1qTpFdbPort.getValueAt(i, 0));
                    }
                }  

                // filter the valid data from both
                for (Object o: validIndexes_status) {
                    // Only indexes valid in both lists survive, in status-table order. Example:
                    // status valid for A, B, C and port valid for B, C, D gives B, C.
                    if (validIndexes_source.contains(o)) {
                        validIndexes.add(o);
                    }
                }                                                        

                // return the data
                MOID[] moids = new MOID[validIndexes.size()];
                // When unset, the prefix falls back to the table OID, and the assignment stays for
                // later calls on this provider.
                if (this.oidPrefix == null) {
                    this.oidPrefix = tableOid;
                }
                for (int i = 0; i < moids.length; i++) {
                    // Each index value is cast to String, so a non-String index throws
                    // ClassCastException.
                    String id = this.oidPrefix + ":" + (String) validIndexes.get(i);
                    moids[i] = new MOID(this.rowClassname, id, rid);
                }
                return moids;
            }
        };
    }

}
