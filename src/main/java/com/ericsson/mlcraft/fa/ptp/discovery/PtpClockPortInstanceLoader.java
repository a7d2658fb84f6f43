/*
 * Discovers PTP clock port instances. getInstances reads the index column of the
 * xfPtpClockPortEntry SNMP table and builds one MOID per row, with the search MOID's resource id,
 * adding each through addInstance and returning the combined list. The constructor turns caching
 * off and registers the class pattern.
 */
package com.ericsson.mlcraft.fa.ptp.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PtpClockPortInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants{
	public PtpClockPortInstanceLoader(){
		setUseCache(false);
		register();
	}

	private void register(){
		registerPattern("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable");
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {

		MOIDList dislayClockPorts = new MOIDList();


		MOID ptpPortMoid = null;


		// With no search MOID or no resource id, the table is never read and an empty list is
		// returned.
		if (searchMoid != null && searchMoid.getResourceId()!=null) {

			SnmpTable table = snmpAdapter.getIndexTable("xfPtpClockPortEntry",null);

			String idx = null;
			long index = 0;
			for (int i=0; i<table.getRowCount(); i++) {


				idx = (String) table.getValueAt(i, 0);
				// Parsing as long normalises the index, so "007" becomes object id
				// "xfPtpClockPortEntry:7"; a non-numeric index throws NumberFormatException.
				index = Long.parseLong(idx);

				
				ptpPortMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", "xfPtpClockPortEntry:" + index, searchMoid.getResourceId());

				dislayClockPorts.addAll(super.addInstance(ptpPortMoid));		
				
			}
		}
		
		return dislayClockPorts;
	}
}
