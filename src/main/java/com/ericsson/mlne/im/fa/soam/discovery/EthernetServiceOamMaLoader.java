/*
 * Places MAs in the tree. An MA's parent is the MD named by its first index part. Its children are
 * the MEPs from the dot1agCfmMepEntry index table whose first two dotted parts equal the MA's md
 * and ma indexes. The base loader's cache is switched off.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamMaLoader extends MLNE_RelationLoader 
{

	public EthernetServiceOamMaLoader()
	{
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa", null);	
	}

	@Override
	protected MOID getParent(MOID node) {
		// For "MA:2.5", sub-index 1 is the MD part, giving the parent "MD:2".
		int parentIndex = Util.getSubIndex(node, 1);
		MOID parent = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd", ("MD:"+parentIndex), node.getResourceId());

		return parent;
	}
	
	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		if(!parent.isNull())
		{
			// The md and ma indexes are read once, before the loop, and every row is compared
			// against them.
			long firstIndex = Util.getMASubIndex(parent, 1L); //mdindex
			long secondIndex = Util.getMASubIndex(parent, 2L); // maindex
			SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMepEntry", null);
			
			if(table != null)
			{
				for(int i=0; i<table.getRowCount(); i++)
				{
					String idx = (String)table.getValueAt(i, 0);
					
				    // Row "2.5.9" gives "2", then "5" between the first and last dots, then "9". A
				    // row with only one dot makes the middle substring's start pass its end, and
				    // substring throws.
				    String idx1 = idx.substring(0, idx.indexOf("."));
					String idx2 = idx.substring(idx.indexOf(".")+1,idx.lastIndexOf("."));
					String idx3 = idx.substring(idx.lastIndexOf(".")+1);
				
					if(firstIndex == Long.parseLong(idx1) && secondIndex == Long.parseLong(idx2))
					{
						// The child name "MEP:2.5.9" has the same form that
						// EthernetServiceOamMepInstanceLoader builds.
						m.addAll(addParentChild(parent, new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep", ("MEP"+":"+firstIndex+"."+secondIndex+"."+idx3), parent.getResourceId())));
					}
				
				}
			}
		}

		return m;
	}

}
