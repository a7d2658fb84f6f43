/*
 * Gives a table MBean listing rows of the entry's row class that belong to a reference MBean. get
 * turns the reference MOID into a row MOID with translateMOID. It then finds the HisotryDMRMBTable
 * MBean keyed by that row's object id, or creates one with the row MOID as its only argument.
 * getOID always returns null and set does nothing, so this mapping has no direct OID and ignores
 * writes.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;

public class HistoryDMRStrategy extends ComplexTableStrategy {
	static Logger log = Logger.getLogger("com.ericsson.mlne.im.fa.soam.strategy.HistoryDMRStrategy");

	@Override
	public Object get(MOID moid, String attribute, MappingEntry mentry, boolean supressError, SnmpAdapter adapter) {
		ComplexTableEntry entry = (ComplexTableEntry) mentry;
		MOID tableMoid = null;
		ManagementServer srv = getServer();
		// With no server the error is logged and null is returned.
		if (srv == null) {
			log.error("Could not connect to Management Server");
		} else {
			//from attribute reference get class name of an attribute
			String rowClassname =  entry.getClassName();
			//get row moid from the reference moid
		
			MOID rowMoid = translateMOID(moid, rowClassname);
			//create table mbean

			tableMoid = new MOID("com.ericsson.mlne.im.fa.soam.HisotryDMRMBTable", rowMoid.getObjectId().toString(),
					moid.getResourceId());
			// There is one table MBean per row object id: the first query match is reused, and one
			// is created only when there is no match. Any exception returns null.
			try {
				MOIDList ml = srv.queryMBeans(tableMoid);

				if (ml.size() == 0) {
					String[] signature = {MOID.class.getName()};
					Object[] params = {rowMoid};
					srv.create(tableMoid, params, signature);
				} else
					tableMoid = ml.get(0);
			} catch (Exception ex) {
				log.error("PmTableStrategy get moid=" + moid + " attribute=" + attribute, ex);
				return null;
			}
		}
		return tableMoid;
	}

	/**
	 * Builds the row MOID from the simple row class name, a dot, the reference id up to its first
	 * ':', and the reference MOID's index part. Example: class "a.b.Row", id "Ref:1.2" and index
	 * part "1.2" give "Row.Ref:1.2". An id with no ':' adds nothing before the index part.
	 */
	private MOID translateMOID(MOID moid, String rowClassname) {
		
		String oid = moid.getObjectId().toString();
		String simpleOid = rowClassname.substring(rowClassname.lastIndexOf(".")+1);
		simpleOid += "."+oid.substring(0, oid.indexOf(":")+1);
		String indexPart = MOIDUtil.getIndexPart(moid);
	
		oid = simpleOid+indexPart;
	
		return new MOID (rowClassname, oid, moid.getResourceId());
	}
	
	@Override
	public String getOID(MOID  mbean, String  attribute, MappingEntry  entry, boolean  supressError, SnmpAdapter  adapter) {
		// No OID is mapped for this attribute; callers get null.
		return null;
	}
	
	/**
	 * Writes to this attribute are ignored.
	 */
	public void set(MOID  mbean, String  attribute, MappingEntry  entry, SnmpAdapter  adapter, Object value, 
	           boolean  supressError, Object context){
		//nop
	}
	
}
