/*
 * Lists the LTU2 155 protection instances by reading the index column of the SDH APS interface
 * table over SNMP, one managed-object id per index. The constructor first registers the class
 * pattern. It mirrors the LTU155 loader except for the class name it registers and creates.
 */
package com.ericsson.mlcraft.app.ltu.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LTU2155_Protection_InstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants {
	private final static String XF_SDH_APS_IFC_TABLE = "xfSDHApsInterfaceTable";
	private final static String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";

	private List<?> protIdxs = null;
	
	public LTU2155_Protection_InstanceLoader() {
		super();
		init();
	}
	
	private void init() {
		// Register pattern for this InstanceLoader
		registerPattern( "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" );
	}
	
	/**
	 * Same as the LTU155 loader: if the index table has no column, an empty list is returned.
	 */
	protected MOIDList getInstances( MOID moid ) {
		MOIDList m = new MOIDList();
		
		String[] protCols = new String[] {XF_SDH_APS_IFC_UNPROTECTED_IFC_1};
		SnmpTable xfSDHApsInterfaceTable = snmpAdapter.getTable( XF_SDH_APS_IFC_TABLE, protCols , -1, null );
		
		if (xfSDHApsInterfaceTable.getIndexTable().getColumnCount() == 0) {
			return m;
		}
		// The column replaces any list a previous call stored in protIdxs.
		protIdxs = xfSDHApsInterfaceTable.getIndexTable().getColumn(0);
			
		Iterator<?> it = protIdxs.iterator();		
		while( it.hasNext() )
		{
			String idx = (String) it.next();			

			// The id keeps the "LTU155_Protection:" prefix, so the LTU2 relation loader's check
			// for ids starting with "LTU155" accepts these objects; index "2" gives
			// "LTU155_Protection:2".
			MOID protMoid = new MOID("com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" , "LTU155_Protection:" + idx, resource.getRID());
			m.add( protMoid );
		}		

		return m;
	}

}
