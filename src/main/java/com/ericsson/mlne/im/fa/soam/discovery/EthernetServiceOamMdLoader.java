/*
 * Places MDs in the tree, with the base loader's cache switched off. Every MD's parent is the
 * single SOAM object on this loader's resource. An MD's children are the MAs from
 * dot1agCfmMaNetEntry whose part before the first dot equals the MD index. Before each child link
 * is added, any object GUIMOIDContainer holds under that MOID string is invalidated, as
 * EthernetServiceOamLoader does for MDs.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamMdLoader extends MLNE_RelationLoader 
{

	public EthernetServiceOamMdLoader()
	{
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd", null);	
	}

	@Override
	protected MOID getParent(MOID node) {
		// The parent object id comes from the same chopString expression as in
		// EthernetServiceOamInstanceLoader, and the node argument is not used.
		MOID parent = new MOID("com.ericsson.mlne.im.fa.soam.SOAM", chopString("com.ericsson.mlne.im.fa.soam.SOAM", '.'), resource.getRID());
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		if(!parent.isNull())
		{
			long parentIndex = Util.getMDIndex(parent.getObjectId());
			Util.getMDIndex(parent.getObjectId());
			SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMaNetEntry", null);
			
			if(table != null)
			{
				// The loop counter is a long, so it is cast back to int for getValueAt.
				for(long i = 0; i < table.getRowCount(); i++)
				{
					String idx = (String)table.getValueAt((int)i, 0);
					String idx1 = idx.substring(0, idx.indexOf("."));
					String idx2 = idx.substring(idx.indexOf(".")+1);
					
					// With MD index 2, row "2.5" matches and yields the child "MA:2.5", while row
					// "3.1" is skipped.
					if(parentIndex == Long.parseLong(idx1))
					{
						MOID moid = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa", "MA:"+parentIndex+"."+idx2, parent.getResourceId());
						if ((GUIMOIDContainer.getInstance().get(moid.toString()))!=null){
							GUIMOIDContainer.getInstance().get(moid.toString()).invalidate();
						}
						m.addAll(addParentChild(parent, moid));
					}
				
				}
			}
		}

		return m;
	}

}
