/*
 * Finds the children of an SXU unit. It starts from the children the base loader returns, then
 * reads the SNMP ifTable ifIndex column ten rows at a time. An interface index is linked to the
 * parent only when the index helper marks it as an SXU interface and reports the same slot as the
 * parent. Interfaces of type 208 become VC12 objects, type 220 become VCG objects, and all other
 * types are ignored.
 */
package com.ericsson.mlcraft.app.sxu.discovery;

import com.ericsson.mlcraft.common.discovery.ModuleLoader;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SXULoader extends ModuleLoader {

	private static final int NUMBER_ROWS_REQUESTED = 10;

	@Override
	protected void init() {
		registerPattern("com.ericsson.mlne.im.app.sxu.physical.SXU3", null);
		registerPattern("com.ericsson.mlne.im.app.sxu.physical.SXU3_B", null);
		mocToClass.put("E1", "com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("TR", "com.ericsson.mlne.im.common.physical.Port");
	}

	@Override
	protected MOIDList getChildren(MOID parent){
		
		// base class will handle the port children..
		MOIDList m = super.getChildren(parent);
		
	    // The parent id is chopped at ':' and the result must parse as a long; otherwise
	    // Long.parseLong throws NumberFormatException out of getChildren.
	    long sxu_idx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));
	    long sxu_slot_id = StaticSnmpIdxHelper.instance().getSlotNo(sxu_idx); 

		// get the 'timeslot', VC-X... as they have an ifIndex
		String[] columnOid = { "ifIndex" };
		SnmpTableIterator itr = snmpAdapter.getSnmpTableIterator("ifTable",
				columnOid, null);
		// With no table iterator, only the base-class children are returned.
		if (itr==null){
			return m;
		}

		SnmpTable table = itr.next_n_table(NUMBER_ROWS_REQUESTED);
		while (table != null) {
			List<Object> items = table.getColumn(0);
			Iterator<Object> iter = items.iterator();

			while (iter.hasNext()) {
				// Each ifIndex cell is unboxed as an Integer and widened to long before the helper
				// checks it.
				long interface_index = (Integer) iter.next();
	            if (StaticSnmpIdxHelper.instance().isSxuIfIdx(interface_index)){
		    		int index_type = StaticSnmpIdxHelper.instance().getIfType(interface_index);
		    		
		    		// first determine if the interface belongs to this SXU's slot. 
		    		if (StaticSnmpIdxHelper.instance().getSlotNo(interface_index) == sxu_slot_id){
		    			
		    			switch (index_type){
		    			case 208:
		    			{
							MOID ifMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VC12", "VC-12:"+interface_index, resource.getRID());
							m.addAll(addParentChild(parent, ifMoid));
							break;
		    			}
		    			case 220:
		    			{
							// The VCG object id is what chopString yields for the class name at
							// '.', followed by ':' and the ifIndex.
							MOID ifMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", chopString("com.ericsson.mlne.im.app.sxu.interfaces.VCG", '.')+':'+interface_index, resource.getRID());
							m.addAll(addParentChild(parent, ifMoid));
							break;
		    			}
		    			default:{
									// ignore
		    			}
		    			}
		    		}
	            }
			}		
			// keep on getting the next n rows in table
			table = itr.next_n_table(NUMBER_ROWS_REQUESTED);
		}
		return m;
	}

}
