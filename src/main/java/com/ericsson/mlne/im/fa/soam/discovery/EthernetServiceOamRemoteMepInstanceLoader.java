/*
 * Confirms remote MEPs for one search MOID. It cuts the index text out of the MOID's string form.
 * It returns a RemoteMep instance, named "MEP:" plus the row index, for each dot1agCfmMepEntry row
 * whose index string equals that text exactly.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamRemoteMepInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC
{

	public EthernetServiceOamRemoteMepInstanceLoader()
	{
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.RemoteMep");		
	}



	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		// Index part of the MOID text, between the first ':' and the following ','
		String check = searchMoid.toString();
		int start = check.indexOf(":");
		start++;
		// If no ',' follows the ':', end is -1 and substring throws. With no ':' at all, start
		// becomes 0.
		int end = check.indexOf(",",start);
		check = check.substring(start,end);
		SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMepEntry", null);
		if(table != null)
		{
			for(int i=0; i<table.getRowCount(); i++)
			{
				String idx1 = (String)table.getValueAt(i, 0);
				// This is an exact string comparison, so "2.5.9" matches row "2.5.9" but not a row
				// written differently, such as "2.5.09".
				if (check.equals(idx1)) {
					m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.soam.RemoteMep", "MEP:" + idx1, searchMoid.getResourceId())));
				}
			}
		}

		return m;
	}
}
