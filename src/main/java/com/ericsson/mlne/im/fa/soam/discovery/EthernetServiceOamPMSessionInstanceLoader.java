/*
 * Lists the PM sessions of one MEP. It parses the md, ma and mep numbers from the search MOID's
 * dotted index string and scans xfServiceOamPmSessionCfgEntry. For each row whose first three
 * parts match, it adds a PMSession named "Session:md.ma.mep.session" on the search MOID's
 * resource.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamPMSessionInstanceLoader extends MLNE_InstanceLoader 
{

	public EthernetServiceOamPMSessionInstanceLoader()
	{
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.PMSession");		
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();		
		// The search index needs at least three numeric dotted parts. Otherwise parseInt or the
		// array access throws before any table read.
		String[] indexesParent = Util.getIndexString(searchMoid).split("\\.");
		int firstIndex = Integer.parseInt(indexesParent[0]);
		int secondIndex = Integer.parseInt(indexesParent[1]);
		int thridIndex = Integer.parseInt(indexesParent[2]);
		SnmpTable table = this.snmpAdapter.getIndexTable("xfServiceOamPmSessionCfgEntry", null);
		if(table != null)
		{
			for(int i=0; i<table.getRowCount(); i++)
			{
				String[] indexes = ((String)table.getValueAt(i, 0)).split("\\.");
				String idx1 = indexes[0];
				String idx2 = indexes[1];
				String idx3 = indexes[2];
				if(firstIndex == Integer.parseInt(idx1) && secondIndex == Integer.parseInt(idx2)&& thridIndex == Integer.parseInt(idx3))
				{
					idx1 = indexes[3];
					m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.soam.PMSession", ("Session:"+firstIndex+"."+secondIndex+"."+thridIndex+"."+idx1), searchMoid.getResourceId())));
				}
			}
		}

		return m;
	}

}
