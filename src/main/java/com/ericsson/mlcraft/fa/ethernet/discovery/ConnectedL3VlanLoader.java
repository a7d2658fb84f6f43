/*
 * Finds the L3 VLAN interfaces under an Ethernet node. Parent lookups for ConnectedL3Vlan always
 * resolve to one Ethernet MOID on the current resource. Child lookups scan the cached ifTable
 * index column and keep only indexes that the SNMP index helper classes as L3 VLAN and whose
 * cached MOC is exactly "L3 VLAN".
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ConnectedL3VlanLoader extends MLNE_RelationLoader {
	/**
	 * Default constructor
	 */
	public ConnectedL3VlanLoader(){
		init();
	}

	/**
	 * Register child-parent relation patterns
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan",null);
	}

	/**
	 * Create the parent of this instance
	 */
	@Override
	protected MOID getParent(MOID node) {
		/*not sure why ConnectedL3Vlan's parent should be Ethernet*/
		MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet",'.'),resource.getRID());
		// The node argument is never read, so every ConnectedL3Vlan node gets the same Ethernet
		// parent: it is named by chopString of the class name and bound to the resource's RID.
		return parent;
	}

	/**
	 * Create the child(ren) of this instance
	 */
	@Override
	protected MOIDList getChildren(MOID parent) {
		String moc = null;
		MOIDList m = new MOIDList();
		MOID l3VlanInterfaceMoid = null;
		if(!parent.isNull()) {
			SnmpTable table = 
				IfTableAndIfxTableManager.getInstance().getIfTable().getIndexTable();
			if ( table != null ) {
				for(int i = 0; i < table.getRowCount(); ++i) {
					long index = Long.valueOf(table.getValueAt(i, 0).toString()).longValue();
					if ( StaticSnmpIdxHelper.instance().isL3VlanIfIdx(index) ) {
						MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(index);
						moc = ifInfo.getMoc();
						// Both checks must pass before a child is made. The name joins the MOC, a
						// colon and the index, so index 12 becomes "L3 VLAN:12".
						if(ifInfo.getMoc().equals("L3 VLAN")){
							// create instance
							l3VlanInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.L3VlanInterface",moc+ ':' + index,
									parent.getResourceId());
							// add parent-child 
							m.addAll(addParentChild(parent, l3VlanInterfaceMoid));
						}
					}
				}
			}
		}
		return m;
	}
}
