/*
 * Links each LTU2 155 protection object to its two LTU2 155 units and its MSP interface as
 * MLCCrossRelation entries, with the protection in "prot_role". Unlike the LTU155 loader, it finds
 * the units in the SNMP equipment protection table rather than through interface indexes.
 * getParent gives a fixed factory parent and getChildren gives no children.
 */
package com.ericsson.mlcraft.app.ltu.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;

public class LTU2155_Protection_RelationLoader extends MLNE_RelationLoader implements MLCraftConstants {
	private final static String PROTECTION_UNIT_2 = "xfEquipmentProtectionUnit2";
	private final static String PROTECTION_UNIT = "xfEquipmentProtectionLine";
	
	SnmpTable xfSncpTable = null;
	
	public LTU2155_Protection_RelationLoader() {
		super();
		init();
	}
	
	private void init() {

		registerPattern("com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection", null);

		/* add extra MOC lut rules */
		nearEndMocLut.addRule("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
	}

	protected MOID getParent( MOID node ) {
		MOID parentMoid = new MOID( "com.ericsson.mlne.im.common.misc.Protection_Factory", "Protection_Factory", resource.getRID());
		return parentMoid;
	}

	protected MOIDList getChildren( MOID parent ) {
		MOIDList m = new MOIDList();
		return m;
	}
	
	protected MOIDList getRelatedMBeans(QueryPath query) {
		MOIDList m = new MOIDList();
		MOID from = query.getQueryPathElements()[0].getElementMOID();
		
		// The prefix matches because the LTU2 instance loader also builds ids as
		// "LTU155_Protection:<idx>".
		if(from.getObjectId().toString().startsWith("LTU155"))
		{	
			String idx = null;
			String s = from.getObjectId().getId();
			
			String[] sa = s.split(":");
			
			if(sa.length > 1)
			{
				idx = sa[sa.length-1];
			}
			
			if(idx != null)
			{
				Integer iA = 0;
				Integer iB = 0;
												
				// Column 0 of each row holds PROTECTION_UNIT_2 and column 1 holds PROTECTION_UNIT,
				// following the order of this array.
				SnmpTable protectionTable = snmpAdapter.getTable("xfEquipmentProtectionTable", new String[] { PROTECTION_UNIT_2, PROTECTION_UNIT }, 1, null );
				
				if(protectionTable != null && protectionTable.getRowCount() > 0)
				{
					for(int i = 0; i < protectionTable.getRowCount(); i++)
					{
						Integer msp = (Integer) protectionTable.getValueAt(i, 1);
							
						// A row belongs to this protection when its protection-line value, as
						// text, equals idx; if several rows match, the last one wins. Unit 1 comes
						// from the row's "instance" index, which must parse as an integer.
						if(idx.equalsIgnoreCase(msp.toString()))
						{
							iB = (Integer) protectionTable.getValueAt(i, 0);
							iA = Integer.parseInt((String) protectionTable.getIndexTable().getValueAt(i, "instance"));
						}
					}
				}
												
				// With no matching row, iA and iB stay 0, so both relations point at "LTU2 155:0".
				if( iA != null ){
					MOID tpAMoid = new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", "LTU2 155:" + iA, resource.getRID());
					m.addAll(addRelation( from, tpAMoid, "prot_role", "phys_role_1", "MLCCrossRelation" ));
				}
				
				if( iB != null ){
					MOID tpBMoid = new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", "LTU2 155:" + iB, resource.getRID());
					m.addAll(addRelation( from, tpBMoid, "prot_role", "phys_role_2", "MLCCrossRelation" ));
				}
				
				/* Fix relation to protected interface */
				MOID protectedMoid = new MOID( "com.ericsson.mlne.im.app.ltu.interfaces.MSP", "MSP:" + idx, resource.getRID());
				m.addAll(addRelation( from, protectedMoid, "prot_role", "if_role_p", "MLCCrossRelation" ));
			}
		}
			
		return m;
	}
}
