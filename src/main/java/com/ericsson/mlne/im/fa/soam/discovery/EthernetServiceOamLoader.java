/*
 * Places the SOAM object in the tree, with the base loader's cache switched off through
 * setUseCache(false). A SOAM object's parent is the Ethernet object on this loader's resource. Its
 * children are one MD per row of the dot1agCfmMdEntry index table.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;

import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamLoader extends MLNE_RelationLoader 
{

	public EthernetServiceOamLoader()
	{
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.SOAM", null);
	}

	@Override
	protected MOID getParent(MOID node) {
		// The parent is built from resource.getRID(), so the node argument does not affect the
		// result.
		MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'), resource.getRID());
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		// A null parent, or a missing table, gives an empty list.
		if(!parent.isNull())
		{
			SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMdEntry", null);
			if(table != null)
			{
				for(int i=0; i<table.getRowCount(); i++)
				{
					String idx = (String)table.getValueAt(i, 0);
					// Column 0 holds the MD index, so row "3" gives object id "MD:3", the same
					// name EthernetServiceOamMdInstanceLoader produces.
					MOID moid = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd", ("MD" + ":" + idx), parent.getResourceId());
					// Any object already held by GUIMOIDContainer under the same MOID string is
					// invalidated before the link is added again.
					if ((GUIMOIDContainer.getInstance().get(moid.toString()))!=null){
						GUIMOIDContainer.getInstance().get(moid.toString()).invalidate();
					}

					m.addAll(addParentChild(parent, moid));
				}
			}
		}
		return m;
	}

}
