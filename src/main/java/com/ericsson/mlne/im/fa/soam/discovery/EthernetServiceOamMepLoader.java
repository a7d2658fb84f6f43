/*
 * Places MEPs in the tree, with the base loader's cache switched off. A MEP's parent is the MA
 * named by its index minus the last dotted part. A MEP's children are the PM sessions from
 * xfServiceOamPmSessionCfgEntry whose first three dotted parts equal the MEP's md, ma and mep
 * indexes.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamMepLoader extends MLNE_RelationLoader 
{

	public EthernetServiceOamMepLoader()
	{
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep", null);	
	}

	@Override
	protected MOID getParent(MOID node) {
		String indexString=Util.getIndexString(node);
		// Index "2.5.9" becomes "2.5", giving the parent "MA:2.5". An index with no dot makes
		// lastIndexOf return -1, and substring throws.
		String parentIndexString=indexString.substring(0, indexString.lastIndexOf("."));
		
		MOID  parent = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa",("MA:"+parentIndexString),node.getResourceId());
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		if(!parent.isNull())
		{
			// The parent's index string needs at least three numeric dotted parts. Otherwise
			// parseLong or the array access throws before the table is read.
			String[] indexesParent = Util.getIndexString(parent).split("\\.");
			long firstIndex = Long.parseLong(indexesParent[0]);
			long secondIndex = Long.parseLong(indexesParent[1]);
			long thridIndex = Long.parseLong(indexesParent[2]);
			SnmpTable table = this.snmpAdapter.getIndexTable("xfServiceOamPmSessionCfgEntry", null);
			
			if(table != null)
			{

				for(int i=0; i<table.getRowCount(); i++)
				{
					String[] indexes = ((String)table.getValueAt(i, 0)).split("\\.");
					String idx1 = indexes[0];
					String idx2 = indexes[1];
					String idx3 = indexes[2];
					if(firstIndex == Long.parseLong(idx1) && secondIndex == Long.parseLong(idx2)&& thridIndex == Long.parseLong(idx3))
					{
						idx1 = indexes[3];
						m.addAll(addParentChild(parent, new MOID("com.ericsson.mlne.im.fa.soam.PMSession", ("Session:"+firstIndex+"."+secondIndex+"."+thridIndex+"."+idx1), parent.getResourceId())));
					}
				
				}
			}
		}

		return m;
	}

}
