/*
 * Supplies a row provider that decides which slot status table rows appear, depending on the node
 * type. getRows reads the xfContainerStatus column over SNMP and passes each row's index to
 * includeRow. It turns the kept indexes into MOIDs of the form prefix:index, bound to the
 * resource's RID. includeRow first drops indexes the index helper flags as far-end. It then
 * applies a per-type check built from the slot number and sub-slot flag the helper derives from
 * the index, and node types without a check keep every remaining row.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.MLNE;

import java.util.ArrayList;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class SlotStatusTableStrategy extends AbstractFilteredTableStrategy {
    
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, 
                                         final String oidPrefix, 
                                         final String snmpOid,
                                         final String parentIndex, 
                                         final String refSnmpOID, 
                                         final AxxIntConstraint rowsConstraint) {
        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix,
            snmpOid, parentIndex, refSnmpOID, rowsConstraint) {
            
            // The index string must parse as a long; a non-numeric index throws
            // NumberFormatException before any check runs.
            protected boolean includeRow(Object o, String index) {
                long idx = Long.parseLong(index);
                if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(idx)) {
                    return false;
                }
                
                // Both CN 810 variants share one check; the branches are tried in order, so the
                // first matching node type decides.
                if (MLNEUtil.isType(MLNE.NodeType.CN_810) || 
                    MLNEUtil.isType(MLNE.NodeType.CN_810_R2)) {
                    return isValidForCN810(idx);
                } else if (MLNEUtil.isType(MLNE.NodeType.CN_710)) {
                    return isValidForCN710(idx);
                } else if (MLNEUtil.isType(MLNE.NodeType.ML6651)) {
                    //either 0 or 1
                    return isValidForLeafNode(idx);
                } else if (MLNEUtil.isType(MLNE.NodeType.CN_R2)) {
                    return isValidForCnR2(idx);
                } else {
                    return true;
                }
            }

            // Keeps every sub-slot row and every slot row except slots 2 and 3; for example slot 2
            // itself is hidden while a sub-slot under slot 2 is shown.
            private boolean isValidForCnR2(long idx) {
                final long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);
                final boolean isSubSlotNo = StaticSnmpIdxHelper.instance().isSubSlotIdx(idx);
                
                return isSubSlotNo || ((slotNo != 2L) && (slotNo != 3L));
            }

            // Hides slot 2 itself, shows only sub-slots for slots 0 and 1, and shows everything
            // else. For example slot 1 itself is hidden but a sub-slot in slot 1 is shown, and
            // slot 4 is shown either way.
            private boolean isValidForCN710(long index) {
                long CN_710 = 1L;
                long CN_710_LAN = 0L;
                long CN_710_MMU_CN = 2L;
                
                final long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(index);
                final boolean isSubSlotNo = StaticSnmpIdxHelper.instance().isSubSlotIdx(index);

                if (slotNo == CN_710_MMU_CN && !isSubSlotNo) {
                    return false;
                } else if (slotNo == CN_710 || slotNo == CN_710_LAN) {
                    return isSubSlotNo;
                }
                
                return true;
            }

            // Only sub-slots in slots 2 and 3 pass; every top-level slot and every sub-slot of any
            // other slot is hidden.
            private boolean isValidForCN810(long index) {
                long CN_810_MMU_CN_LowSlotNo = 2L;
                long CN_810_MMU_CN_HighSlotNo = 3L;
                
                final long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(index);
                final boolean isSubSlotNo = StaticSnmpIdxHelper.instance().isSubSlotIdx(index);
                
                //MMU Slots are valid in terms of having Subslot
                boolean isSlotValidForCN810 = (slotNo == CN_810_MMU_CN_LowSlotNo ||
                                               slotNo == CN_810_MMU_CN_HighSlotNo) && isSubSlotNo;
                return isSlotValidForCN810;
            }
            
            // Same shape as the CN 810 check but for slots 0 and 1: only their sub-slots are
            // shown.
            private boolean isValidForLeafNode(long idx) {
                final long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);
                final boolean isSubSlotNo = StaticSnmpIdxHelper.instance().isSubSlotIdx(idx);
                
                final boolean isSlotValidForLeafNode = (slotNo == 0L ||
                                                  slotNo == 1L) && isSubSlotNo;
                return isSlotValidForLeafNode;
            }
            
            
            // Reads the table through the resource's adapter, keeps rows accepted by includeRow
            // and returns one MOID per kept row in table order. The resource must be an
            // SnmpResource, or the cast fails.
            public MOID[] getRows(ManagedResource mr) {
                SnmpResource resource = (SnmpResource) mr;
                RID rid = resource.getRID();
                SnmpAdapter adapter = resource.getAdapter();
                ArrayList<Object> validIndexes = new ArrayList<Object>();
                String[] oids = {"xfContainerStatus"};
                
                SnmpTable helpTable = adapter.getTable(tableOid, oids, -1, null);
                // The index table lines up with the data table by row position, so row i of each
                // describes the same entry.
                SnmpTable indexTable = helpTable.getIndexTable();
                
                for (int i = 0; i < helpTable.getRowCount(); i++) {
                    Object refColumn = helpTable.getValueAt(i, 0);
                    // Column 0 of the index table must hold the index as a String; another type
                    // fails the cast.
                    String index = (String) indexTable.getValueAt(i, 0);
                    
                    if (includeRow(refColumn, index)) {
                        validIndexes.add(indexTable.getValueAt(i, 0));
                    }
                }

                MOID[] moids = new MOID[validIndexes.size()];
                // When no prefix was supplied, the table OID becomes the prefix. The field itself
                // is updated, so later calls reuse it.
                if (this.oidPrefix == null) {
                    this.oidPrefix = tableOid;
                }
                for (int i = 0; i < moids.length; i++) {
                   // Example: prefix "P" and index "5" give the id "P:5".
                   String id = this.oidPrefix + ":" + (String) validIndexes.get(i);
                   moids[i] = new MOID(this.rowClassname, id, rid);
                }
                return moids;
            }
        };
    }
}
