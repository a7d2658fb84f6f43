/*
 * Builds the row provider for an X1 table so that only X1 interfaces with bit 0 or bit 1 of their
 * capability byte set appear as rows. Rows are found by searching the X1 children of the module
 * whose slot is held in startIndex. Each child is then filtered on its own X1Capability attribute.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

public class X1_TableStrategy extends AbstractFilteredTableStrategy {
  /**
   * Creates filtered row provider creates X1 rows depending on index and type of X1.
   */
  @Override
  protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {

    return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
      @Override
      protected boolean includeRow(Object referenceColumn, String index) {
        ByteArray bits = (ByteArray) referenceColumn;
        // A row is kept when either bit 0 or bit 1 of the reference column is set, the same test
        // getRows applies to X1Capability.
        Boolean bit = BitsWrap.getBitValue(bits.byteValue(), 0) || BitsWrap.getBitValue(bits.byteValue(), 1);
        return bit;
      }

      @Override
      public MOID[] getRows(ManagedResource mr) {
        MOIDList x1s = null;
        // startIndex contains the moduleslot
        x1s = RelationSearchUtil.getChildren(new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + startIndex, mr.getRID()), "com.ericsson.mlne.im.common.interfaces.X1", 3);
        // A provider without a prefix falls back to the table oid, and later calls reuse it
        // because the field is overwritten.
        if (this.oidPrefix == null) {
          this.oidPrefix = this.tableOid;
        }
        ArrayList<MOID> moidList = new ArrayList<MOID>();
        for (int i = 0; i < x1s.size(); i++) {
          // Index string of the child's object id; the row id is oidPrefix, a colon and this
          // index, so prefix "T" and index "1:2" give "T:1:2".
          String index = Util.getIndexAsString(x1s.get(i).getObjectId());
          // id = tableoid + port:channel:index
          String id = this.oidPrefix + ":" + index;

          ByteArray bits = null;
          Object attribute = null;
          // Get capabilities for this X1
          try {
            // A failed read is logged and leaves attribute null, so only that X1 is skipped and
            // the rest of the table is still built.
            attribute = mr.getAttribute(x1s.get(i), "X1Capability");
          } catch (OperationException e) {
            Logger.getLogger().warn(e);
          } catch (Exception e) {
            Logger.getLogger().warn(e);
          }

          if (attribute != null) {
            bits = (ByteArray) attribute;
            // Kept rows use the table's row class but take the resource id of the X1 they stand
            // for.
            if (BitsWrap.getBitValue(bits.byteValue(), 0) || BitsWrap.getBitValue(bits.byteValue(), 1))
              moidList.add(new MOID(this.rowClassname, id, x1s.get(i).getResourceId()));
          }
        }
        // The list is copied into an array in the order the children were returned.
        MOID[] result = new MOID[moidList.size()];
        for (int i = 0; i < result.length; i++) {
          result[i] = moidList.get(i);
        }
        return result;
      }
    };
  }
}
