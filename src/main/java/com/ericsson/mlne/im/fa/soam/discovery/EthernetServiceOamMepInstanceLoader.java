/*
 * Lists the MEPs under one MA. It reads the md and ma indexes from sub-indexes 1 and 2 of the
 * search MOID and scans the dot1agCfmMepEntry index table. For each row whose first two parts
 * match, it adds a Dot1AgCfmMep instance named "MEP:md.ma.mep" on the search MOID's resource.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamMepInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC
{

	public EthernetServiceOamMepInstanceLoader()
	{
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep");		
	}



	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();		
		int firstIndex = Util.getSubIndex(searchMoid, 1);// mdIndex
		int secondIndex = Util.getSubIndex(searchMoid, 2);//maIndex
					
		SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMepEntry", null);
		if(table != null)
		{
			for(int i=0; i<table.getRowCount(); i++)
			{
				// The only column holds the dotted index "md.ma.mep", as EthernetServiceOamMaLoader
				// reads it.
				String[] indexes = ((String)table.getValueAt(i, 0)).split("\\.");
				// split takes a regular expression, so the dot is escaped. A row with fewer than
				// two parts throws ArrayIndexOutOfBoundsException.
				String idx1 = indexes[0];
				String idx2 = indexes[1];
				
				// A non-numeric index part throws NumberFormatException.
				if(firstIndex == Integer.parseInt(idx1) && secondIndex == Integer.parseInt(idx2))
				{
					// idx1 is reused to hold the third part, so md 2, ma 5 and row "2.5.9" give
					// "MEP:2.5.9".
					idx1 = indexes[2];
					m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep", "MEP:"+firstIndex+"."+secondIndex+"."+idx1, searchMoid.getResourceId())));
				}
				
			}
		}

		return m;
	}
}
