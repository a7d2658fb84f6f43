/*
 * Supplies the row provider for a filtered table of physical entities, deciding which entity rows
 * become managed objects. getRows() reads the class, containing-entity and description columns of
 * tableOid and keeps rows whose class includeRow() accepts. It then filters those rows by
 * description and containment, applying node-type-specific rules from the two private helpers.
 * Each kept index becomes a MOID of the row class, named oidPrefix plus ":" plus the index, under
 * the resource's RID.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.MLNEUtil;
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

public class ModuleAssetIDTableStrategy extends AbstractFilteredTableStrategy {

    /**
     * Physical-class values accepted by includeRow(); rows of any other class are never shown.
     */
    private static final int INDEX_ENT_PHY_CLASS_MODULE = 9;
    private static final int INDEX_ENT_PHY_CLASS_PFU = 6;
    private static final int INDEX_ENT_PHY_CLASS_CLASSIS = 3;

	protected  AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
			String snmpOid, String parentIndex, String refSnmpOID, AxxIntConstraint rowsConstraint) {
		return new AbstractFilteredTableRowProvider(rowClassname,oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint){

			// Expects the class column value as an Integer; a row passes only when it equals one
			// of the three class constants.
			protected boolean includeRow(Object referenceColumn, String index) {
				Integer type = (Integer) referenceColumn;
                return (type.intValue() == INDEX_ENT_PHY_CLASS_CLASSIS) || (type.intValue() == INDEX_ENT_PHY_CLASS_MODULE)
                        || (type.intValue() == INDEX_ENT_PHY_CLASS_PFU);
			}
			
            public MOID[] getRows(ManagedResource mr) {
                SnmpResource resource = (SnmpResource) mr;
                RID rid = resource.getRID();
                SnmpAdapter adapter = resource.getAdapter();
                ArrayList<Object> validIndexes = new ArrayList<Object>();
                String[] oids = new String[] {
                        "entPhysicalClass", "entPhysicalContainedIn", "entPhysicalDescr"
                };
                // Column 0 is the physical class, so it serves as the reference column given to
                // includeRow().
                SnmpTable helpTable = adapter.getTable(tableOid, oids, -1, null);
                SnmpTable indexTable = helpTable.getIndexTable();

                for (int i = 0; i < helpTable.getRowCount(); i++) {
                    Object refColumn = helpTable.getValueAt(i, 0);
                    String index = (String) indexTable.getValueAt(i, 0);
                    Integer entPhysicalContainedIn = (Integer) helpTable.getValueAt(i, "entPhysicalContainedIn");
                    // Concatenating with "" turns a missing description into the text "null"
                    // rather than null.
                    String entPhysicalDescr = helpTable.getValueAt(i, "entPhysicalDescr") + "";
					if (includeRow(refColumn, index)) {
						// A description containing "ATU" adds that row and stops the scan. Rows
						// kept before it stay, and later rows are never looked at; with rows A,
						// ATU, C, only A and the ATU row are returned.
						if(entPhysicalDescr.contains("ATU")){
							validIndexes.add(indexTable.getValueAt(i, 0));
							break;
						} 
						// This check runs before the description filters, so rows it accepts skip
						// them, including the hidden-description test.
						if (isAddForML6651Ported (refColumn, entPhysicalDescr)) {
							validIndexes.add(indexTable.getValueAt(i, 0));
						} else if (!"".equals(entPhysicalDescr) && 0 != entPhysicalContainedIn && !entPhysicalDescr.contains("RAU")
                                && !entPhysicalDescr.contains("SFP") && !entPhysicalDescr.contains("TRX")
                                && !entPhysicalDescr.contains("MINI-LINK 6363")
                                && !entPhysicalDescr.equals("CN 510 R2 MMU")
                                && !isHiddenForML6651Ported(entPhysicalDescr)) {
							validIndexes.add(indexTable.getValueAt(i, 0));
						}
					}
                }
                MOID[] moids = new MOID[validIndexes.size()];
                // The prefix is filled in from tableOid on first use and then stays set for later
                // calls.
                if (this.oidPrefix == null) {
                    this.oidPrefix = tableOid;
                }
                for (int i = 0; i < moids.length; i++) {
                    String id = this.oidPrefix + ":" + (String) validIndexes.get(i);
                    moids[i] = new MOID(this.rowClassname, id, rid);
                }
                return moids;
            }
            
            
            // Hides rows whose description contains "MMU" or "NPU", in any letter case, but only
            // when MLNEUtil.isType matches the node type tested here.
            private boolean isHiddenForML6651Ported (String entPhysicalDescr){
            	if( MLNEUtil.isType(MLNE.NodeType.ML6651)&&
            			(entPhysicalDescr.toUpperCase().contains( "MMU") || entPhysicalDescr.toUpperCase().contains("NPU"))){
            		
            		return true;
            	}
            	
            return false;
            }
            
           
            /**
	    	 * Only applies to ML6651 nodes.
	    	 * Returns true if the physical class is 3.
	    	 */
            private boolean isAddForML6651Ported(Object entPhysicalClass,String entPhysicalDescr){
            	// On other node types this always returns false, leaving the decision to the
            	// general description filters.
            	if( MLNEUtil.isType(MLNE.NodeType.ML6651) ){
            		Integer physicalClass = (Integer) entPhysicalClass;
            		return physicalClass.intValue() == 3;
		    	}
		    	
		    	return false;
		    	
		    }
		};
	}	
}
