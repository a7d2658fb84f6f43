/*
 * Builds rows for the IPv6 view table the same way the IPv4 strategy does, but from the IPv6 PPP
 * and Ethernet config index tables, producing IPv6ViewTable MOIDs on the resource's RID. The list
 * holds PPP indexes first, then Ethernet indexes, then ifEntry matches. From ifEntry it adds the
 * Local Access interface and any interface whose type equals SOFTWARE_LOOPBACK and whose
 * description is exactly Loopback or LO-DCN. Unlike the IPv4 strategy, no capability check gates
 * the loopback rows.
 */
package com.ericsson.mlne.im.fa.dcn;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class IPv6ViewTableStrategy extends ComplexTableStrategy {

    /**
     * These prefixes must equal IPv6ViewTable's entry names, because its getters compare the MOID
     * base against them.
     */
    private static final String PPPIPV6CONFIGENTRY = "xfDcnIPv6PppConfigEntry";
    private static final String ETHERNETIPV6CONFIGENTRY = "xfDcnIPv6EthernetConfigEntry";

    private static final int SOFTWARE_LOOPBACK = 24;
    private static final String LOOPBACK = "Loopback";
    private static final String LO_DCN = "LO-DCN";

    @Override
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String snmpOid,
            final String parentIndex, final AxxIntConstraint rowsConstraint) {
        return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
            public MOID[] getRows(ManagedResource mr) {
                // The cast requires an SNMP-backed resource; any other ManagedResource throws
                // ClassCastException.
                SnmpResource resource = (SnmpResource) mr;
                RID rid = resource.getRID();
                SnmpAdapter adpt = resource.getAdapter();
                SnmpTable pppIndexTable = adpt.getIndexTable(PPPIPV6CONFIGENTRY, null);
                SnmpTable dcnEthernetConfigIndexTable = adpt.getIndexTable(ETHERNETIPV6CONFIGENTRY, null);
                String[] ifct = new String[] { "ifIndex", "ifDescr", "ifType" };
                // Only the three columns needed to classify interfaces are read.
                SnmpTable ifTable = adpt.getTable("ifEntry", ifct, 999, null);

                List<MOID> moidList = new ArrayList<MOID>();
                for (int i = 0; i < pppIndexTable.getRowCount(); i++) {
                    // Example: a PPP index value of 3 gives the object id
                    // "xfDcnIPv6PppConfigEntry:3", whose base IPv6ViewTable then matches.
                    moidList.add(new MOID(IPv6ViewTable.class.getName(), PPPIPV6CONFIGENTRY + ":"
                            + pppIndexTable.getValueAt(i, 0), rid));
                }

                for (int i = 0; i < dcnEthernetConfigIndexTable.getRowCount(); i++) {
                    moidList.add(new MOID(IPv6ViewTable.class.getName(), ETHERNETIPV6CONFIGENTRY + ":"
                            + dcnEthernetConfigIndexTable.getValueAt(i, 0), rid));
                }

                for (int i = 0; i < ifTable.getRowCount(); i++) {
                    String ifDescr = (String) ifTable.getValueAt(i, "ifDescr");
                    Integer ifType = (Integer) ifTable.getValueAt(i, "ifType");

                    // This is checked first, so a Local Access interface is never also added as a
                    // loopback; the match ignores case, but the loopback names below do not.
                    if (ifDescr.equalsIgnoreCase("Local Access")) {
                        moidList.add(new MOID(IPv6ViewTable.class.getName(), IPViewTable.LOCALACCESS + ":"
                                + ifTable.getValueAt(i, "ifIndex"), rid));
                    } else if (ifType != null && ifType.intValue() == SOFTWARE_LOOPBACK) {
                        if (ifDescr.equals(LOOPBACK) || ifDescr.equals(LO_DCN)) {
                            // The description becomes the base, e.g. "Loopback:7".
                            moidList.add(new MOID(IPv6ViewTable.class.getName(), ifDescr + ":" + ifTable.getValueAt(i, "ifIndex"), rid));
                        }
                    }
                }
                // The empty array only sets the element type; toArray allocates a result of the
                // right size.
                return moidList.toArray(new MOID[] {});
            }
        };
    }

}
