/*
 * Table strategy for the DCN routing table. Its row provider decides, for each resource, whether
 * any row exists. It reads the E1 mode and the interface index column over SNMP through the
 * resource's adapter.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/*
 * Provides a single DCN routing row, and only when the DCN E1 mode
 * is 4 and both DCN E1 interface indexes are set.
 */
public class DCNRoutingTableStrategy extends ComplexTableStrategy {

    @Override
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname,
        final String oidPrefix, final String snmpOid,
        final String rootIndex, final AxxIntConstraint rowsConstraint) {
        return new ComplexTableStrategy.ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, rootIndex, rowsConstraint) {
            public MOID[] getRows(ManagedResource mr) {
                SnmpResource resource = (SnmpResource) mr;
                final RID rid = resource.getRID();
                SnmpAdapter adapter = resource.getAdapter();
                // only retrieve row if two DCN E1 interfaces available.
                Integer dcnE1Mode = 1;
                try {
                    dcnE1Mode = (Integer) adapter.getAttribute("xfDcnE1Mode", null);
                } catch (SystemException e) {
                    // attribute not available - keep the default mode
                }
                if (dcnE1Mode == 4) {
                    String[] oids = { "xfDcnE1IfIndexOrZero" };
                    SnmpTable table = adapter.getTable(tableOid, oids, -1, null);
                    // Only rows 0 and 1 of the index column are read. A zero in either one means
                    // that interface is not set.
                    Integer e1Index1 = (Integer) table.getValueAt(0, 0);
                    Integer e1Index2 = (Integer) table.getValueAt(1, 0);
                    if (e1Index1 != 0 && e1Index2 != 0) {
                        // The single row's id is the table OID followed by ":1", so at most one
                        // MOID is returned.
                        String id = tableOid + ":" + 1;
                        MOID[] moids = new MOID[1];
                        moids[0] = new MOID(this.rowClassname, id, rid);
                        return moids;
                    }
                }
                // Any other mode, or an unset index, yields an empty array rather than null.
                return new MOID[0];
            }
        };
    }
}
