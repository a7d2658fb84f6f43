/*
 * Lists the LTU155 protection instances of one network element. It reads the index column of the
 * SDH APS interface table over SNMP and turns each index into a managed-object id. The constructor
 * registers the class pattern the loader answers for. getInstances stores the fetched indexes in a
 * field that the next call overwrites.
 */
package com.ericsson.mlcraft.app.ltu.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LTU155_Protection_InstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants {
	private final static String XF_SDH_APS_IFC_TABLE = "xfSDHApsInterfaceTable";
	private final static String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";

	private List<?> protIdxs = null;
	
	public LTU155_Protection_InstanceLoader() {
		super();
		init();
	}
	
	private void init() {
		// Register pattern for this InstanceLoader
		registerPattern( "com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection" );
	}
	
	protected MOIDList getInstances( MOID moid ) {
		MOIDList m = new MOIDList();
		
		String[] protCols = new String[] {XF_SDH_APS_IFC_UNPROTECTED_IFC_1};
		SnmpTable xfSDHApsInterfaceTable = snmpAdapter.getTable( XF_SDH_APS_IFC_TABLE, protCols , -1, null );
		
		// With no index column the method returns an empty list, and protIdxs keeps whatever an
		// earlier call stored.
		if (xfSDHApsInterfaceTable.getIndexTable().getColumnCount() > 0){
			
			protIdxs = xfSDHApsInterfaceTable.getIndexTable().getColumn(0);
		}
		else{
			return m;
		}
			
		Iterator<?> it = protIdxs.iterator();		
		while( it.hasNext() )
		{
			// Each index must be a String or the cast throws; index "3" gives object id
			// "LTU155_Protection:3", which the relation loader later splits on ':'.
			String idx = (String) it.next();			

			MOID protMoid = new MOID("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection" , "LTU155_Protection:" + idx, resource.getRID());
			m.add( protMoid );
		}		

		return m;
	}

}
