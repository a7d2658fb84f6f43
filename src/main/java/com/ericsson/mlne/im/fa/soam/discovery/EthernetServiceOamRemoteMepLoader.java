/*
 * Places remote MEPs in the tree, with the base loader's cache switched off. A remote MEP's parent
 * is the MA named by its index minus the last dotted part. Its children are the dot1agCfmMepEntry
 * rows for which "MEP:" plus the row index equals the parent's object id text.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamRemoteMepLoader extends MLNE_RelationLoader 
{

	public EthernetServiceOamRemoteMepLoader()
	{
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.RemoteMep", null);	
	}

	@Override
	protected MOID getParent(MOID node) {
		String indexString=Util.getIndexString(node);


		// Index "2.5.9" becomes "2.5", giving the parent "MA:2.5".
		String parentIndexString= indexString.substring(0,indexString.lastIndexOf("."));

		MOID  parent = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa",("MA:"+parentIndexString),node.getResourceId());
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		if (!parent.isNull()) {
			// The object id's text is compared whole against "MEP:" plus each row's index.
			String oiden = parent.getObjectId().toString();
			SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMepEntry", null);

			if(table != null)
			{
				for(int i=0; i<table.getRowCount(); i++)
				{
					String idx = (String)table.getValueAt(i, 0);

					// Row "2.5.9" splits at the first dot into "2" and "5.9". A row with no dot
					// makes substring(0, -1) throw.
					String idx1 = idx.substring(0, idx.indexOf("."));
					String idx2 = idx.substring(idx.indexOf(".")+1);

					if(oiden.compareTo("MEP:" + idx) == 0)
					{
						// Rejoining the two parts with a dot gives "MEP:2.5.9", the same text that
						// matched the parent.
						m.addAll(addParentChild(parent, new MOID("com.ericsson.mlne.im.fa.soam.RemoteMep", "MEP"+":"+idx1+"."+idx2, parent.getResourceId())));
					}
				}
			}
		}

		return m;
	}

}
