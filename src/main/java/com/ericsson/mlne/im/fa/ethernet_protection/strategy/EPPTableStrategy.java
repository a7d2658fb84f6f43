/*
 * Filtered table strategy whose row provider keeps a row only when its index names a port that has
 * at least one LAN interface child. For each row, the index is parsed as an integer and turned
 * into a port MOID on the node's resource, and a one-level child search decides inclusion.
 */
package com.ericsson.mlne.im.fa.ethernet_protection.strategy;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EPPTableStrategy extends AbstractFilteredTableStrategy {

  @Override
  protected AxxMBTable.RowProvider getRowProvider(String rowClassname, final String oidPrefix, final String snmpOid, final String parentIndex,
                                       String refSnmpOID, AxxIntConstraint rowsConstraint) {
    return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {

      @Override
      protected boolean includeRow(Object referenceColumn, String index) {
        boolean result = false;
        // The index must be plain decimal text, or parseInt throws. Parsing drops leading zeros,
        // so an index of "03" searches the port instance "TR:3".
        Integer sindex = Integer.parseInt(index);
        MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:" + sindex, IMLookup
            .getMo("com.ericsson.mlne.im.MLNE").getId().getResourceId());
        MOIDList lan = RelationSearchUtil.getChildren(lanSearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
        if (lan.size() > 0) {
          result = true;
        }
        return result;
      }

    };
  }
}
