/*
 * Builds one WanInterface child of the ConnectedWan node for each ifTable index that the SNMP
 * index helper classes as WAN. getParent ignores its argument and always returns the resource's
 * Ethernet MOID. getChildren walks the cached ifTable and links each new interface to the given
 * parent through addParentChild.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ConnectedWanLoader extends MLNE_RelationLoader {
	/**
	 * Default constructor
	 */
	public ConnectedWanLoader(){
		init();
	}

	/**
	 * Register child-parent relation patterns
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.ConnectedWan",null);
	}

	/**
	 * Create the parent of this instance
	 */
	@Override
	protected MOID getParent(MOID node) {
		/*not sure why ConnectedWan's parent should be Ethernet*/
		MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet",'.'),resource.getRID());
		return parent;
	}

	/**
	 * Create (dynamically) the child(ren) of this instance
	 */
	@Override
	protected MOIDList getChildren(MOID parent) {
		String moc = null;
		boolean mocIsUnknown = true;
		MOIDList m = new MOIDList();
		if(!parent.isNull()) {
			SnmpTable table = IfTableAndIfxTableManager.getInstance().getIfTable();
			if ( table != null ) {
				StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
				for( int i = 0; i < table.getRowCount(); ++i) {
					// Reads row i of the index table's first column as text and parses it as the
					// ifIndex.
					String idx = String.valueOf(table.getIndexTable().getColumn(0).get(i));
					long index = Long.parseLong(idx);
					if ( helper.isWanIfIdx(index) ) {
						// The MOC is fetched only for the first WAN index and then reused, so
						// every WanInterface shares that prefix. If that MOC is m, index 17 is
						// named m:17.
						if(mocIsUnknown) {
                			// ask for MOC name once
                			MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(index);
                    		moc = ifInfo.getMoc();
                    		mocIsUnknown = false;
                		}
                    	// create instance
                		MOID wanInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface",moc + ':' + index,
						                             parent.getResourceId());
                	   	// add parent-child 
                    	m.addAll(addParentChild(parent, wanInterfaceMoid));
                	}
				}
			}
		}
		return m;
	}
}
