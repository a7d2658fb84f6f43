/*
 * Table strategy whose row provider builds the rows of the X1 configuration table from the X1
 * children of one SXU3 VC-12 object. For each child whose ConnectorPresent value is not 1, it adds
 * a row MOID. When that child is SNCP-protected, it also adds a row for its protection interface
 * unless an equal row is already listed. Row ids are the OID prefix followed by the part of the X1
 * id from its first colon on.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.ArrayList;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

public class AllX1ConfigTableStrategy extends ComplexTableStrategy {

    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid,
            String parentIndex, AxxIntConstraint rowsConstraint) {
        return new ComplexTableStrategy.ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex,
                rowsConstraint) {

            // Children are searched under the SXU3 object named "VC-12:" plus startIndex, within
            // the resource of the given ManagedResource.
            public MOID[] getRows(ManagedResource mr) {
                // get all x1 as children
                MOIDList x1s = null;
                x1s = RelationSearchUtil.getChildren(
                        new MOID("com.ericsson.mlne.im.app.sxu.physical.SXU3", "VC-12:" + startIndex, mr.getRID()),
                        "com.ericsson.mlne.im.common.interfaces.X1", 5);

                // Falls back to the table OID when no prefix was given; the assignment persists
                // for later calls on this provider.
                if (this.oidPrefix == null)
                    this.oidPrefix = tableOid;
                ArrayList<MOID> list = new ArrayList<MOID>();

                try {
                    for (int i = 0; i < x1s.size(); i++) {
                        String x1Oid = x1s.get(i).getObjectId().getId();
                        // E.g. a prefix P and an X1 id "X1:3" give the row id "P:3"; an id without
                        // a colon makes substring throw, which ends the scan.
                        String id = this.oidPrefix + x1Oid.substring(x1Oid.indexOf(":"));
                        AxxEnum temp = (AxxEnum) MgtUtil.getInstance().getAttribute(x1s.get(i),
                                "ConnectorPresent");
                        // Rows are made only for children whose ConnectorPresent value is not 1.
                        if (((Integer) temp.getValue()).intValue() != 1) {
                            list.add(new MOID(this.rowClassname, id, x1s.get(i).getResourceId()));

                            Boolean isSncp = (Boolean) MgtUtil.getInstance().getAttribute(x1s.get(i),
                                    "IfSncpProtected");
                            // A null IfSncpProtected value throws on unboxing and ends the scan
                            // through the catch below.
                            if (isSncp) {
                                MOID sncpProtectedMoid = (MOID) MgtUtil.getInstance()
                                        .getAttribute(x1s.get(i), "SncpProtectionInterface");
                                x1Oid = sncpProtectedMoid.getObjectId().getId();
                                id = this.oidPrefix + x1Oid.substring(x1Oid.indexOf(":"));
                                MOID tmpMoid = new MOID(this.rowClassname, id, sncpProtectedMoid.getResourceId());
                                System.out.println(tmpMoid);
                                // list.contains relies on MOID equality to decide whether the
                                // partner row is already present.
                                if (!list.contains(tmpMoid))
                                    list.add(tmpMoid);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure stops the scan; rows gathered before it are still returned.
                    System.out.println(e.getStackTrace());
                }
                // Copies the rows to an array in insertion order; with no rows the result is a
                // zero-length array.
                MOID[] moids = new MOID[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    moids[i] = list.get(i);
                }
                return moids;
            }
        };
    }

}
