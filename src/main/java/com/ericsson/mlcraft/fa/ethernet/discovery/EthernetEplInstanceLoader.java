/*
 * Lists EplStatusandConfig instances from the rows of xfEthernetEplTable, which is read through
 * the SNMP adapter with one column requested. A search MOID with a numeric index yields that
 * single instance if the table holds it. A "*" search yields one instance per table index, and any
 * other pattern raises OperationException. eplIdxs holds the index column of the most recent call.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class EthernetEplInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC {

	private static final String XF_ETHERNET_EPL_TABLE = "xfEthernetEplTable";
	private static final String XF_ETHERNET_EPL_INTERFACE_1 = "xfEthernetEplInterface1";
	
	private List<?> eplIdxs = null;

	/**
	 * Default constructor
	 */
	public EthernetEplInstanceLoader() {
		init();
		setUseCache(false);
	}

	/**
	 * Register instance names for this Loader
	 */
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig");
	}

	/**
	 * Create the instances of the class name: 'EplStatusandConfig'
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid) {
        MOIDList m = new MOIDList();
        long searchIdx = Util.getIndex(searchMoid);
		final String[] eplCols = new String[]{
				XF_ETHERNET_EPL_INTERFACE_1
				};
		String moc = MOIDHelper.Instance().getMoc(searchMoid);
		String idx = MOIDHelper.Instance().getIdxString(searchMoid);
		SnmpTable xfSncpTable = snmpAdapter.getTable(XF_ETHERNET_EPL_TABLE, eplCols, -1, null);
		SnmpTable indexTable = xfSncpTable.getIndexTable();
		// If the index table is empty or has no columns, an empty list is returned before the
		// pattern is checked, so no exception is thrown.
		if(indexTable != null && indexTable.getColumnCount()>0) {
	    	eplIdxs = indexTable.getColumn(0);
			if (eplIdxs.size() > 0) {
				Iterator<?> it = eplIdxs.iterator();
				if(searchIdx >= 0){
					// contains compares String.valueOf(searchIdx) by equals, so it matches only
					// String entries. This MOID is added directly rather than through addInstance.
					if(eplIdxs.contains(String.valueOf(searchIdx))) {
						m.add(new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", moc + ':' + searchIdx, 
								searchMoid.getResourceId()));
					} // if
				} else {
					// A negative searchIdx is treated as a pattern search, and only "*" is
					// accepted. For example, rows 1 and 2 give moc:1 and moc:2 under
					// resource.getRID().
					if (idx.compareTo("*") == 0){
						it = eplIdxs.iterator();
						while (it.hasNext()){
							idx = (String)it.next();
							MOID eplMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", moc + ':'+ idx,resource.getRID());
							m.addAll(addInstance(eplMoid));
						} // while
					} // if
					else {
						throw new OperationException("Cannot handle instance search! OID must contain index or patern like moc:regexp! for MOID:"+ searchMoid);
					}     
				} // else   
			} //if
		} // if

      	return m;
	}
}
