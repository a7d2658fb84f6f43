/*
 * Finds the N+1 switch interfaces under a parent managed object during module discovery. init
 * registers the RPS class pattern. getChildren starts from the base class's children, then reads
 * the SNMP ifTable in pages and adds a child MOID for each row whose description equals the switch
 * label exactly.
 */
package com.ericsson.mlne.im.app.rps.discovery;

import com.ericsson.mlcraft.common.discovery.ModuleLoader;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RPSLoader extends ModuleLoader {
	
	/**
	 * Number of rows each next_n_table call fetches; the outer loop keeps fetching pages until the
	 * iterator returns null.
	 */
	private static final int NUMBER_ROWS_REQUESTED = 10;
	
	private static final String STR_NP1SWITCH_DESCR = "N+1 Switch";
	
	protected void init() {
		registerPattern("com.ericsson.mlne.im.app.rps.physical.RPS",null);
	}
	
	protected MOIDList getChildren(MOID parent){
		MOIDList m = super.getChildren(parent);
		String[] columnOid = { "ifIndex", "ifDescr" };
		SnmpTableIterator itr = snmpAdapter.getSnmpTableIterator("ifTable",
				columnOid, null);
		// Without an iterator the table cannot be read, so only the base children are returned.
		if (itr == null){
			return m;
		}
		SnmpTable table = itr.next_n_table(NUMBER_ROWS_REQUESTED);
		while (table != null){ 
			List<Object> items = table.getColumn(0);
			List<Object> itemsDescr = table.getColumn(1);
			Iterator<?> iter = items.iterator();
			Iterator<?> iterDescr = itemsDescr.iterator();
			long interface_index = -1;
			String interface_descr = null;
			while(iter.hasNext()) {
				// The two column iterators advance together, so row n of ifIndex pairs with row n
				// of ifDescr; the cast expects ifIndex values to arrive as Integer.
				interface_index = ((Integer) iter.next()).intValue();
				interface_descr = (String) iterDescr.next();
				
				if (interface_descr.equals(STR_NP1SWITCH_DESCR)) {
					// The instance part is the label, a colon and the index, e.g. index 5 gives
					// "N+1 Switch:5".
					MOID ifMoid = new MOID("com.ericsson.mlne.im.app.rps.interfaces.Np1Switch",STR_NP1SWITCH_DESCR+":"+interface_index,resource.getRID());
					m.addAll(addParentChild(parent, ifMoid));
				}
			}
			table = itr.next_n_table(NUMBER_ROWS_REQUESTED);
		}
		return m;
	}
}
