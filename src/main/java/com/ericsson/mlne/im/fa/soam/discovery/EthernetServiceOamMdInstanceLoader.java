/*
 * Lists every MD on the device. Each row of the dot1agCfmMdEntry index table becomes one
 * Dot1AgCfmMd instance, named "MD:" plus the row index, on the search MOID's resource. Unlike the
 * MA and MEP loaders, it does not filter by the search MOID's index. A missing table gives an
 * empty list.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamMdInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC
{

	public EthernetServiceOamMdInstanceLoader()
	{
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd");		
	}



	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();		
		SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMdEntry", null);
		if(table != null)
		{
			for(int i=0; i<table.getRowCount(); i++)
			{
				// Row "3" gives "MD:3", the same name EthernetServiceOamLoader uses when it links
				// MDs under SOAM.
				String idx = (String)table.getValueAt(i, 0);				
				m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd", ("MD" + ":" + idx), searchMoid.getResourceId())));			
			}
		}
		
        return m;
	}
}
